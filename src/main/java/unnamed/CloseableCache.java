/*
 * Map of named holders whose extras may hold Closeable values; closeAll closes every such value,
 * clears each holder, then empties the map.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CloseableCache {
    public final HashMap<String, ExtrasHolder> entries = new HashMap<>();

    public final void closeAll() {
        for (ExtrasHolder holder : this.entries.values()) {

            if (holder.extras != null) {
                Map<String, Object> extras = holder.extras;
                // Holds the extras map's monitor for the whole walk, so other code locking the
                // same map waits until closing is done.
                synchronized (extras) {
                    for (Object value : holder.extras.values()) {
                        if (value instanceof Closeable) {
                            try {
                                ((Closeable) value).close();
                            } catch (IOException e) {
                                // An IOException from one close ends the loop and is rethrown
                                // unchecked, so later holders stay unclosed and the map is not
                                // cleared.
                                throw new RuntimeException(e);
                            }
                        }
                    }
                }
            }
            holder.clear();
        }
        entries.clear();
    }
}
