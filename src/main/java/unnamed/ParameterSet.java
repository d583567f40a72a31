/*
 * Holds a list of live-data values that stays empty until an ECU definition fills it.
 */
package unnamed;

import java.util.ArrayList;

/**
 * The live-data parameters of an ECU definition, filled by its prepare().
 */
public class ParameterSet {
    public ArrayList<ParameterValue> parameters = new ArrayList<>();
}
