/*
 * For each gallery, shares photo 2 through the context menu. The chooser must wrap an image/jpeg
 * ACTION_SEND whose stream URI FileAssetProvider serves with the asset's exact bytes and type. An
 * item carrying position -1 must start nothing.
 */
package com.evdalor.indonesia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Group 3 selects sharing; the item id carries the photo position.
	 */
	private static RoboMenuItem shareItem(final int itemId) {
		final RoboMenuItem item = new RoboMenuItem(itemId);
		item.setGroupId(3);
		return item;
	}

	/**
	 * Reads to the end in 4096-byte chunks and then closes the stream, so content longer than one
	 * buffer is compared whole.
	 */
	private static byte[] readAll(final InputStream in) throws IOException {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	@Test
	public void sharingHandsOutAUriThatTheAppsProviderServes() throws Exception {
		for (final Class<?> screen : Galleries.SCREENS) {
			@SuppressWarnings("unchecked")
			final AppCompatActivity gallery = Robolectric
					.buildActivity((Class<AppCompatActivity>) screen).setup().get();
			assertTrue(gallery.onContextItemSelected(shareItem(2)));

			final Intent chooser = shadowOf(gallery).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, send.getAction());
			assertEquals("image/jpeg", send.getType());
			final String assetPath = Galleries.assetFolder(screen) + gallery.getResources()
					.getStringArray(Galleries.resource(gallery, "array", screen, "_photo_files"))[2];
			final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
			// The URI is the authority followed by the asset path; the provider drops the leading
			// slash to get the path back.
			assertEquals("content://com.evdalor.indonesia.provider.FileAssetProvider/" + assetPath,
					stream.toString());
			// Byte equality shows that the URI, opened through the resolver and the provider,
			// yields the same asset it names.
			assertArrayEquals(readAll(gallery.getAssets().open(assetPath)),
					readAll(gallery.getContentResolver().openInputStream(stream)));
			assertEquals("image/jpeg", gallery.getContentResolver().getType(stream));

			// A menu built while the holder had no position carries -1: nothing is shared
			gallery.onContextItemSelected(shareItem(-1));
			// getNextStartedActivity already consumed the earlier chooser, so null here means
			// position -1 started nothing new.
			assertNull(shadowOf(gallery).getNextStartedActivity());
		}
	}
}
