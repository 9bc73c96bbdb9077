/*
 * A no-argument call producing a value, which Memoizer.memoize can cache.
 */
package com.yahoo.citizen.common.functional;

public abstract class ZeroArgFunction<R> {
	public abstract R apply();
}
