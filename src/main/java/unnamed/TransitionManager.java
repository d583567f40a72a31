/*
 * Runs a delayed transition on a view subtree. beginDelayedTransition records the root in
 * runningRoots, clones the given or default transition and hooks a TransitionAttacher to the root.
 * On the next pre-draw the attacher adds the transition to this thread's map of running
 * transitions, pairs start and end TransitionValues through ordered matching passes plus
 * null-paired leftovers, and cancels or removes earlier animators whose recorded id equals the
 * root's windowId when a check on their old values says so. If the root detaches first, the
 * attacher unregisters and notifies the transitions running there instead. Each attacher handles
 * only one of those two events, since each handler removes both listeners.
 */
package unnamed;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.transition.AutoTransition;
import androidx.transition.Transition;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TransitionManager {

    /**
     * Used whenever beginDelayedTransition gets null; it is cloned before use, so this shared
     * instance is never given to an attacher itself.
     */
    public static Transition defaultTransition = new AutoTransition();

    /**
     *  Per-thread map of scene roots to the transitions currently
     *  running on them.
     */
    public static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>
        runningTransitions = new ThreadLocal<>();

    // Scene roots that already have a delayed transition pending; used so that
    // a root is not started twice
    public static ArrayList<ViewGroup> runningRoots = new ArrayList< >();

    /**
     * Listens on a scene root for both the next pre-draw and detachment; whichever fires first
     * removes both listeners, so either the transition starts or it is cleaned up, never both.
     */
    public static class TransitionAttacher
            implements ViewTreeObserver.OnPreDrawListener, View.OnAttachStateChangeListener {

        public ViewGroup sceneRoot;

        public Transition transition;

        public TransitionAttacher(Transition transition, ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        @Override
        public boolean onPreDraw() {
            // Unregistering before any work keeps this from running on a later frame and stops a
            // later detach from undoing a transition that has started.
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);

            // Removing the root here lets a later beginDelayedTransition on it register again; if
            // the root was already gone from runningRoots, nothing is started and drawing simply
            // continues.
            if (!runningRoots.remove(sceneRoot)) {
                return true;
            }

            // Add to running list, handle end to remove it
            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions = getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;
            if (currentTransitions == null) {
                currentTransitions = new ArrayList< Transition >();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // The copy is taken before the new transition is added, so the loop below covers
                // only the earlier transitions.
                previousRunningTransitions = new ArrayList< Transition >(currentTransitions);
            }
            currentTransitions.add(transition);
            // The listener looks the root up in the same per-thread map captured here, takes the
            // finished transition out of the root's list and then passes itself to w.
            transition.a(new TransitionListenerAdapter() {
                @Override
                public void e(Transition transition) {
                    ArrayList< Transition > currentTransitions =
                            runningTransitions.get(sceneRoot);
                    currentTransitions.remove(transition);
                    transition.w(this);
                }
            });
            // The same h call made with true in beginDelayedTransition is repeated here with
            // false, before the earlier transitions get their y call.
            transition.h(sceneRoot, false);
            if (previousRunningTransitions != null) {
                for (Transition runningTransition : previousRunningTransitions) {
                    runningTransition.y(sceneRoot);
                }
            }

            // Match start and end values, then create and run the animators
            transition.l = new ArrayList<>();
            transition.m = new ArrayList<>();
            TransitionValuesMaps startValuesMaps = transition.h;
            TransitionValuesMaps endValuesMaps = transition.i;
            SimpleArrayMap<View, TransitionValues> unmatchedStart = new ArrayMap<>(startValuesMaps.a);
            SimpleArrayMap<View, TransitionValues> unmatchedEnd = new ArrayMap<>(endValuesMaps.a);
            // Each element of transition.k selects one matching pass, and passes run in array
            // order; a view paired by an earlier pass is gone from the unmatched maps, so later
            // passes find null for it and skip it. Values other than 1 to 4 select no pass.
            for (int i = 0; i < transition.k.length; i++) {
                switch (transition.k[i]) {
                    case 1: {
                        // Match by view instance
                        for (int j = unmatchedStart.d - 1; j >= 0; j--) {
                            View view = unmatchedStart.h(j);
                            if (view != null && transition.t(view)) {
                                // The end entry is taken out before t is checked on its view, so
                                // an end value that fails t is in neither the pairs nor the
                                // null-paired leftovers.
                                TransitionValues end = unmatchedEnd.remove(view);
                                if (end != null && transition.t(end.b)) {
                                    TransitionValues start = unmatchedStart.i(j);
                                    transition.l.add(start);
                                    transition.m.add(end);
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Match by transition name
                        SimpleArrayMap<String, View> startNames = startValuesMaps.d;
                        SimpleArrayMap<String, View> endNames = endValuesMaps.d;
                        int count = startNames.d;
                        for (int j = 0; j < count; j++) {
                            View startView = startNames.k(j);
                            if (startView != null && transition.t(startView)) {
                                View endView = endNames.get(startNames.h(j));
                                if (endView != null && transition.t(endView)) {
                                    // Both lookups give null when an earlier pass already paired
                                    // that view, and then no pair is made.
                                    TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                    TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                    if (start != null && end != null) {
                                        transition.l.add(start);
                                        transition.m.add(end);
                                        unmatchedStart.remove(startView);
                                        unmatchedEnd.remove(endView);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 3: {
                        // Match by view id
                        SparseArray<View> startIds = startValuesMaps.b;
                        SparseArray<View> endIds = endValuesMaps.b;
                        int count = startIds.size();
                        for (int j = 0; j < count; j++) {
                            View startView = startIds.valueAt(j);
                            if (startView != null && transition.t(startView)) {
                                View endView = endIds.get(startIds.keyAt(j));
                                if (endView != null && transition.t(endView)) {
                                    TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                    TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                    if (start != null && end != null) {
                                        transition.l.add(start);
                                        transition.m.add(end);
                                        unmatchedStart.remove(startView);
                                        unmatchedEnd.remove(endView);
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 4: {
                        // Match by item id
                        LongSparseArray<View> startItemIds = startValuesMaps.c;
                        LongSparseArray<View> endItemIds = endValuesMaps.c;
                        int count = startItemIds.h();
                        for (int j = 0; j < count; j++) {
                            View startView = startItemIds.i(j);
                            if (startView != null && transition.t(startView)) {
                                if (startItemIds.b) {
                                    startItemIds.d();
                                }
                                View endView = endItemIds.e(startItemIds.c[j]);
                                if (endView != null && transition.t(endView)) {
                                    TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                    TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                    if (start != null && end != null) {
                                        transition.l.add(start);
                                        transition.m.add(end);
                                        unmatchedStart.remove(startView);
                                        unmatchedEnd.remove(endView);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
            // Values left unmatched are paired with null
            for (int i = 0; i < unmatchedStart.d; i++) {
                TransitionValues start = unmatchedStart.k(i);
                // Leftovers are kept only when t accepts their view, as in the matching passes.
                if (transition.t(start.b)) {
                    transition.l.add(start);
                    transition.m.add(null);
                }
            }
            for (int i = 0; i < unmatchedEnd.d; i++) {
                TransitionValues end = unmatchedEnd.k(i);
                if (transition.t(end.b)) {
                    transition.m.add(end);
                    transition.l.add(null);
                }
            }

            // Cancel or drop running animators in this window that the new transition replaces
            SimpleArrayMap<Animator, Transition.b> runningAnimators = Transition.p();
            int numOldAnims = runningAnimators.d;
            P6 windowId = E6.b(sceneRoot);
            // Counts down through the runningAnimators map, skipping null keys and entries whose
            // info has no view or whose id differs from windowId.
            for (int i = numOldAnims - 1; i >= 0; i--) {
                Animator anim = runningAnimators.h(i);
                if (anim != null) {
                    Transition.b oldInfo = runningAnimators.getOrDefault(anim, null);
                    if (oldInfo != null && oldInfo.a != null && windowId.equals(oldInfo.d)) {
                        TransitionValues oldValues = oldInfo.c;
                        View oldView = oldInfo.a;
                        TransitionValues startValues = transition.r(oldView, true);
                        TransitionValues endValues = transition.o(oldView, true);
                        // When neither lookup on the transition gives values for the old view, the
                        // end values are taken straight from the end map transition.i.a.
                        if (startValues == null && endValues == null) {
                            endValues = transition.i.a.get(oldView);
                        }
                        // Cancelling needs at least one side of new values and a true result from
                        // the old entry's own check against the old and new end values.
                        boolean cancel = (startValues != null || endValues != null)
                                && oldInfo.e.s(oldValues, endValues);
                        if (cancel) {
                            // An animator that has neither started nor is running is only removed
                            // from the map; one already under way is stopped with
                            // Animator.cancel().
                            if (!anim.isRunning() && !anim.isStarted()) {
                                runningAnimators.remove(anim);
                            } else {
                                anim.cancel();
                            }
                        }
                    }
                }
            }
            transition.l(sceneRoot, transition.h, transition.i, transition.l, transition.m);
            transition.z();
            // Returning true lets the current draw pass go ahead.
            return true;
        }

        @Override
        public void onViewAttachedToWindow(View view) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
            // Dropping the root from runningRoots allows a later beginDelayedTransition on it.
            TransitionManager.runningRoots.remove(sceneRoot);

            final ArrayList< Transition > currentTransitions =
                    getRunningTransitions().get(sceneRoot);
            // A root with no entry in the map or an empty list is skipped.
            if (currentTransitions != null && currentTransitions.size() > 0) {
                for (Transition runningTransition : currentTransitions) {
                    runningTransition.y(sceneRoot);
                }
            }
            // Called on the pending transition itself, which never reached onPreDraw.
            transition.i(true);
        }
    };

    public static void beginDelayedTransition(final ViewGroup sceneRoot, Transition transition) {
        // The call does nothing when the root already has a pending transition or m3.w(sceneRoot)
        // returns false.
        if (!runningRoots.contains(sceneRoot) && m3.w(sceneRoot)) {
            runningRoots.add(sceneRoot);

            if (transition == null) {
                transition = defaultTransition;
            }
            // Cloning keeps the caller's instance, or the shared default, separate from the one
            // this call configures and starts.
            transition = transition.clone();
            final ArrayList<Transition> runningTransitions = getRunningTransitions().getOrDefault(sceneRoot, null);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                // These v calls on transitions already running on the root come before h is called
                // with true on the new one.
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.v(sceneRoot);
                }
            }
            if (transition != null) {
                transition.h(sceneRoot, true);
            }
            final Scene previousScene = (Scene) sceneRoot.getTag(R.id.transition_current_scene);
            if (previousScene != null) {
                throw null;
            } else {
                // Clears the current-scene tag before the attacher is registered.
                sceneRoot.setTag(R.id.transition_current_scene, null);
                if (transition != null) {
                    TransitionAttacher attacher = new TransitionAttacher(transition, sceneRoot);
                    // Registering both listeners lets the attacher start the transition on the
                    // next pre-draw or clean up if the root detaches first.
                    sceneRoot.addOnAttachStateChangeListener(attacher);
                    sceneRoot.getViewTreeObserver().addOnPreDrawListener(attacher);
                }
            }
        }
    }

    /**
     * Returns this thread's map of scene roots to their running transitions,
     * creating it if needed
     */
    public static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // The map is held only through a WeakReference, so once it has been garbage collected a
        // new empty map is created and stored for this thread, and earlier per-root lists are no
        // longer seen.
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions =
                TransitionManager.runningTransitions.get();
        if (runningTransitions != null) {
            ArrayMap<ViewGroup, ArrayList<Transition>> transitions = runningTransitions.get();
            if (transitions != null) {
                return transitions;
            }
        }
        ArrayMap< ViewGroup, ArrayList< Transition > > transitions = new ArrayMap< >();
        runningTransitions = new WeakReference<>(transitions);
        TransitionManager.runningTransitions.set(runningTransitions);
        return transitions;
    }
}
