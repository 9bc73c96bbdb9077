package com.yahoo.citizen.common;

/**
 * Thrown when a sport is not supported by the app.
 */
public class UnsupportedSportException extends Exception {

	public UnsupportedSportException(String message) {
		super(message);
	}

	/**
	 * Here message is a String.format pattern; the one-argument constructor uses it verbatim.
	 */
	public UnsupportedSportException(String message, Object... args) {
		super(String.format(message, args));
	}
	
}
