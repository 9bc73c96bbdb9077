/*
 * Wraps one Date, set at construction; the field cannot be reassigned.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

import java.util.Date;

public class DateMVO extends BaseObject{
	
	private final Date date;

	public DateMVO(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}
}
