/*
 * Lifecycle observer with finish callbacks for remove, add, change and move animations, plus start
 * callbacks for add and remove, each given the owner.
 */
package unnamed;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public interface PendingAnimationListener extends LifecycleObserver {
   void onRemoveFinished(LifecycleOwner owner);

   void onAddFinished(LifecycleOwner owner);

   void onChangeFinished(LifecycleOwner owner);

   void onMoveFinished(LifecycleOwner owner);

   void onAddStarting(LifecycleOwner owner);

   void onRemoveStarting(LifecycleOwner owner);
}
