/*
 * Holds matchup preview data: team info looked up by the given team id, and a comma-separated list
 * of rounds that show a matchup video.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.citizen.common.StrUtl;

import java.util.Collection;
import java.util.Map;

public class MatchupPreviewMvo {

    private Map<String, NcaabTeamInfoMvo> teamInfoMap;
    private String roundsToShowMatchupVideo;

    public NcaabTeamInfoMvo getTeamInfo(String teamCsnId) {
        // Returns null both when no map was loaded and when the id is absent.
        return teamInfoMap == null ? null : teamInfoMap.get(teamCsnId);
    }

    public boolean showVideoForRound(int round) {
        if (StrUtl.isEmpty(roundsToShowMatchupVideo)) {
            return false;
        }
        // The round is compared as its decimal string with each token, so "1,2,5" matches round 2
        // but not round 3.
        final Collection<String> tokens = Splitter.on(",").split(roundsToShowMatchupVideo);
        return Iterables.contains(tokens, String.valueOf(round));
    }

}
