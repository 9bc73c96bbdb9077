/*
 * Exposes a start time as a Date. ISimpleGame extends it.
 */
package com.zaldedex.android.core.data.entity;

import java.util.Date;

public interface HasStartTimeLocalDate {
	Date getStartTimeLocalDate();
}
