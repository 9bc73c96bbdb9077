/*
 * Lists tennis match statuses, each carrying a display label that display() returns.
 */
package com.zaldedex.android.core.data.entity;

public enum TennisMatchStatus
{
	// statuses
	SCHEDULED("Scheduled"),
	STARTED("Started"),
	SUSPENDED("Suspended"),
	FINAL("Final");

	private String display;

	TennisMatchStatus(String s)
	{
		this.display = s;
	}

	public String display()
	{
		return this.display;
	}
}
