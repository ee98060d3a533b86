package com.evdalor.indonesia;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an asset image off the main thread, puts it into the ImageCache and shows it on the
 * view, provided the view still waits for that asset (its tag equals the asset path).
 */
public class ImageLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

	private final ImageView imageView;

	private final String assetPath;

	private final Context context;

	public ImageLoadTask(final ImageView imageView, final String assetPath) {
		this.imageView = imageView;
		this.assetPath = assetPath;
		this.context = imageView.getContext().getApplicationContext();
	}

	@Override
	protected BitmapDrawable doInBackground(final Void... params) {
		InputStream in = null;
		try {
			in = this.context.getAssets().open(this.assetPath);
			final Bitmap bitmap = BitmapFactory.decodeStream(in);
			return bitmap == null ? null : new BitmapDrawable(this.context.getResources(), bitmap);
		} catch (final IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (final IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable drawable) {
		if (drawable == null) {
			return;
		}
		ImageCache.getInstance(this.context).put(this.assetPath, drawable);
		// A recycled view may wait for another asset by now; it keeps its own.
		if (this.assetPath.equals(this.imageView.getTag())) {
			this.imageView.setImageDrawable(drawable);
			this.imageView.setTag(null);
		}
	}
}
