/*
 * Reports true for a null or zero-length sequence; a sequence of spaces is not empty.
 */
package com.yahoo.android.comp;

/* package */abstract class StrUtl {
	public static final boolean isEmpty(CharSequence str) {
		return str == null || str.length() == 0;
	}
}
