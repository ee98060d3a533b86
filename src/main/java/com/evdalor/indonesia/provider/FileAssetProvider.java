/*
 * Serves app assets to other apps by file descriptor. The URI path, minus its leading slash, is
 * the asset path, and the type is guessed from the file extension. Query, insert, delete and
 * update do nothing.
 */
package com.evdalor.indonesia.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets to other apps: the URI's path is the asset path, as in
 * content://com.evdalor.indonesia.provider.FileAssetProvider/Gallery201258/.../photo_1.jpg
 */
public class FileAssetProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		// E.g. the path /Gallery201258/a/photo_1.jpg gives the asset Gallery201258/a/photo_1.jpg.
		final String assetPath = uri.getPath().substring(1);
		try {
			// openFd needs the asset stored uncompressed, as the build packs every asset
			return getContext().getAssets().openFd(assetPath);
		} catch (final IOException e) {
			// Any open failure, including a missing asset, reaches the caller as
			// FileNotFoundException, which the signature allows.
			throw new FileNotFoundException(assetPath);
		}
	}

	@Override
	public String getType(final Uri uri) {
		// A .jpg path gives image/jpeg; an unknown extension gives null.
		return URLConnection.guessContentTypeFromName(uri.getPath());
	}

	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		return null;
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		return 0;
	}
}
