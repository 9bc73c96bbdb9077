/*
 * Subtype of SportsPage that adds no members of its own.
 */
package com.yahoo.mobile.ysports;

public class SportsLegacyPage extends SportsPage {
    
}
