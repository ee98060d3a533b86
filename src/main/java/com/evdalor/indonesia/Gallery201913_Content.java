/*
 * Configures PhotoContentActivity for Gallery201913; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201913
 */
public class Gallery201913_Content extends PhotoContentActivity {

	public Gallery201913_Content() {
		super(R.array.Gallery201913_photo_files, "Gallery201913/gallery_963338_836993_201913/",
				R.string.Gallery201913_activity_title);
	}
}
