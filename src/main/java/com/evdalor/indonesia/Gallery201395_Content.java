/*
 * Configures PhotoContentActivity for Gallery201395; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201395
 */
public class Gallery201395_Content extends PhotoContentActivity {

	public Gallery201395_Content() {
		super(R.array.Gallery201395_photo_files, "Gallery201395/gallery_963338_836993_201395/",
				R.string.Gallery201395_activity_title);
	}
}
