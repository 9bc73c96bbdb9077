/*
 * Intent wrapper that adds a team id, stored as a long extra under YCSTeamIntent.teamCsnId, to the
 * sport held by SportacularIntent.
 */
package com.zaldedex.sportacular;

import android.content.Context;
import android.content.Intent;

import com.yahoo.citizen.common.Sport;

public class SportacularTeamIntent extends SportacularIntent {
    protected SportacularTeamIntent() {
        super();
    }

    public SportacularTeamIntent(Intent intent) {
        super(intent);
    }

    public SportacularTeamIntent(Class<? extends Context> cls, Sport sport, Long teamCsnId) {
        super(cls, sport);
        setTeamCsnId(teamCsnId);
    }

    protected SportacularTeamIntent(String action) {
        super(action);
    }

    public Long getTeamCsnId() {
        // Returns null when no team id was stored, because null is passed as the default.
        return getLong("YCSTeamIntent.teamCsnId", null);
    }

    public SportacularTeamIntent setTeamCsnId(Long teamCsnId) {
        putLong("YCSTeamIntent.teamCsnId", teamCsnId);
        return this;
    }
}
