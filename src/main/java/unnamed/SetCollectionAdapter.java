/*
 * Adapts an ArraySet to the key/value collection interface by treating each element as both key
 * and value. get ignores its offset, both index lookups search the same set, and put adds only the
 * key. The map-only operations throw UnsupportedOperationException.
 */
package unnamed;

import androidx.collection.ArraySet;

import java.util.Map;

public class SetCollectionAdapter extends KeyValueCollections {
    public final ArraySet collection;

    public SetCollectionAdapter(ArraySet set) {
        super();
        this.collection = set;
    }

    @Override
    public void clear() {
        this.collection.clear();
    }

    @Override
    public Object get(int index, int offset) {
        return this.collection.valueAt(index);
    }

    @Override
    public Map getMap() {
        throw new UnsupportedOperationException("not a map");
    }

    @Override
    public int size2() {
        return this.collection.size();
    }

    @Override
    public int indexOfKey(Object key) {
        return this.collection.indexOf(key);
    }

    @Override
    public int indexOfValue(Object value) {
        return this.collection.indexOf(value);
    }

    @Override
    public void put(Object key, Object value) {
        // The value argument is dropped; adding a key already in the set leaves the set unchanged.
        this.collection.add(key);
    }

    @Override
    public void removeAt(int index) {
        this.collection.removeAt(index);
    }

    @Override
    public Object setValueAt(int index, Object value) {
        throw new UnsupportedOperationException("not a map");
    }
}
