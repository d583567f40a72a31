/*
 * Fades in one batch of added item views for the item animator. Each holder is recorded in the
 * animator's addAnimations list, and its view animates to full alpha over addDuration, with its
 * own listener. The batch is then emptied and removed from additionsList.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;

public class AddAnimationsRunnable implements Runnable {
   public final ArrayList additions;
   public final DefaultItemAnimator animator;

   public AddAnimationsRunnable(DefaultItemAnimator animator, ArrayList additions) {
      this.animator = animator;
      this.additions = additions;
   }

   @Override
   public void run() {
      Iterator iterator = this.additions.iterator();

      while(iterator.hasNext()) {
         RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder)iterator.next();
         DefaultItemAnimator itemAnimator = this.animator;
         View view = holder.itemView;
         ViewPropertyAnimator animation = view.animate();
         itemAnimator.addAnimations.add(holder);
         animation.alpha(1.0F).setDuration(itemAnimator.addDuration).setListener(new AddAnimatorListener(itemAnimator, holder, view, animation)).start();
      }

      // The list is cleared only after every animation has started, so no holder in the batch is
      // skipped.
      this.additions.clear();
      this.animator.additionsList.remove(this.additions);
   }
}
