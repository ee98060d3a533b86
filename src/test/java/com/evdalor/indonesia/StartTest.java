/*
 * Checks navigation. The launch intent opens Dashboard, which lists every gallery title in
 * Galleries.SCREENS order and opens the row tapped. Up takes each gallery back to Dashboard, but
 * only finishes a detail screen.
 */
package com.evdalor.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static boolean showsUpArrow(final AppCompatActivity activity) {
		// The up arrow shows when DISPLAY_HOME_AS_UP is set among the action bar's display
		// options.
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	@Test
	public void theLauncherListsTheGalleriesAndOpensTheOneTapped() {
		final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.evdalor.indonesia");
		assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());

		final Dashboard dashboard = Robolectric.buildActivity(Dashboard.class, launch).setup().get();
		// Dashboard's ListView is set directly as content, so it is the first child of
		// android.R.id.content.
		final ListView list = (ListView) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(Galleries.SCREENS.length, list.getAdapter().getCount());
		for (int i = 0; i < Galleries.SCREENS.length; i++) {
			final int title = Galleries.resource(dashboard, "string", Galleries.SCREENS[i], "_activity_title");
			// Row i must match the title of Galleries.SCREENS[i], so Dashboard's class list and
			// this one must share the same order.
			assertEquals(dashboard.getString(title), list.getAdapter().getItem(i));
		}

		// Row 3 is the fourth gallery, Gallery201409.
		shadowOf(list).performItemClick(3);
		assertEquals(Gallery201409.class.getName(),
				shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void upReturnsAGalleryToTheLauncherAndADetailScreenToItsGrid() {
		for (final Class<?> screen : Galleries.SCREENS) {
			@SuppressWarnings("unchecked")
			final AppCompatActivity gallery = Robolectric
					.buildActivity((Class<AppCompatActivity>) screen).setup().get();
			assertTrue(screen.getName(), showsUpArrow(gallery));

			// Up must start Dashboard with clear-top, so it reuses the Dashboard below instead of
			// stacking another, and it must finish the gallery.
			assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
			final Intent up = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Dashboard.class.getName(), up.getComponent().getClassName());
			assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
			assertTrue(gallery.isFinishing());
		}

		// On Up, a detail screen starts nothing and only finishes, so it returns to whatever
		// started it. Built here without index_position, it shows photo_files entry 0.
		final Gallery201258_Content detail = Robolectric.buildActivity(Gallery201258_Content.class).setup().get();
		assertTrue(showsUpArrow(detail));
		assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertTrue(detail.isFinishing());
	}
}
