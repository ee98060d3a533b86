/*
 * Derives each gallery's number, asset folder and resource ids from its class name, so the tests
 * can treat every screen alike in one loop.
 */
package com.evdalor.indonesia;

/**
 * The nine gallery screens, in numeric order, with their resources.
 */
final class Galleries {

	static final Class<?>[] SCREENS = { Gallery201258.class, Gallery201374.class,
			Gallery201395.class, Gallery201409.class, Gallery201413.class, Gallery201871.class,
			Gallery201906.class, Gallery201913.class, Gallery201916.class };

	private Galleries() {
	}

	static String number(final Class<?> screen) {
		// Gallery201258 gives 201258.
		return screen.getSimpleName().substring("Gallery".length());
	}

	static String assetFolder(final Class<?> screen) {
		final String n = number(screen);
		return "Gallery" + n + "/gallery_963338_836993_" + n + "/";
	}

	static int resource(final android.content.Context context, final String type, final Class<?> screen,
			final String suffix) {
		// E.g. Gallery201258 with suffix _photo_files and type array; a result of 0 means no such
		// resource exists.
		return context.getResources().getIdentifier(screen.getSimpleName() + suffix, type,
				context.getPackageName());
	}
}
