/*
 * Lists race states and maps the numeric ids 1 to 4 onto them, with every other id giving UNKNOWN.
 * Each predicate tests for exactly one constant.
 */
package com.zaldedex.android.core.data.entity;

public enum RaceStatus
{
	UNKNOWN, SCHEDULED, QUALIFYING, INRACE, FINAL;

	/**
	 * The result does not depend on the constant it is called on. For example, fromId(3) gives
	 * INRACE, and fromId(0) or fromId(5) gives UNKNOWN.
	 */
	public RaceStatus fromId(int id)
    {
		RaceStatus raceStatus;
		switch (id)
		{
			case 1:
				raceStatus = SCHEDULED;
				break;
			case 2:
				raceStatus = QUALIFYING;
				break;
			case 3:
				raceStatus = INRACE;
				break;
			case 4:
				raceStatus = FINAL;
				break;
			default:
				raceStatus = UNKNOWN;
				break;
		}
		
	    return raceStatus;
    }

	public boolean isPreRace()
    {
	    return this == SCHEDULED;
	}

	public boolean isQualifying()
    {
	    return this == QUALIFYING;
	}

	public boolean isInRace()
    {
	    return this == INRACE;
	}

	public boolean isPostRace()
    {
	    return this == FINAL;
	}

	public boolean isUnknown()
    {
	    return this == UNKNOWN;
	}
}
