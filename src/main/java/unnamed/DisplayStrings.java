/*
 * Loads four string arrays from application resources once and shares them through a lazily
 * created single instance. The first getInstance call reads them through
 * GlobalVariableAssist.appContext; later calls return the same cached arrays, so a later locale
 * change is not picked up.
 */
package unnamed;

import com.ScanMyOpelLite.Main.R;
import com.renromex.Globals.GlobalVariableAssist;

/**
 * A lazily built holder of resource string arrays. GlobalVariableAssist.appContext must be set before
 * the first getInstance call.
 */
public class DisplayStrings {
    public static DisplayStrings instance;
    public String[] names;
    public String[] keys;
    public String[] units;
    public String[] gears;

    public DisplayStrings() {
        GlobalVariableAssist.appContext.getString(R.string.locale);
        this.gears = GlobalVariableAssist.appContext.getResources().getStringArray(R.array.arrGears);
        this.names = GlobalVariableAssist.appContext.getResources().getStringArray(R.array.arrName);
        this.keys = GlobalVariableAssist.appContext.getResources().getStringArray(R.array.arrKey);
        this.units = GlobalVariableAssist.appContext.getResources().getStringArray(R.array.arrUnit);
    }

    public static DisplayStrings getInstance() {
        if (instance == null) {
            instance = new DisplayStrings();
        }
        return instance;
    }
}
