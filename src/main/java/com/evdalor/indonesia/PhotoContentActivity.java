package com.evdalor.indonesia;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Detail screen of a gallery: shows the full photo at the "index_position" extra under the
 * gallery's title.
 */
public abstract class PhotoContentActivity extends AndromoActivity {

	private final int photoArrayId;

	private final String assetFolder;

	private final int titleId;

	/**
	 * @param photoArrayId
	 *            The gallery's photo_files array
	 * @param assetFolder
	 *            The gallery's asset folder, ending with a slash
	 * @param titleId
	 *            The gallery's title
	 */
	protected PhotoContentActivity(final int photoArrayId, final String assetFolder, final int titleId) {
		this.photoArrayId = photoArrayId;
		this.assetFolder = assetFolder;
		this.titleId = titleId;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(this.titleId);

		final int index = getIntent().getIntExtra("index_position", 0);
		final String assetPath = this.assetFolder + getResources().getStringArray(this.photoArrayId)[index];
		final ImageView photo = (ImageView) findViewById(R.id.photo);
		// Same contract as the grid: the tag marks the asset the view waits for.
		photo.setTag(assetPath);
		final BitmapDrawable cachedDrawable = ImageCache.getInstance(this).load(assetPath,
				new ImageLoadTask(photo, assetPath));
		if (cachedDrawable != null) {
			photo.setImageDrawable(cachedDrawable);
			photo.setTag(null);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_content);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(this.titleId);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Content";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * A detail screen returns to the grid that started it, so it names no parent class
	 */
	@Override
	public String[] getParentClassNamesArray() {
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
}
