package com.yahoo.citizen.vdata;

/**
 * Two-valued vertical side. Reordering the constants changes ordinal() and compareTo results.
 */
public enum TopBottom {
	TOP, BOTTOM;

}
