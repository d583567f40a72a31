/*
 * Marker interface without members, typed by the kind of View it refers to.
 */
package unnamed;

import android.view.View;

public interface ViewTarget<T extends View> {
}
