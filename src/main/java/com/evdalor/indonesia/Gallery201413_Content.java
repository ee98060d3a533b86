/*
 * Configures PhotoContentActivity for Gallery201413; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201413
 */
public class Gallery201413_Content extends PhotoContentActivity {

	public Gallery201413_Content() {
		super(R.array.Gallery201413_photo_files, "Gallery201413/gallery_963338_836993_201413/",
				R.string.Gallery201413_activity_title);
	}
}
