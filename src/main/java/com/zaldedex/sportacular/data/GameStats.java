/*
 * Lets callers test whether a stats object holds any data at all.
 */
package com.zaldedex.sportacular.data;

public interface GameStats {
	public boolean isEmpty();
}
