/*
 * Finishes a swipe by calling the owner's callback onSwiped once the RecyclerView is attached, the
 * swipe record is not overridden, the view holder's e() is not -1, the item animator is absent or
 * its g() returns false, and every recover animation has ended. If the animator or a recover
 * animation blocks it, the runnable reposts itself to the view and checks again later.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class RemoveItemRunnable implements Runnable {
    public final RecyclerAdapter owner;
    public final RecyclerAdapter.SwipeRecord holder;
    public final int position;

    public RemoveItemRunnable(RecyclerAdapter owner, RecyclerAdapter.SwipeRecord holder, int position) {
        this.owner = owner;
        this.holder = holder;
        this.position = position;
    }

    @Override // java.lang.Runnable
    public void run() {
        RecyclerView r = this.owner.recyclerView;
        // A missing or detached RecyclerView ends the retries without reporting the swipe; an
        // overridden record or an e() of -1 does the same.
        if (r != null && r.isAttachedToWindow()) {
            RecyclerAdapter.SwipeRecord swipeRecord = this.holder;
            if (!swipeRecord.overridden && swipeRecord.viewHolder.e() != -1) {
                RecyclerView.l itemAnimator = this.owner.recyclerView.getItemAnimator();
                if (itemAnimator == null || !itemAnimator.g()) {
                    RecyclerAdapter recyclerAdapter = this.owner;
                    int size = recyclerAdapter.recoverAnimations.size();
                    int i = 0;
                    // Skip the recover animations that have already ended
                    while (i < size && recyclerAdapter.recoverAnimations.get(i).ended) {
                        i++;
                    }
                    // i reaching size means every recover animation has ended, which also holds
                    // when the list is empty.
                    if (i >= size) {
                        this.owner.callback.onSwiped(this.holder.viewHolder, this.position);
                        return;
                    }
                }
                // Reposting retries on a later pass of the view's message queue, repeating until a
                // stop condition or the callback is reached.
                this.owner.recyclerView.post(this);
            }
        }
    }
}
