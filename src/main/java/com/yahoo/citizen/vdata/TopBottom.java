package com.yahoo.citizen.vdata;

/**
 * Two-valued vertical side. Reordering the constants changes ordinal() and compareTo results.
 */
public enum TopBottom {
	TOP, BOTTOM;

	/**
	 * The other one: BOTTOM for TOP and TOP for BOTTOM.
	 */
	public TopBottom inverse() {
		return this == TOP ? BOTTOM : TOP;
	}
}
