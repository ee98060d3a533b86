/*
 * Configures PhotoContentActivity for Gallery201916; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201916
 */
public class Gallery201916_Content extends PhotoContentActivity {

	public Gallery201916_Content() {
		super(R.array.Gallery201916_photo_files, "Gallery201916/gallery_963338_836993_201916/",
				R.string.Gallery201916_activity_title);
	}
}
