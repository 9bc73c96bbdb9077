/*
 * Derives intent action strings from classes' canonical names.
 */
package com.zaldedex.android.core.util;

public abstract class IntentUtl {
	public static final String toAction(Class<?> clazz) {
		return clazz.getCanonicalName();
	}
}
