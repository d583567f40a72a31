/*
 * Keeps a top and a bottom view for a NestedScrollView.b implementation; both references are fixed
 * at construction.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.app.AlertController;
import androidx.core.widget.NestedScrollView;

public class DialogViewHolder implements NestedScrollView.b {
    public final View topView;
    public final View bottomView;

    public DialogViewHolder(AlertController controller, View topView, View bottomView) {
        this.topView = topView;
        this.bottomView = bottomView;
    }
}
