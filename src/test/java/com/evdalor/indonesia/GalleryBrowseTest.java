/*
 * Opens each gallery and checks its action bar title, a grid with one cell per thumbnail, and the
 * ad area. It also checks that every cell ends square and shows its decoded thumbnail. Image tasks
 * queue on a paused executor, so nothing decodes until runAll. Idling the main looper then
 * delivers their results to the cells.
 */
package com.evdalor.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class GalleryBrowseTest {

	@Test
	public void everyGalleryShowsItsThumbnailsAndTheAdArea() throws Exception {
		for (final Class<?> screen : Galleries.SCREENS) {
			// A fresh executor for each screen, installed before setup, so tasks started while the
			// screen is built queue here.
			final PausedExecutorService imageTasks = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(imageTasks);
			@SuppressWarnings("unchecked")
			final AppCompatActivity activity = Robolectric
					.buildActivity((Class<AppCompatActivity>) screen).setup().get();
			final String title = activity.getString(Galleries.resource(activity, "string", screen, "_activity_title"));
			assertEquals(title, activity.getSupportActionBar().getTitle().toString());

			final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
			assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
			final String[] thumbnails = activity.getResources().getStringArray(
					Galleries.resource(activity, "array", screen, "_photo_index_files"));
			// Every thumbnail needs a bound cell at once, which holds only while all of them fit
			// in the visible grid.
			assertEquals(screen.getName(), thumbnails.length, recycler.getChildCount());

			final LinearLayout adLayout = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
			assertEquals(1, adLayout.getChildCount());
			assertEquals("Ad", ((TextView) adLayout.getChildAt(0)).getText().toString());

			// runAll decodes the queued tasks; idle then runs their onPostExecute calls on the
			// main thread.
			imageTasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < thumbnails.length; i++) {
				final ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
				assertTrue(thumbnail.getWidth() > 0);
				assertEquals(thumbnail.getWidth(), thumbnail.getHeight());
				// A null tag means the cell got its drawable, from the cache or from its task; a
				// cell still waiting keeps the asset path as its tag.
				assertNull(thumbnail.getTag());
				final Bitmap shown = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
				final InputStream asset = activity.getAssets().open(Galleries.assetFolder(screen) + thumbnails[i]);
				final Bitmap expected = BitmapFactory.decodeStream(asset);
				asset.close();
				assertNotNull(shown);
				// Comparing one pixel against a fresh decode of the same asset checks that the
				// right image was shown.
				assertEquals(expected.getPixel(1, 1), shown.getPixel(1, 1));
			}
		}
	}
}
