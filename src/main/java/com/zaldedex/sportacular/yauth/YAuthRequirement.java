/*
 * Tells whether a screen needs Yahoo auth; every value except NONE reports required.
 */
package com.zaldedex.sportacular.yauth;

public enum YAuthRequirement {
	NONE,
	IMMEDIATE,
	LAZY;
	
	public boolean isRequired() {
		return !this.equals(NONE);
	}
}
