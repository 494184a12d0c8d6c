package org.privovio.spaceGirl;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
