/*
 * Holds a vehicle selection as both display text and list position. save() puts all six values
 * through one editor and one apply(), so they are written together.
 */
package unnamed;

import android.content.Context;

/**
 * The vehicle selection as saved in the "USER_SELECTION_INFO" preferences, under the keys that
 * MainActivity reads at start.
 */
public class UserInfoStore {
    public String year;
    public String model;
    public String family;
    public int yearIndex;
    public int modelIndex;
    public int familyIndex;

    public void save(Context context) {
        context.getSharedPreferences("USER_SELECTION_INFO", Context.MODE_PRIVATE).edit()
                .putString("sYEAR", year)
                .putString("sMODEL", model)
                .putString("sECU_FAMILY", family)
                .putInt("iYEAR", yearIndex)
                .putInt("iMODEL", modelIndex)
                .putInt("iECU_FAMILY", familyIndex)
                .apply();
    }
}
