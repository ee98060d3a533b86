package com.evdalor.indonesia;

/**
 * Answers what the device can afford. The screens ask once, when their class loads.
 */
public final class DeviceCapabilities {

	/**
	 * Heap limit below which the device counts as low-end
	 */
	static final long LOW_END_HEAP_LIMIT = 32L * 1024 * 1024;

	private DeviceCapabilities() {
	}

	/**
	 * @return True if the app's heap limit is under LOW_END_HEAP_LIMIT
	 */
	public static boolean isLowEnd() {
		return Runtime.getRuntime().maxMemory() < LOW_END_HEAP_LIMIT;
	}
}
