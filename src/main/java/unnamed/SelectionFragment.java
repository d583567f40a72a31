/*
 * Base fragment that exposes a selection source through getDateSelector() and keeps an ordered,
 * duplicate-free set of selection-change listeners for subclasses to notify.
 */
package unnamed;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

abstract public class SelectionFragment<S> extends Fragment {

    public final LinkedHashSet<Callback<S>> onSelectionChangedListeners =
        new LinkedHashSet<>();

    abstract public Displayable<S> getDateSelector();

    public boolean addOnSelectionChangedListener(Callback<S> listener) {

        // Returns false if the listener is already registered, since the set ignores duplicates.
        return(onSelectionChangedListeners.add(listener));
    }

    public void clearOnSelectionChangedListeners() {

        onSelectionChangedListeners.clear();
    }

    public boolean removeOnSelectionChangedListener(Callback<S> listener) {

        return(onSelectionChangedListeners.remove(listener));
    }
}
