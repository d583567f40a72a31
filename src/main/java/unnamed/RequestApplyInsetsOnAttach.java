package unnamed;

import android.view.View;

public final class RequestApplyInsetsOnAttach implements View.OnAttachStateChangeListener
{
    @Override
    public void onViewAttachedToWindow(View view) {
        // The listener removes itself first, so insets are requested only on the first attach.
        view.removeOnAttachStateChangeListener(this);
        ViewUtils.requestApplyInsets(view);
    }

    @Override
    public void onViewDetachedFromWindow(View v) { }
}
