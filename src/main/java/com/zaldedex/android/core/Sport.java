/*
 * Lists sport, league and feed keys as enum constants; UNK comes first, so its ordinal is zero.
 */
package com.zaldedex.android.core;

public enum Sport {
	UNK,
	FAV,
	TREND,
	MLB,
	NHL,
	NFL,
	NCAAFB,
	NBA,
	NCAABB,
	PGA,
	LPGA,
	PGAChamp,
	PGANationwide,
	PGAEurope,
	SPRINT,
	NWD,
	ATP,
	WTA,
	MLS,
	EPL,
	ESP,
	ITA,
	GER,
	ChampionsLeague,
	WCUP,
	Euro	
}
