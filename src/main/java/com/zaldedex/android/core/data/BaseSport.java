/*
 * Plain holder for a sport's short and long names, numeric id and league symbol. It is filled
 * either by the four-argument constructor or, after the no-argument one, by setters. The names and
 * id can only be changed from subclasses or this package, while the league symbol setter is
 * public.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseObject;

public class BaseSport extends BaseObject {

	private String	shortName;
	private String	longName;
	private long	sportId;
	private String csnLeagueSymbol;

	public BaseSport() {}

	public BaseSport( String shortName, String longName, long sportId, String csnLeagueSymbol) {
		this.shortName = shortName;
		this.longName = longName;
		this.sportId = sportId;
		this.csnLeagueSymbol = csnLeagueSymbol;
	}

	public String getShortName() { return this.shortName; }
	protected void setShortName(String shortName) { this.shortName = shortName; }

	public String getLongName() { return this.longName; }
	protected void setLongName(String longName) { this.longName = longName; }

	public long getSportId() { return this.sportId; }
	protected void setSportId(long sportId) { this.sportId = sportId; }
	
	public String getCsnLeagueSymbol() { return this.csnLeagueSymbol; }
	public void setCsnLeagueSymbol( String csnLeagueSymbol) { this.csnLeagueSymbol = csnLeagueSymbol; }
}
