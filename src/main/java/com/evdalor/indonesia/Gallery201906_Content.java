/*
 * Configures PhotoContentActivity for Gallery201906; the folder's trailing slash matters because
 * file names are appended directly.
 */
package com.evdalor.indonesia;

/**
 * Detail screen of Gallery201906
 */
public class Gallery201906_Content extends PhotoContentActivity {

	public Gallery201906_Content() {
		super(R.array.Gallery201906_photo_files, "Gallery201906/gallery_963338_836993_201906/",
				R.string.Gallery201906_activity_title);
	}
}
