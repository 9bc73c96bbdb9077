/*
 * Location preference choices with display labels; each option's ordinal serves as its id.
 */
package com.zaldedex.android.core.data;

@SuppressWarnings("javadoc")
public enum LocationPref {
	GPS_WIFI("GPS & Wi-Fi"), GPS("GPS Only"), WIFI("Wi-Fi Only"), OFF("Off");

	/**
	 * Kept in declaration order, so index i of toLabelArray labels the same option as fromId(i).
	 */
	private static final String[] labels = { "GPS & Wi-Fi", "GPS Only",
			"Wi-Fi Only", "Off" };

	private String label = null;

	private LocationPref(String label) {
		this.label = label;
	}
	
	public String label() {
		return this.label;
	}

	public static String[] toLabelArray() {
		return labels;
	}

	/**
	 * Maps an ordinal back to its constant, e.g. 1 gives GPS; ids outside 0..3 throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public static LocationPref fromId(int id) {
		return LocationPref.values()[id];
	}
}
