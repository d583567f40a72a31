/*
 * Gives activities a shared action bar look: onCreate reads the display metrics, sets up the
 * support action bar with icon, logo and app-name title, then tries to center the title. Centering
 * reaches the toolbar's private title view by reflection, stretches it to the screen width and
 * adjusts its padding once before the next draw. The order matters, because centering needs both
 * the metrics and the action bar.
 */
package com.renromex.Main;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ScanMyOpelLite.Main.R;

import java.lang.reflect.Field;

public abstract class BaseActivity extends AppCompatActivity {

	private ActionBar mActionBar;
	private TextView mTitleView;
	private DisplayMetrics mMetrics;

	/**
	 * Reads the toolbar's private mTitleTextView by reflection; if the field is missing or
	 * inaccessible the result and mTitleView stay null.
	 */
	private TextView getActionBarTextView() {
		Toolbar toolbar = findViewById(R.id.action_bar);

		TextView titleTextView = null;

		try {
			Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
			f.setAccessible(true);
			titleTextView = (TextView) f.get(toolbar);
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		}

		mTitleView = titleTextView;
		return titleTextView;
	}

	private void initActionbar() {
		mActionBar = getSupportActionBar();
		// Without a support action bar nothing is configured, and centerActionBarTitle also
		// returns early.
		if (mActionBar == null) {
			return;
		}

		mActionBar.setDisplayShowHomeEnabled(true);
		mActionBar.setDisplayShowTitleEnabled(true);
        mActionBar.setDisplayHomeAsUpEnabled(false);
		mActionBar.setDisplayUseLogoEnabled(true);
		mActionBar.setTitle(R.string.app_name);
		mActionBar.setIcon(R.drawable.ic_brand);
	}

	// Make sure title view update once
	private void updateTitleView() {
		// The listener sets a right padding of twice the title's left offset, so a left of 40 px
		// gives 80 px, then removes itself and returns false to cancel that draw pass.
		mTitleView.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						final Toolbar.LayoutParams lp = (Toolbar.LayoutParams) mTitleView
								.getLayoutParams();
						mTitleView.setPadding(0, 0, mTitleView.getLeft() * 2, 0);
						mTitleView.getViewTreeObserver().removeOnPreDrawListener(
								this);
						return false;
					}
				});
	}

	/**
	 * Public so subclasses can center the title again after changing the bar.
	 */
	public void centerActionBarTitle() {
		if (mActionBar == null) {
			return;
		}

		TextView titleTextView = getActionBarTextView();
		// Without the title field the title stays where the toolbar puts it.
		if (titleTextView == null) {
			return;
		}
		Toolbar.LayoutParams lp = (Toolbar.LayoutParams) titleTextView
				.getLayoutParams();
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Uses mMetrics, which onCreate sets before calling this, so the title spans the full
		// screen width in pixels.
		lp.width = mMetrics.widthPixels;
		titleTextView.setLayoutParams(lp);
		titleTextView.setGravity(Gravity.CENTER);
		updateTitleView();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		mMetrics = getResources().getDisplayMetrics();
		initActionbar();
		centerActionBarTitle();
    }
}
