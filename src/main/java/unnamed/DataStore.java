/*
 * The static instance exists from class load, so readers never see null before the first Connect;
 * its list starts empty.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The ECU identification read at the session start, shown by the ECU Info tab. MainActivity
 * replaces instance on every Connect.
 */
public class DataStore {
    public static DataStore instance = new DataStore();

    public ArrayList<ParameterItem> parameters = new ArrayList<>();
}
