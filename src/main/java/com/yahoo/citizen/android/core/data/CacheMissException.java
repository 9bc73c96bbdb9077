/*
 * Checked exception CacheDao raises when a row's data file is missing or unreadable.
 */
package com.yahoo.citizen.android.core.data;

public class CacheMissException extends Exception{

	public CacheMissException(String message) {
		super(message);
	}
}
