/*
 * Marks which team, away or home, a value belongs to, converting from character codes or
 * one-letter strings and back to a numeric JSON code.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.StrUtl;

public enum AwayHome {
	AWAY, HOME;

	/**
	 * 0 and -1 mean no value and give null; 65 (the code of 'A') gives AWAY, and every other value
	 * gives HOME.
	 */
	public static AwayHome parseInt(int inAsciiValueOrNull) {
		AwayHome res = null;
		if ((inAsciiValueOrNull == -1 || inAsciiValueOrNull == 0)) {
			// Skip
		} else if (inAsciiValueOrNull == 65) {
			res = AWAY;
		} else {
			res = HOME;
		}
		return res;
	}

	public static AwayHome parseString(String inStringOrNull) {
		return StrUtl.equals(inStringOrNull, "A") ? AWAY : StrUtl.equals(inStringOrNull, "H") ? HOME : null;
	}

	public int toJsonValue() {
		return this == AWAY ? 65 : 72;
	}

	public AwayHome inverse() {
		return this == AWAY ? HOME : AWAY;
	}

}
