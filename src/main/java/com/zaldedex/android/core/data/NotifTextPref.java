/*
 * Notification text style choices with display labels, addressed by ordinal id.
 */
package com.zaldedex.android.core.data;

@SuppressWarnings("javadoc")
public enum NotifTextPref {
	Default("Default"), Light("Light"), Dark("Dark");

	/**
	 * Kept in declaration order, so label index i matches fromId(i).
	 */
	private static final String[] labels = { "Default", "Light", "Dark" };

	private String label = "";

	private NotifTextPref(String label) {
		this.label = label;
	}
	
	public String label() {
		return this.label;
	}

	public static String[] toLabelArray() {
		return labels;
	}

	/**
	 * Ids outside 0..2 throw ArrayIndexOutOfBoundsException.
	 */
	public static NotifTextPref fromId(int id) {
		return NotifTextPref.values()[id];
	}
}
