package com.yahoo.citizen.vdata.data;

import java.util.Date;

/**
 * Implemented by objects that have a local start date.
 */
public interface HasStartTimeLocalDate {
	/**
	 * Returns a java.util.Date; this interface sets no rule about null.
	 */
	public Date getStartTimeLocalDate();
}
