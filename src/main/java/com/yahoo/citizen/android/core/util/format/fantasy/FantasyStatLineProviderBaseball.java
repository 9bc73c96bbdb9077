/*
 * Builds the fantasy stat text for one baseball player from a box score. getStatLine chooses
 * pitching rows when the position is exactly "P" and batting rows otherwise. It keeps the rows
 * whose id matches the player, formats each one with a string resource and joins the results with
 * newlines. The combined away-then-home lists are built on first use and cached in fields, so
 * later lookups on the same instance reuse them.
 */
package com.yahoo.citizen.android.core.util.format.fantasy;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.mlb.BaseballBoxScore;
import com.yahoo.citizen.vdata.data.mlb.BattingStat;
import com.yahoo.citizen.vdata.data.mlb.PitchingStat;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class FantasyStatLineProviderBaseball extends BaseObject implements FantasyStatLineProvider<BaseballBoxScore> {
    private final Context                 context;
    private final BaseballBoxScore        boxScore;
    /**
     * Null until getBattingStats first runs; after that it holds the away batters followed by the
     * home batters.
     */
    private List<BattingStat>             battingStats;
    private List<PitchingStat>            pitchingStats;

    public FantasyStatLineProviderBaseball(Context context, BaseballBoxScore boxScore) {
        super();
        this.context = context;
        this.boxScore = boxScore;
    }

    public List<BattingStat> getBattingStats() {
        if (battingStats == null) {
            Lists.Builder<BattingStat> builder = new Lists.Builder<BattingStat>();
            builder.addAll(boxScore.getAwayBattingStats()).addAll(boxScore.getHomeBattingStats());
            battingStats = builder.build();
        }
        return battingStats;
    }

    /**
     * Uses the same lazy pattern as getBattingStats. The first call joins the away and home
     * pitching stats, and later calls return the stored list.
     */
    public List<PitchingStat> getPitchingStats() {
        if (pitchingStats == null) {
            Lists.Builder<PitchingStat> builder = new Lists.Builder<PitchingStat>();
            builder.addAll(boxScore.getAwayPitchingStats()).addAll(boxScore.getHomePitchingStats());
            pitchingStats = builder.build();
        }
        return pitchingStats;
    }

    @Override
    public String getStatLine(String athleteCsnId, String position) {
        List<String> lines = Lists.newArrayList();
        // Only the exact code "P" selects pitching. Every other position, including an unlisted
        // one, is treated as a batter.
        if (StrUtl.equals(position, "P")) {
            addPitchingStat(athleteCsnId, lines);
        }
        else {
            addBattingString(athleteCsnId, lines);
        }
        // A player with no matching row gets the no-stats resource text instead of an empty
        // string. For example, two matching rows give two formatted lines separated by one
        // newline.
        return lines.isEmpty() ? context.getResources().getString(R.string.fantasy_no_game_stats) : Joiner.on("\n").join(lines);
    }

    private void addBattingString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        // Every batting row whose id matches adds its own line, so a player listed twice in the
        // box score shows up as two lines.
        Iterable<BattingStat> matching = Iterables.filter(getBattingStats(), predicate);
        for (BattingStat stat : matching) {
            lines.add(context.getString(R.string.fantasy_baseball_batter,
                    stat.getHits(),
                    stat.getAtBats(),
                    stat.getRuns(),
                    stat.getRBIs(),
                    stat.getHomeruns(),
                    stat.getStolenBases()));
        }
    }

    private void addPitchingStat(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<PitchingStat> matching = Iterables.filter(getPitchingStats(), predicate);
        for (PitchingStat stat : matching) {
            // The arguments fill the resource's placeholders by position, so reordering them
            // changes which value appears in each slot of the formatted line.
            lines.add(context.getString(R.string.fantasy_baseball_pitcher,
                    stat.getInningsPitched(),
                    stat.getEarnedRuns(),
                    stat.getHits(),
                    stat.getWalks(),
                    stat.getStrikeouts(),
                    stat.getPitchCount()));
        }
    }
}
