/*
 * Configures PhotoContentActivity for Gallery201871; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201871
 */
public class Gallery201871_Content extends PhotoContentActivity {

	public Gallery201871_Content() {
		super(R.array.Gallery201871_photo_files, "Gallery201871/gallery_963338_836993_201871/",
				R.string.Gallery201871_activity_title);
	}
}
