/*
 * One-shot listener: on the first attach it unregisters itself and asks ViewCompat to dispatch
 * insets to the view again. Because it removes itself first, later attaches trigger no further
 * requests.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

public final class RequestApplyInsetsOnAttach implements View.OnAttachStateChangeListener
{
    @Override
    public void onViewAttachedToWindow(View view) {
        view.removeOnAttachStateChangeListener(this);
        ViewCompat.requestApplyInsets(view);
    }

    @Override
    public void onViewDetachedFromWindow(View v) { }
}
