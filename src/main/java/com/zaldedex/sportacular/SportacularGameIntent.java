/*
 * Intent wrapper that adds a game id, stored as a string extra under csnGameId, to the sport held
 * by SportacularIntent. The setter returns this so calls can be chained.
 */
package com.zaldedex.sportacular;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.common.Sport;

public class SportacularGameIntent extends SportacularIntent {
    protected SportacularGameIntent() {
        super();
    }

    public SportacularGameIntent(Intent intent) {
        super(intent);
    }

    public SportacularGameIntent(Class<? extends Context> cls, Sport sport, String csnGameId) {
        super(cls, sport);
        setCsnGameId(csnGameId);
    }

    protected SportacularGameIntent(String action) {
        super(action);
    }

    public SportacularGameIntent setCsnGameId(String csnGameId) {
        putString("csnGameId", csnGameId);
        return this;
    }

    public String getCsnGameId() {
        // An intent with no stored id reads back as an empty string, not null.
        return getString("csnGameId", "");
    }
}
