/*
 * Abstract base with a mutable string-keyed extras map and an empty clear() that subclasses may
 * override.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class ExtrasHolder {

    public final Map<String, Object> extras = new HashMap<>();

    public void clear() {
    }
}
