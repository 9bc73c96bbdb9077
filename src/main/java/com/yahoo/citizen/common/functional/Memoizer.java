/*
 * Wraps a zero-argument function or predicate so that the inner apply runs until it first returns;
 * after that, every call returns the stored result, even null or false.
 */
package com.yahoo.citizen.common.functional;

public class Memoizer {
	public static <T> ZeroArgFunction<T> memoize(final ZeroArgFunction<T> inFunction) {
		return new ZeroArgFunction<T>() {
			private T memo;
			private boolean memoized = false;
			@Override
			public T apply() {
				if (!memoized) {
					// If this throws, memoized stays false and the next call tries again.
					memo = inFunction.apply();
					memoized = true;
				}
				return memo;
			}
		};
	}
	
	public static ZeroArgPredicate memoize(final ZeroArgPredicate inFunction) {
		return new ZeroArgPredicate() {
			private boolean memo;
			private boolean memoized = false;
			@Override
			public boolean apply() {
				if (!memoized) {
					memo = inFunction.apply();
					memoized = true;
				}
				return memo;
			}
		};
	}
}
