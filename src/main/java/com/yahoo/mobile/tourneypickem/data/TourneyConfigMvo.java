/*
 * Holds the tournament configuration parsed by Gson and turns its raw strings into the values the
 * bracket needs. getRegionNames splits a comma-separated list into exactly four region names and
 * falls back to placeholders when it cannot. getPhase maps the pickStatus text onto a BracketPhase
 * and falls back to the first phase. The refresh intervals are returned as plain seconds with no
 * defaulting, so a missing key reads as 0.
 */
package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.tourneypickem.TourneyBracketController;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.tourneypickem.util.TLog;

import java.util.List;

public class TourneyConfigMvo {
    private boolean appUpdateRequired;
    @SuppressWarnings("unused")
    private boolean failSafeToWeb;
    @SuppressWarnings("unused")
    private int gameKey;
    private String pickStatus;
    private int configAutoRefreshIntervalSecs;
    /**
     * Returned by getGamesAutoRefreshIntervalSecs, even though the JSON key uses the bracket name.
     */
    private int bracketAutoRefreshIntervalSecs;
    private String regionNamesInFinalFourMatchupsOrder;

    public int getGamesAutoRefreshIntervalSecs() {
        return bracketAutoRefreshIntervalSecs;
    }

    public int getConfigAutoRefreshIntervalSecs() {
        return configAutoRefreshIntervalSecs;
    }

    /**
     * The list keeps the order of the config string, which is the order in which regions meet in
     * the Final Four. For example, "East,West,South,Midwest" yields those four names.
     * "East,West,South" has three, so the size check throws and Region 1 to Region 4 are returned
     * instead. A new list is built on every call.
     */
    public List<String> getRegionNames() {
        // configuration region names in order of matchups in the final four
        List<String> regions;
        try {
            Iterable<String> regionl = Splitter.on(",").split(regionNamesInFinalFourMatchupsOrder);
            if (Iterables.size(regionl) != 4) {
                throw new IllegalStateException("didn't have 4 regions");
            }
            regions = Lists.newArrayList(regionl);
        } catch (Exception e) {
            // Any parsing failure, including a wrong count, is logged with the raw value and never
            // reaches the caller.
            TLog.e(e, "could not parse regions: %s", regionNamesInFinalFourMatchupsOrder);
            regions = Lists.newArrayList("Region 1", "Region 2", "Region 3", "Region 4");
        }
        return regions;
    }

    public boolean isAppUpdateRequired() {
        return appUpdateRequired;
    }

    public int getGameKey() {
        return gameKey;
    }

    public TourneyBracketController.BracketPhase getPhase() {
        TourneyBracketController.BracketPhase phase;
        // Matching is exact on the lowercase strings preedit, edit and postedit. Anything else,
        // such as "Edit" or an absent status, logs a warning and yields PHASE1_PreEdit.
        if (StrUtl.equals(pickStatus, "preedit")) {
            phase = TourneyBracketController.BracketPhase.PHASE1_PreEdit;
        } else if (StrUtl.equals(pickStatus, "edit")) {
            phase = TourneyBracketController.BracketPhase.PHASE2_Edit;
        } else if (StrUtl.equals(pickStatus, "postedit")) {
            phase = TourneyBracketController.BracketPhase.PHASE3_PostEdit;
        } else {
            TLog.w("could not interpret phase %s, defaulting to phase 1 [preEdit]", pickStatus);
            phase = TourneyBracketController.BracketPhase.PHASE1_PreEdit;
        }
        return phase;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("TourneyConfigMvo{");
        sb.append("appUpdateRequired=").append(appUpdateRequired);
        sb.append(", failSafeToWeb=").append(failSafeToWeb);
        sb.append(", gameKey=").append(gameKey);
        sb.append(", pickStatus='").append(pickStatus).append('\'');
        sb.append(", configAutoRefreshIntervalSecs=").append(configAutoRefreshIntervalSecs);
        sb.append(", bracketAutoRefreshIntervalSecs=").append(bracketAutoRefreshIntervalSecs);
        sb.append(", regionNamesInFinalFourMatchupsOrder='").append(regionNamesInFinalFourMatchupsOrder).append('\'');
        sb.append(", configAutoRefreshIntervalSecs=").append(configAutoRefreshIntervalSecs);
        sb.append('}');
        return sb.toString();
    }
}
