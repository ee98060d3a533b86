package com.evdalor.indonesia;

/**
 * Receives taps on the photo grid cells.
 */
public interface PhotoClickListener {

	/**
	 * @param position
	 *            Adapter position of the tapped photo
	 */
	void onItemClick(int position);
}
