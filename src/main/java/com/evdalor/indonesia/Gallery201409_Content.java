/*
 * Configures PhotoContentActivity for Gallery201409; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201409
 */
public class Gallery201409_Content extends PhotoContentActivity {

	public Gallery201409_Content() {
		super(R.array.Gallery201409_photo_files, "Gallery201409/gallery_963338_836993_201409/",
				R.string.Gallery201409_activity_title);
	}
}
