/*
 * Configures PhotoContentActivity for Gallery201374; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201374
 */
public class Gallery201374_Content extends PhotoContentActivity {

	public Gallery201374_Content() {
		super(R.array.Gallery201374_photo_files, "Gallery201374/gallery_963338_836993_201374/",
				R.string.Gallery201374_activity_title);
	}
}
