/*
 * Covers the wallpaper action of each gallery's context menu. With the storage permission, the
 * chosen photo's bytes are written to a file under the public Pictures directory. The file is then
 * handed to a set-as chooser as a content URI with read and write grants. Without the permission,
 * the export waits for the permission result, or first for the rationale dialog's positive button.
 * Where no set-as target resolves, the system picker opens, and a wallpaper change from outside
 * shows no toast.
 */
package com.evdalor.indonesia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private static final int[] GRANTED = { PackageManager.PERMISSION_GRANTED };

	/** Each test has its own external storage */
	private static File export(final String name) {
		// The export folder; export with an empty name gives the folder itself, which open
		// empties.
		return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"Kata-kata Bijak"), name);
	}

	@SuppressWarnings("unchecked")
	private static AppCompatActivity open(final Class<?> screen) {
		// Clears earlier exports before each screen, because the checks expect a screen's first
		// export to be named wallpaper.jpg and its second wallpaper1.jpg. The old != null test
		// covers a folder not yet created, for which listFiles returns null.
		final File[] old = export("").listFiles();
		for (int i = 0; old != null && i < old.length; i++) {
			old[i].delete();
		}
		return Robolectric.buildActivity((Class<AppCompatActivity>) screen).setup().get();
	}

	private static void chooseWallpaper(final AppCompatActivity gallery, final int position) {
		// Group 1 selects the wallpaper action; the item id is the photo position.
		final RoboMenuItem item = new RoboMenuItem(position);
		item.setGroupId(1);
		assertTrue(gallery.onContextItemSelected(item));
	}

	private static byte[] asset(final AppCompatActivity gallery, final Class<?> screen, final int position)
			throws Exception {
		final String name = gallery.getResources().getStringArray(
				Galleries.resource(gallery, "array", screen, "_photo_files"))[position];
		final InputStream in = gallery.getAssets().open(Galleries.assetFolder(screen) + name);
		// Relies on available() giving the whole asset length and on one read filling the buffer;
		// the assert fails otherwise.
		final byte[] bytes = new byte[in.available()];
		assertEquals(bytes.length, in.read(bytes));
		in.close();
		return bytes;
	}

	private static void assertSetAsChooser(final Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		assertEquals("content", attach.getData().getScheme());
		// Both the read and the write grant must be set on the attach intent.
		final int grants = Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
		assertEquals(grants, attach.getFlags() & grants);
	}

	@Test
	public void withPermissionThePhotoIsExportedAndOfferedToTheSetAsChooser() throws Exception {
		for (final Class<?> screen : Galleries.SCREENS) {
			final AppCompatActivity gallery = open(screen);
			final ShadowActivity shadow = shadowOf(gallery);
			// The permission is granted up front, so choosing exports at once without a request.
			shadow.grantPermissions(STORAGE);

			chooseWallpaper(gallery, 1);
			assertArrayEquals(asset(gallery, screen, 1), Files.readAllBytes(export("wallpaper.jpg").toPath()));
			assertSetAsChooser(shadow.getNextStartedActivity());

			// A second export from the same screen must take the next name, wallpaper1.jpg.
			chooseWallpaper(gallery, 2);
			assertArrayEquals(screen.getName(), asset(gallery, screen, 2),
					Files.readAllBytes(export("wallpaper1.jpg").toPath()));
			assertSetAsChooser(shadow.getNextStartedActivity());
		}
	}

	@Test
	public void withoutPermissionTheExportWaitsForTheGrant() throws Exception {
		for (final Class<?> screen : Galleries.SCREENS) {
			final AppCompatActivity gallery = open(screen);
			final ShadowActivity shadow = shadowOf(gallery);

			chooseWallpaper(gallery, 0);
			// Without the grant, choosing records a request with code 2 and writes nothing.
			final ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
			assertEquals(2, request.requestCode);
			assertArrayEquals(new String[] { STORAGE }, request.requestedPermissions);
			assertFalse(export("wallpaper.jpg").exists());
			// Drops any starts recorded so far, so the denial check sees only what the result
			// itself starts.
			shadow.clearNextStartedActivities();

			// A denial must neither write the file nor start anything.
			gallery.onRequestPermissionsResult(2, request.requestedPermissions,
					new int[] { PackageManager.PERMISSION_DENIED });
			assertFalse(export("wallpaper.jpg").exists());
			assertNull(shadow.getNextStartedActivity());

			// A later grant with the same request code runs the held export of position 0.
			gallery.onRequestPermissionsResult(2, request.requestedPermissions, GRANTED);
			assertArrayEquals(screen.getName(), asset(gallery, screen, 0),
					Files.readAllBytes(export("wallpaper.jpg").toPath()));
			assertSetAsChooser(shadow.getNextStartedActivity());
		}
	}

	@Test
	public void theRationaleDialogAsksForThePermission() {
		for (final Class<?> screen : Galleries.SCREENS) {
			final AppCompatActivity gallery = open(screen);
			// With a rationale due, choosing shows the dialog and requests nothing until its
			// positive button is pressed.
			shadowOf(gallery.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);

			chooseWallpaper(gallery, 0);
			assertNull(shadowOf(gallery).getLastRequestedPermission());
			final Dialog dialog = ShadowDialog.getLatestDialog();
			assertTrue(screen.getName(), dialog instanceof AlertDialog && dialog.isShowing());
			assertEquals(gallery.getString(R.string.file_save_permission_request),
					((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

			((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work the click posted to the main looper before the request is checked.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		}
	}

	@Test
	public void withoutASetAsTargetTheFallbackPickerOpens() {
		// With checkActivities on, only intents that resolve can start. The only one registered is
		// the ACTION_SET_WALLPAPER picker, so the set-as chooser finds no target.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		final ResolveInfo picker = new ResolveInfo();
		picker.activityInfo = new android.content.pm.ActivityInfo();
		picker.activityInfo.packageName = "android";
		picker.activityInfo.name = "WallpaperPicker";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
		for (final Class<?> screen : Galleries.SCREENS) {
			final AppCompatActivity gallery = open(screen);
			// The permission is granted so the export goes straight on to the set-as step.
			shadowOf(gallery).grantPermissions(STORAGE);

			chooseWallpaper(gallery, 0);
			assertEquals(screen.getName(), Intent.ACTION_SET_WALLPAPER,
					shadowOf(gallery).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void aWallpaperChangeMadeElsewhereShowsNoToast() {
		for (final Class<?> screen : Galleries.SCREENS) {
			final AppCompatActivity gallery = open(screen);
			// This change did not follow an export from the screen, so no toast may appear.
			gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(screen.getName(), ShadowToast.getLatestToast());
		}
	}
}
