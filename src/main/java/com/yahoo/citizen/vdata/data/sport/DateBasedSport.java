/*
 * Marker interface with no members, shaped like ConferenceBasedSport; it adds only a testable
 * type.
 */
package com.yahoo.citizen.vdata.data.sport;

public interface DateBasedSport {
}
