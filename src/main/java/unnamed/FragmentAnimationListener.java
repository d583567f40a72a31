package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.Fragment;

/**
 * Moves the fragment to its final state once its animation has ended.
 */
public class FragmentAnimationListener implements Animation.AnimationListener
{
	public final ViewGroup container;

	public final Fragment fragment;

	public final FragmentStateHandler fragmentManager;

	public FragmentAnimationListener(FragmentStateHandler fragmentManager, ViewGroup container, Fragment fragment)
	{
		this.fragmentManager = fragmentManager;
		this.container = container;
		this.fragment = fragment;
	}

	/**
	 * When the animation completes, put the fragment into its final state.
	 */
	@Override
	public void onAnimationEnd(Animation animation)
	{
		// The state change is posted to the container, so it runs after this callback has
		// returned.
		container.post(new Runnable()
		{
			@Override
			public void run()
			{
				// only act if the fragment is still marked as animating away
				if (fragment.getAnimatingAway() != null)
				{
					// The marker is cleared before the state change, so a second posted run finds
					// null and does nothing.
					fragment.setAnimatingAway(null);
					fragmentManager.moveToState(fragment, fragment.getStateAfterAnimating(), 0, 0, false);
				}
			}
		});
	}

	@Override
	public void onAnimationRepeat(Animation animation)
	{

	}

	@Override
	public void onAnimationStart(Animation animation)
	{

	}
}
