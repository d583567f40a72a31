/*
 * Plans a RecyclerView change animation from the pre- and post-layout positions. A holder that
 * changes in place goes to animateChangeImpl. When old and new holders differ, both are reset and
 * the old view keeps its visible translation and alpha. The new view is offset onto the old one's
 * on-screen place and made transparent, and a ChangeInfo is queued in pendingChanges to run later.
 * The cast to DefaultChangeAnimator means only instances of that subclass can run this method.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SimpleChangeAnimator extends RecyclerView.ItemAnimator {
    public boolean supportsChangeAnimations = true;

    @Override
    public boolean animateChange(RecyclerView.ViewHolder viewHolder,
                                 RecyclerView.ViewHolder newHolder,
                                 RecyclerView.ItemAnimator.ItemHolderInfo preLayoutInfo,
                                 RecyclerView.ItemAnimator.ItemHolderInfo postLayoutInfo) {
        int fromLeft = preLayoutInfo.left;
        int fromTop = preLayoutInfo.top;
        int toLeft, toTop;
        // When newHolder.v() is true, the target equals the pre-layout position, so no movement is
        // planned.
        if (newHolder.v()) {
            toLeft = preLayoutInfo.left;
            toTop = preLayoutInfo.top;
        } else {
            toLeft = postLayoutInfo.left;
            toTop = postLayoutInfo.top;
        }
        DefaultChangeAnimator animator = (DefaultChangeAnimator) this;
        final boolean handle;
        if (viewHolder == newHolder) {
            handle = animator.animateChangeImpl(viewHolder, fromLeft, fromTop, toLeft, toTop);
        } else {
            float prevTranslationX = viewHolder.itemView.getTranslationX();
            float prevTranslationY = viewHolder.itemView.getTranslationY();
            float prevAlpha = viewHolder.itemView.getAlpha();
            // Translation and alpha read before resetAnimation are written back after it, so the
            // old view keeps showing where it was.
            animator.resetAnimation(viewHolder);
            viewHolder.itemView.setTranslationX(prevTranslationX);
            viewHolder.itemView.setTranslationY(prevTranslationY);
            viewHolder.itemView.setAlpha(prevAlpha);
            animator.resetAnimation(newHolder);
            // The new view is shifted back by the layout move minus the old view's offset. E.g.
            // fromLeft 0, toLeft 100 and old translationX 10 give a new translationX of -90, so it
            // appears at 10 like the old view; the int cast truncates before negating.
            newHolder.itemView.setTranslationX(-(int) (toLeft - fromLeft - prevTranslationX));
            newHolder.itemView.setTranslationY(-(int) (toTop - fromTop - prevTranslationY));
            newHolder.itemView.setAlpha(0);
            animator.pendingChanges
                    .add(new DefaultChangeAnimator.ChangeInfo(viewHolder, newHolder, fromLeft, fromTop, toLeft, toTop));
            handle = true;
        }
        return handle;
    }

    public abstract boolean animateChangeImpl(RecyclerView.ViewHolder oldHolder, int fromX, int fromY, int toX, int toY);
}
