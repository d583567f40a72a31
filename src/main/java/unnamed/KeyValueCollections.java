/*
 * Builds Set and Collection views of a map whose mappings are reached by position. Subclasses
 * supply size2, get(index, field), lookups by key or value, put, removeAt, setValueAt and clear,
 * and the views and iterators call back into those instead of holding their own data. Field 0
 * selects keys and field 1 selects values throughout. Removals through iterators and the values
 * view adjust their positions expecting removeAt to move later mappings down by one. Some key-view
 * operations go through getMap() instead, and several mutators throw
 * UnsupportedOperationException.
 */
package unnamed;

import androidx.core.util.ObjectsCompat;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Key, value and entry collection views over an index-based key/value map.
 *
 * 在索引式键值映射基础上的Collections实现
 */
public abstract class KeyValueCollections<K,V> {
    public KeyValueCollections() {
    }

    /**
     * Return the number of key/value mappings in the map.
     * 键值对的数量
     */
    public abstract int size2();

    /**
     * Returns the value of the {@code field} of the mapping at {@code index} in the map.
     *
     * 获取第index个键值对的field值，field为1时返回值，0返回键
     */
    public abstract Object get(int index, int field);

    /**
     * Sets the value at {@code index} to {@code newValue}.
     */
    public abstract V setValueAt(int index, V newValue);

    /**
     * Returns the index of a mapping equal to {@code key}, or a negative value if there is none.
     */
    public abstract int indexOfKey(Object key);

    /**
     * Returns the index of a mapping equal to {@code value}, or a negative value if there is none.
     */
    public abstract int indexOfValue(Object value);

    /**
     * Returns the backing Map.
     */
    public abstract Map<K, V> getMap();

    /**
     * Add a new mapping.
     */
    public abstract void put(K key, V value);

    /**
     * Remove the mapping at {@code index}.
     */
    public abstract void removeAt(int index);

    /**
     * Remove all mappings from the map.
     */
    public abstract void clear();

    /**
     * Copies one column into a fresh array in index order; an empty map gives an empty array.
     */
    public Object[] toArrayColumn(int field) {
        int size = size2();
        Object[] result = new Object[size];
        for (int i = 0; i < size; i++) {
            result[i] = get(i, field);
        }
        return result;
    }

    /**
     * Follows the Collection.toArray(T[]) contract. A too-small array is replaced by a new one of
     * the same component type, and a larger one gets null right after the last element. E.g.
     * length 5 and 3 mappings: slots 0 to 2 are filled, slot 3 is null and slot 4 is untouched.
     */
    public <T> T[] toArrayColumn(T[] array, int field) {
        final int size = size2();

        T[] result = array;
        if (result.length < size) {
            @SuppressWarnings("unchecked") T[] newArray
                    = (T[]) Array.newInstance(result.getClass().getComponentType(), size);
            result = newArray;
        }

        for (int i = 0; i < size; i++) {
            @SuppressWarnings("unchecked") T val = (T) get(i, field);
            result[i] = val;
        }
        if (result.length > size) {
            result[size] = null;
        }

        return result;
    }

    /**
     * Set equality as the Set contract defines it: equal sizes and one set contains all of the
     * other. A NullPointerException or ClassCastException from containsAll is caught and counts as
     * unequal instead of propagating.
     */
    public static <T> boolean setEquals(Set<T> set, Object object) {
        if (set == object) {
            return true;
        }
        if (object instanceof Set) {
            Set<?> s = (Set<?>) object;
            try {
                return set.size() == s.size() && set.containsAll(s);
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Removes every key not in collection through the key-set iterator, and reports a change by
     * comparing sizes before and after.
     */
    public static <K,V> boolean retainMapKeys(Map<K,V> map, Collection<?> collection) {
        int M = map.size();
        for (Iterator<K> i = map.keySet().iterator(); i.hasNext(); ) {
            if (!collection.contains(i.next())) {
                i.remove();
            }
        }
        return M != map.size();
    }

    /**
     * Entry view. Iteration, contains, containsAll, addAll and clear work; toArray, add, remove,
     * removeAll and retainAll throw.
     */
    public final class EntrySetView implements Set<Map.Entry<K,V>> {
        @Override
        public int size() {
            return size2();
        }

        @Override
        public boolean isEmpty() {
            return size2() == 0;
        }

        @Override
        public boolean contains(Object o) {
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?,?> e = (Map.Entry<?,?>) o;
            // An entry is contained only when its key is present and the stored value equals its
            // value, with nulls compared as equal.
            int index = indexOfKey(e.getKey());
            if (index < 0) {
                return false;
            }
            Object foundVal = KeyValueCollections.this.get(index, 1);
            return ObjectsCompat.equals(foundVal, e.getValue());
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntryIterator();
        }

        @Override
        public Object[] toArray() {
            throw new UnsupportedOperationException();
        }

        @Override
        public <T> T[] toArray(T[] array) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(Object object) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean addAll(Collection<? extends Map.Entry<K, V>> collection) {
            // Compares sizes, so entries whose put leaves the size unchanged are not reported as a
            // change.
            int oldSize = size2();
            Iterator<? extends Map.Entry<K, V>> it = collection.iterator();
            while (it.hasNext()) {
                Map.Entry<K, V> entry = it.next();
                put(entry.getKey(), entry.getValue());
            }
            return oldSize != size2();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void clear() {
            KeyValueCollections.this.clear();
        }

        @Override
        public boolean equals(Object object) {
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            // Sums key hash XOR value hash for each mapping, with null counting as 0. This is the
            // hash that Map.Entry and Set define, so it agrees with other entry sets of equal
            // content.
            int result = 0;
            for (int i = size2() - 1; i >= 0; i--) {
                Object key = KeyValueCollections.this.get(i, 0);
                Object value = KeyValueCollections.this.get(i, 1);
                result += (key == null ? 0 : key.hashCode()) ^
                        (value == null ? 0 : value.hashCode());
            }
            return result;
        }
    }

    /**
     * Key view backed by indexOfKey and removeAt; containsAll, removeAll and retainAll use the
     * backing map from getMap instead.
     */
    public final class KeySetView implements Set<K> {
        @Override
        public int size() {
            return size2();
        }

        @Override
        public boolean isEmpty() {
            return size2() == 0;
        }

        @Override
        public boolean contains(Object o) {
            return indexOfKey(o) >= 0;
        }

        @Override
        public Iterator<K> iterator() {
            return new ColumnIterator<K>(0);
        }

        @Override
        public Object[] toArray() {
            return toArrayColumn(0);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayColumn(array, 0);
        }

        @Override
        public boolean add(K k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(Object o) {
            int index = indexOfKey(o);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            Map<K,V> map = getMap();
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!map.containsKey(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean addAll(Collection<? extends K> collection) {
            throw new UnsupportedOperationException();
        }

        /**
         * Removes each element through the backing map and reports whether the map's size changed.
         */
        @Override
        public boolean removeAll(Collection<?> collection) {
            Map<K,V> map = getMap();
            int oldSize = map.size();
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                map.remove(it.next());
            }
            return oldSize != map.size();
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            return retainMapKeys(getMap(), collection);
        }

        @Override
        public void clear() {
            KeyValueCollections.this.clear();
        }

        @Override
        public boolean equals(Object object) {
            return setEquals(this, object);
        }

        @Override
        public int hashCode() {
            int result = 0;
            // Sum of key hashes, with null as 0, as the Set contract requires.
            for (int i = size2() - 1; i >= 0; i--) {
                Object key = KeyValueCollections.this.get(i, 0);
                result += key == null ? 0 : key.hashCode();
            }
            return result;
        }
    }

    /**
     * An iterator that is also the entry it returns. next only advances index, so the returned
     * entry always reflects the current position and cannot be kept past the next call.
     */
    public final class EntryIterator implements Iterator<Map.Entry<K, V>>, Map.Entry<K, V> {

        /**
         * Position of the current mapping; it starts at -1 so the first next moves to 0.
         */
        public int index;

        /**
         * Index of the last mapping to visit. It is taken from size2 at creation and lowered on
         * each remove.
         */
        public int last;

        /**
         * True between next and remove. While it is false, remove and the entry methods throw
         * IllegalStateException, so remove twice in a row fails.
         */
        public boolean canSet = false;

        public EntryIterator() {
            super();
            last = size2() - 1;
            index = -1;
        }

        @Override
        public boolean hasNext() {
            return index < last;
        }

        @Override
        public Map.Entry<K, V> next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            index++;
            canSet = true;
            return this;
        }

        @Override
        public void remove() {
            if (!canSet) {
                throw new IllegalStateException();
            }
            // After removing, index and last step back one so the next call lands on the mapping
            // that moved into the removed slot. E.g. 3 mappings, remove at 1: index becomes 0 and
            // last becomes 1, and next returns the former third mapping at 1.
            removeAt(index);
            index--;
            last--;
            canSet = false;
        }

        @Override
        public K getKey() {
            if (!canSet) {
                throw new IllegalStateException("This container does not support retaining Map.Entry "
                        + "objects");
            }
            return (K) KeyValueCollections.this.get(index, 0);
        }

        @Override
        public V getValue() {
            if (!canSet) {
                throw new IllegalStateException("This container does not support retaining Map.Entry "
                        + "objects");
            }
            return (V) KeyValueCollections.this.get(index, 1);
        }

        @Override
        public V setValue(V object) {
            if (!canSet) {
                throw new IllegalStateException("This container does not support retaining Map.Entry "
                        + "objects");
            }
            return setValueAt(index, object);
        }

        @Override
        public boolean equals(Object o) {
            if (!canSet) {
                throw new IllegalStateException("This container does not support retaining Map.Entry "
                        + "objects");
            }
            if (!(o instanceof Map.Entry)) {
                return false;
            }
            Map.Entry<?,?> e = (Map.Entry<?,?>) o;
            return ObjectsCompat.equals(e.getKey(), KeyValueCollections.this.get(index, 0)) &&
                    ObjectsCompat.equals(e.getValue(), KeyValueCollections.this.get(index, 1));
        }

        @Override
        public int hashCode() {
            if (!canSet) {
                throw new IllegalStateException("This container does not support retaining Map.Entry "
                        + "objects");
            }

            Object key = KeyValueCollections.this.get(index, 0);
            Object value = KeyValueCollections.this.get(index, 1);
            return  (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
        }

        @Override
        public String toString() {
            // Uses getKey and getValue, so it also throws when there is no current entry.
            return getKey() + "=" + getValue();
        }
    }

    /**
     * Values view. contains and remove locate a matching value through indexOfValue, and removal
     * goes through removeAt.
     */
    public final class ValuesCollection implements Collection<V> {
        @Override
        public int size() {
            return size2();
        }

        @Override
        public boolean isEmpty() {
            return size2() == 0;
        }

        @Override
        public boolean contains(Object o) {
            return indexOfValue(o) >= 0;
        }

        @Override
        public Iterator<V> iterator() {
            return new ColumnIterator<V>(1);
        }

        @Override
        public Object[] toArray() {
            return toArrayColumn(1);
        }

        @Override
        public <T> T[] toArray(T[] array) {
            return toArrayColumn(array, 1);
        }

        @Override
        public boolean add(V value) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean remove(Object o) {
            int index = indexOfValue(o);
            if (index >= 0) {
                removeAt(index);
                return true;
            }
            return false;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            Iterator<?> it = collection.iterator();
            while (it.hasNext()) {
                if (!contains(it.next())) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public boolean addAll(Collection<? extends V> collection) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean removeAll(Collection<?> collection) {
            // After a removal, both i and N drop by one so the slot now holding the next mapping
            // is checked again. E.g. values [a, b, c] with {a, b}: a is removed at 0, b moves to 0
            // and is removed, c at 0 is kept, and the result is true.
            int N = size2();
            boolean result = false;
            for (int i = 0; i < N; i++) {
                if (collection.contains(KeyValueCollections.this.get(i, 1))) {
                    removeAt(i);
                    i--;
                    N--;
                    result = true;
                }
            }
            return result;
        }

        @Override
        public boolean retainAll(Collection<?> collection) {
            // Uses the same index handling as removeAll, but removes the values the collection
            // lacks.
            int N = size2();
            boolean result = false;
            for (int i = 0; i < N; i++) {
                if (!collection.contains(KeyValueCollections.this.get(i, 1))) {
                    removeAt(i);
                    i--;
                    N--;
                    result = true;
                }
            }
            return result;
        }

        @Override
        public void clear() {
            KeyValueCollections.this.clear();
        }
    }

    /**
     * Iterator over one column. index is the next position to read, starting at 0, and limit is
     * the size2 snapshot, lowered on each remove.
     */
    public final class ColumnIterator<T> implements Iterator<T> {
        public final int mColumn;

        public int index;

        public int limit;

        public boolean canRemove = false;

        public ColumnIterator(int column) {
            super();
            mColumn = column;
            limit = size2();
        }

        @Override
        public boolean hasNext() {
            return index < limit;
        }

        @Override
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            Object res = KeyValueCollections.this.get(index, mColumn);
            index++;
            canRemove = true;
            @SuppressWarnings("unchecked") T val = (T) res;
            return val;
        }

        @Override
        public void remove() {
            if (!canRemove) {
                throw new IllegalStateException();
            }
            // index already points past the returned element, so it is stepped back to remove that
            // element and to read next the mapping that shifts into its place. E.g. after
            // returning index 2, index is 3; remove drops 2 and leaves index at 2.
            int removeIndex = --index;
            limit--;
            canRemove = false;
            removeAt(removeIndex);
        }
    }

    public KeyValueCollections<K,V>.EntrySetView entrySetView;
    public KeyValueCollections<K,V>.KeySetView keySetView;
    public KeyValueCollections<K,V>.ValuesCollection valuesView;
}
