/*
 * Holds a static logger and a shared String cast delegate; neither nested type declares members.
 */
package com.yahoo.android.comp;

abstract class JSUtl {
	private static JSLogger logger = new JSLogger();

	public static interface CastDelegate<T> {
	}
	
	private static class JSLogger {
	}

	public static CastDelegate<String> STRING_CASTDELEGATE = new CastDelegate<String>() {
	};
}
