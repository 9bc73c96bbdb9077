/*
 * Adds a check that every argument is present: strings must be non-empty per StrUtl, and other
 * objects non-null.
 */
package com.zaldedex.android.core.util;

public abstract class Assert extends junit.framework.Assert {

	public static boolean notEmpty(java.lang.Object... objects) {
		// With no arguments the loop never runs and true is returned; otherwise the loop stops at
		// the first failing argument.
		boolean rtn = true;
		for (java.lang.Object o : objects) {
			if (o instanceof String) {
				rtn = !StrUtl.isEmpty((String) o);
			} else {
				rtn = (o != null);
			}
			if (!rtn) {
				break;
			}
		}
		return rtn;
	}

}
