/*
 * Callback interface notified when a view is added or removed.
 */
package unnamed;

import android.view.View;

public interface ViewListener {
	void onViewAdded(View view);
	void onViewRemoved(View view);
}
