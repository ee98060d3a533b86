/*
 * For each gallery, taps the second cell and checks the intent it starts. It then builds the
 * detail screen from that intent and checks its title and full photo. The paused executor is
 * installed only after the gallery is built, so only the detail screen's load is run and delivered
 * before the checks.
 */
package com.evdalor.indonesia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class PhotoDetailTest {

	@Test
	public void tappingAThumbnailShowsThatPhotoOnTheGallerysDetailScreen() throws Exception {
		for (final Class<?> screen : Galleries.SCREENS) {
			@SuppressWarnings("unchecked")
			final AppCompatActivity gallery = Robolectric
					.buildActivity((Class<AppCompatActivity>) screen).setup().get();
			final RecyclerView recycler = (RecyclerView) gallery.findViewById(R.id.recycler);
			// Child 1 is the second photo, so the intent must carry index_position 1.
			assertTrue(recycler.getChildAt(1).performClick());

			final Intent started = shadowOf(gallery).getNextStartedActivity();
			// E.g. Gallery201258 must start Gallery201258_Content.
			assertEquals(screen.getName() + "_Content", started.getComponent().getClassName());
			assertEquals(1, started.getIntExtra("index_position", -1));
			// Clear-top must be set on the detail intent.
			assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

			final PausedExecutorService imageTasks = new PausedExecutorService();
			ShadowPausedAsyncTask.overrideExecutor(imageTasks);
			@SuppressWarnings("unchecked")
			final Class<AppCompatActivity> detailClass = (Class<AppCompatActivity>) Class
					.forName(started.getComponent().getClassName());
			// Building from the started intent hands index_position to
			// PhotoContentActivity.onCreate, which then picks photo_files entry 1.
			final AppCompatActivity detail = Robolectric.buildActivity(detailClass, started).setup().get();
			imageTasks.runAll();
			shadowOf(Looper.getMainLooper()).idle();

			assertEquals(gallery.getString(Galleries.resource(gallery, "string", screen, "_activity_title")),
					detail.getSupportActionBar().getTitle().toString());
			final Bitmap shown = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.photo))
					.getDrawable()).getBitmap();
			// Assumes that photo_files entry 1 is photo_2.jpg.
			final InputStream asset = detail.getAssets().open(Galleries.assetFolder(screen) + "photo_2.jpg");
			final Bitmap expected = BitmapFactory.decodeStream(asset);
			asset.close();
			// Matching width and pixel against a fresh decode show that the unscaled photo was
			// loaded.
			assertEquals(expected.getWidth(), shown.getWidth());
			assertEquals(expected.getPixel(1, 1), shown.getPixel(1, 1));
		}
	}
}
