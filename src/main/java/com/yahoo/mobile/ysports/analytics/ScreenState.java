/*
 * Pairs a sport and a screen space with a string key. The key is built once by toKey from both of
 * them plus optional extras, and SportTracker uses it to cache and reuse instances.
 */
package com.yahoo.mobile.ysports.analytics;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;

import java.util.Locale;

public class ScreenState {

    private String key;
    private ScreenSpace space;
    private Sport sport;
    
    public static final String toKey(Sport sport, ScreenSpace space, final String... extras)
    {
        String extrasString = StrUtl.joinComma((Object[]) extras);
        // ScreenSpace does not override toString, so the space appears as its constant name. A
        // null sport formats as "null", and when there are no extras the key ends with whatever
        // joinComma returns for them.
        return String.format("%s_%s_%s", sport, space, extrasString);
    }
    
    public static final String toKey(Locale locale, final String... extras)
    {
        String extrasString = StrUtl.joinComma((Object[]) extras);
        // This locale-based key variant does not include a sport or space.
        return String.format("%s_%s", locale, extrasString);
    }
    
    public ScreenState(Sport sport, ScreenSpace space, final String... extras)
    {
        this.sport = sport;
        this.space = space;
        this.key = ScreenState.toKey(sport, space, extras);
    }
    
    public Sport getSport() {
        return sport;
    }
    
    public ScreenSpace getSpace() {
        return space;
    }
    
    public String getKey() {
        return key;
    }
    
}
