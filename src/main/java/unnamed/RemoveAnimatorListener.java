/*
 * Ends a RecyclerView item's change animation: when it finishes, the view is reset, and the owning
 * ItemChangeAnimator is told, stops tracking the holder and checks whether all its animations are
 * done.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveAnimatorListener extends AnimatorListenerAdapter {
    public RemoveAnimatorListener(ItemChangeAnimator itemChangeAnimator, ItemChangeAnimator.ChangeInfo changeInfo, ViewPropertyAnimator animation, View view) {
        this.owner = itemChangeAnimator;
        this.holderInfo = changeInfo;
        this.viewAnimator = animation;
        this.itemView = view;
    }

    public final ItemChangeAnimator owner;
    public final ItemChangeAnimator.ChangeInfo holderInfo;
    public final ViewPropertyAnimator viewAnimator;
    public final View itemView;

    @Override
    public void onAnimationEnd(Animator animator) {
        // Detaching the listener keeps it from firing again if the view's property animator is
        // reused.
        viewAnimator.setListener((Animator.AnimatorListener)null);
        itemView.setAlpha(1.0F);
        itemView.setTranslationX(0.0F);
        itemView.setTranslationY(0.0F);
        owner.onChangeFinished(holderInfo.holder);
        // Removed before checkFinished so that check no longer sees this holder as running.
        owner.changeAnimations.remove(holderInfo.holder);
        owner.checkFinished();
    }

    @Override
    public void onAnimationStart(Animator animator) {
        RecyclerView.C holder = holderInfo.holder;
        owner.getClass();
    }
}
