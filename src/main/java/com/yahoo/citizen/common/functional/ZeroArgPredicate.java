/*
 * A no-argument boolean test, which Memoizer.memoize can cache.
 */
package com.yahoo.citizen.common.functional;

public abstract class ZeroArgPredicate {
	public abstract boolean apply();
}
