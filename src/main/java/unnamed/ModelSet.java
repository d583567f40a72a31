/*
 * A TreeSet of CarModel values that starts empty when constructed.
 */
package unnamed;

import java.util.TreeSet;

public class ModelSet extends TreeSet<CarModel>  {
    private static final long serialVersionUID = 1L;

    public ModelSet(VehicleDatabase carDatabase) {
        super();
    }
}
