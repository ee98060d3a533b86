/*
 * Stand-in for the ad network, which is not part of this project: it shows one plain
 * placeholder banner where an ad would be.
 */
package com.evdalor.indonesia;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AdLoader {

	private AdLoader() {
	}

	/**
	 * Replaces the content of the ad area with the placeholder banner
	 */
	public static void loadAd(final Activity activity, final LinearLayout adLayout) {
		final TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setMinHeight(Math.round(50 * activity.getResources().getDisplayMetrics().density));
		adLayout.removeAllViews();
		adLayout.addView(banner, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
