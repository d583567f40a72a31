/*
 * An initially empty set of years kept in natural ascending order.
 */
package unnamed;

import java.util.TreeSet;

public class YearSet extends TreeSet<Integer> {
    private static final long serialVersionUID = 1L;

    /**
     * The database argument is not used; the set always starts empty.
     */
    public YearSet(VehicleDatabase carDatabase) {
        super();
    }
}
