package com.evdalor.indonesia;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays out the screen through its setContentView() hook and sets up
 * its action bar, with an up arrow where the screen has somewhere to go up to.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if (!isToolbarEnabled()) {
				actionBar.hide();
			} else {
				actionBar.setDisplayHomeAsUpEnabled(isDetailActivity() || isParentReachable());
			}
		}
	}

	/**
	 * Up returns a detail screen to the screen that started it, and any other screen to its
	 * declared parent.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		final String parentClassName = isDetailActivity() ? null
				: ActivityFeatures.findDeclaredParent(this);
		if (parentClassName != null) {
			startActivity(new Intent().setClassName(this, parentClassName)
					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		}
		finish();
		return true;
	}

	/**
	 * Sets the title shown in the action bar
	 */
	protected void setToolbarTitle(final int titleId) {
		setTitle(titleId);
	}

	/**
	 * Called when a deferred ad load takes place. The ad loader never defers, so nothing is due
	 * here.
	 */
	public void onDelayedAdLoad() {
	}

	/**
	 * Sets the screen's layout
	 */
	protected abstract void setContentView();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	protected abstract boolean getHandleCustomWindowColor();

	/**
	 * @return Class names of the screens that may be this screen's parent
	 */
	public abstract String[] getParentClassNamesArray();

	protected abstract boolean isDetailActivity();

	protected abstract boolean isParentReachable();

	protected abstract boolean isToolbarEnabled();

	/**
	 * Tells which navigation features an activity can use.
	 */
	public static class ActivityFeatures {

		/**
		 * @return True if one of the activity's parent classes is an activity that the manifest
		 *         declares
		 */
		public boolean isParentReachable(final AndromoActivity activity, final String navigationType) {
			return findDeclaredParent(activity) != null;
		}

		/**
		 * @return The first of the activity's parent class names that the manifest declares, or
		 *         null
		 */
		static String findDeclaredParent(final AndromoActivity activity) {
			for (final String className : activity.getParentClassNamesArray()) {
				try {
					activity.getPackageManager().getActivityInfo(new ComponentName(activity, className), 0);
					return className;
				} catch (final PackageManager.NameNotFoundException e) {
					// Not declared: try the next one
				}
			}
			return null;
		}
	}
}
