package com.evdalor.indonesia;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens the app moves between.
 */
public final class Navigator {

	private Navigator() {
	}

	public static void startActivity(final Activity activity, final Intent intent) {
		activity.startActivity(intent);
	}
}
