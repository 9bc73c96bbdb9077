/*
 * Two record scopes, a single game or a whole season; the constant names are lowercase.
 */
package com.yahoo.citizen.vdata.data;

public enum StatsRecordType
{
    game,
    season;
}
