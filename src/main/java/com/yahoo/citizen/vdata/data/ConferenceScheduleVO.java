/*
 * Holds a named schedule whose bit field arrives as a comma-separated string of longs.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class ConferenceScheduleVO extends BaseObject{

	private String name;
	private String bitField;

	public String getName() {
		return name;
	}
	
	/**
	 * Parses the string anew on each call, e.g. "5,0,12" gives [5, 0, 12]; a piece that is not a
	 * long, such as an empty one, throws NumberFormatException.
	 */
	public long[] getBitField() {
		String [] parsedStrings = bitField.split(",");
		long[] parsedLongs = new long[parsedStrings.length];
		for (int i=0; i < parsedStrings.length; i++) {
			parsedLongs[i] = Long.valueOf(parsedStrings[i]);
		}
		return parsedLongs;
	}

	@Override
	public String toString() {
		return "ConferenceScheduleVO [name=" + name + ", bitField=" + bitField
				+ "]";
	}

}
