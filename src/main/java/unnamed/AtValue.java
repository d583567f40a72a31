/*
 * Texts that transmission gear and selector parameters can show. Reordering constants breaks the
 * resource lookup.
 */
package unnamed;

/**
 * Gear and selector texts of the transmission parameters. The ordinal indexes the arrGears
 * resource, so both keep the same order.
 */
public enum AtValue {
    AT_1, AT_2, AT_3, AT_4, AT_5, AT_6, AT_P, AT_R, AT_N, AT_D, AT_Fault, AT_Shifting, AT_M_T,
    AT_Shift_Up, AT_Shift_Down, AT_Manual
}
