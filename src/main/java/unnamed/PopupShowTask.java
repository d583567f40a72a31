package unnamed;

import android.view.Gravity;
import android.view.View;

/**
 * Shows the host's popup window and, when animation is enabled, fades its
 * view in.
 */
public class PopupShowTask implements Runnable
{
	public final InsetHost host;

	public PopupShowTask(InsetHost popup)
	{
		this.host = popup;
	}

	@Override
	public void run()
	{
		host.popupWindow.showAtLocation(host.popupView, Gravity.TOP | Gravity.FILL_HORIZONTAL,  0, 0);

		// Called before a new fade begins.
		host.endAnimation();

		// fade the view in, or show it at once
		if (host.shouldAnimate())
		{
			// Start from fully transparent so the fade runs from 0 to 1.
			host.popupView.setAlpha(0);

			host.animator = ViewAnimations.animate(host.popupView);

			host.animator.alpha(1);
			host.animator.setListener(new ViewAnimationListener()
			{
				@Override
				public void onAnimationStart(View view)
				{
					// The view becomes visible only when the animation actually starts.
					host.popupView.setVisibility(View.VISIBLE);
				}

				@Override
				public void onAnimationEnd(View view)
				{
					host.popupView.setAlpha(1);
					// Dropping the listener and the reference marks that no fade is running.
					host.animator.setListener(null);
					host.animator = null;
				}
			});
		}
		else
		{
			host.popupView.setAlpha(1);
			host.popupView.setVisibility(View.VISIBLE);
		}
	}
}
