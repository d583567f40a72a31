/*
 * Starts the animations for one batch of item changes. For each ChangeInfo, the old view slides by
 * the change offset and fades out, while the new view returns to zero translation and fades in,
 * both over changeDuration. Each holder is added to changeAnimations before its animation starts.
 * The batch is then emptied and removed from changesList.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class PendingChangesRunnable implements Runnable {
   public final ArrayList changes;
   public final DefaultItemAnimator animator;

   public PendingChangesRunnable(DefaultItemAnimator animator, ArrayList changes) {
      this.animator = animator;
      this.changes = changes;
   }

   @Override
   public void run() {
      Iterator iterator = this.changes.iterator();

      while(iterator.hasNext()) {
         DefaultItemAnimator.ChangeInfo changeInfo = (DefaultItemAnimator.ChangeInfo)iterator.next();
         DefaultItemAnimator itemAnimator = this.animator;
         RecyclerView.ViewHolder holder = changeInfo.oldHolder;
         View newView = null;
         View oldView;
         // Either holder may be null, and only the views present are animated, so a change can
         // have one side or both.
         if (holder == null) {
            oldView = null;
         } else {
            oldView = holder.itemView;
         }

         holder = changeInfo.newHolder;
         if (holder != null) {
            newView = holder.itemView;
         }

         if (oldView != null) {
            ViewPropertyAnimator oldViewAnimation = oldView.animate().setDuration(itemAnimator.changeDuration);
            itemAnimator.changeAnimations.add(changeInfo.oldHolder);
            // The old view moves by the change delta, for example from 10 to 40 gives translationX
            // 30.
            oldViewAnimation.translationX(changeInfo.toX - changeInfo.fromX);
            oldViewAnimation.translationY(changeInfo.toY - changeInfo.fromY);
            oldViewAnimation.alpha(0.0F).setListener(new ChangeAnimatorListener(itemAnimator, changeInfo, oldViewAnimation, oldView)).start();
         }

         if (newView != null) {
            ViewPropertyAnimator newViewAnimation = newView.animate();
            itemAnimator.changeAnimations.add(changeInfo.newHolder);
            // The new view animates from its current offset back to its laid-out position.
            newViewAnimation.translationX(0.0F).translationY(0.0F).setDuration(itemAnimator.changeDuration).alpha(1.0F).setListener(new RemoveAnimatorListener(itemAnimator, changeInfo, newViewAnimation, newView)).start();
         }
      }

      // Clearing after the loop means every change in the batch has started before the batch is
      // dropped.
      this.changes.clear();
      this.animator.changesList.remove(this.changes);
   }
}
