package com.evdalor.indonesia;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * Tells which ways of setting a wallpaper the platform offers.
 */
public final class WallpaperSupport {

	private WallpaperSupport() {
	}

	/**
	 * @return True where the ATTACH_DATA "set as" chooser is offered (Eclair, API 5, and later)
	 */
	public static boolean hasSetAsSupport() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR;
	}

	/**
	 * @return True where the system wallpaper picker serves as the fallback when no activity
	 *         takes the "set as" chooser (KitKat, API 19, and later)
	 */
	public static boolean hasFallbackPicker() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	/**
	 * Opens the system wallpaper picker
	 */
	public static void openFallbackPicker(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
