/*
 * Configures PhotoContentActivity for Gallery201258; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201258
 */
public class Gallery201258_Content extends PhotoContentActivity {

	public Gallery201258_Content() {
		super(R.array.Gallery201258_photo_files, "Gallery201258/gallery_963338_836993_201258/",
				R.string.Gallery201258_activity_title);
	}
}
