/*
 * Builds the fantasy stat text for one football player from a box score. getStatLine maps the
 * position code to one or two stat categories. For each category, an add method filters that
 * category's cached away-then-home list by the player's id, appends one formatted resource line
 * per match and logs a warning when nothing matched. Lines appear in the order the add methods are
 * called and are joined by newlines; if none were added, the no-stats resource text is returned.
 * Each category list is built on its first request and kept in a field for the life of the
 * instance.
 */
package com.yahoo.citizen.android.core.util.format.fantasy;

import android.content.Context;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.football.FootballBoxScore;
import com.yahoo.citizen.vdata.data.football.FootballDefenseStat;
import com.yahoo.citizen.vdata.data.football.FootballKickingStat;
import com.yahoo.citizen.vdata.data.football.FootballPassingStat;
import com.yahoo.citizen.vdata.data.football.FootballReceivingStat;
import com.yahoo.citizen.vdata.data.football.FootballRushingStat;
import com.yahoo.citizen.vdata.util.FunctionsV;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class FantasyStatLineProviderFootball extends BaseObject implements FantasyStatLineProvider<FootballBoxScore> {
    private final FootballBoxScore        boxScore;
    /**
     * The five category lists start as null and are filled lazily by their getters, so only the
     * categories some requested position needs are ever built.
     */
    private List<FootballPassingStat>     passingStats;
    private List<FootballRushingStat>     rushingStats;
    private List<FootballReceivingStat>   receivingStats;
    private List<FootballKickingStat>     kickingStats;
    private List<FootballDefenseStat>     defenseStats;
    private final Context                 context;

    public FantasyStatLineProviderFootball(Context context, FootballBoxScore boxScore) {
        super();
        this.context = context;
        this.boxScore = boxScore;
    }

    /**
     * Joins the away passing rows and then the home passing rows once; later calls return the
     * stored list. The other four getters follow the same pattern for their own category.
     */
    public List<FootballPassingStat> getPassingStats() {
        if (passingStats == null) {
            Lists.Builder<FootballPassingStat> builder = new Lists.Builder<FootballPassingStat>();
            builder.addAll(boxScore.getAwayPassingStats()).addAll(boxScore.getHomePassingStats());
            passingStats = builder.build();
        }
        return passingStats;
    }

    public List<FootballRushingStat> getRushingStats() {
        if (rushingStats == null) {
            Lists.Builder<FootballRushingStat> builder = new Lists.Builder<FootballRushingStat>();
            builder.addAll(boxScore.getAwayRushingStats()).addAll(boxScore.getHomeRushingStats());
            rushingStats = builder.build();
        }
        return rushingStats;
    }

    public List<FootballReceivingStat> getReceivingStats() {
        if (receivingStats == null) {
            Lists.Builder<FootballReceivingStat> builder = new Lists.Builder<FootballReceivingStat>();
            builder.addAll(boxScore.getAwayReceivingStats()).addAll(boxScore.getHomeReceivingStats());
            receivingStats = builder.build();
        }
        return receivingStats;
    }

    public List<FootballKickingStat> getKickingStats() {
        if (kickingStats == null) {
            Lists.Builder<FootballKickingStat> builder = new Lists.Builder<FootballKickingStat>();
            builder.addAll(boxScore.getAwayKickingStats()).addAll(boxScore.getHomeKickingStats());
            kickingStats = builder.build();
        }
        return kickingStats;
    }

    public List<FootballDefenseStat> getDefenseStats() {
        if (defenseStats == null) {
            Lists.Builder<FootballDefenseStat> builder = new Lists.Builder<FootballDefenseStat>();
            builder.addAll(boxScore.getAwayDefenseStats()).addAll(boxScore.getHomeDefenseStats());
            defenseStats = builder.build();
        }
        return defenseStats;
    }

    @Override
    public String getStatLine(String athleteCsnId, String position) {
        List<String> lines = Lists.newArrayList();

        // A QB gets a passing line before a rushing line. For example, a QB with one passing row
        // and no rushing row returns only the passing line, and a rushing warning is logged.
        if (StrUtl.equals(position, "QB")) {
            addPassingString(athleteCsnId, lines);
            addRushingString(athleteCsnId, lines);
        }
        else if (StrUtl.equals(position, "RB")) {
            addRushingString(athleteCsnId, lines);
            addReceivingString(athleteCsnId, lines);
        }
        else if (StrUtl.equals(position, "WR") || StrUtl.equals(position, "TE")) {
            addReceivingString(athleteCsnId, lines);
            addRushingString(athleteCsnId, lines);
        }
        else if (StrUtl.equals(position, "K")) {
            addKickingString(athleteCsnId, lines);
        }
        else {
            addDefenseString(athleteCsnId, lines);
        }
        // The list is empty only when every add method called for this position found no matching
        // row.
        return lines.isEmpty() ? context.getResources().getString(R.string.fantasy_no_game_stats) : Joiner.on("\n").join(lines);
    }

    private void addPassingString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<FootballPassingStat> matching = Iterables.filter(getPassingStats(), predicate);
        // Records whether the filtered iterable produced anything, because the warning must be
        // logged only when the loop body never ran.
        boolean found = false;
        for (FootballPassingStat stat : matching) {
            found = true;
            // The arguments fill the resource's placeholders by position, so their order here must
            // stay in step with the format string.
            lines.add(context.getString(R.string.fantasy_football_passer,
                    stat.getCompletions(),
                    stat.getAttempts(),
                    stat.getYards(),
                    stat.getTouchdowns(),
                    stat.getInterceptions()));
        }
        // The warning is only logged. The caller still gets whatever lines the other categories
        // added, or the no-stats text.
        if (!found) {
            SLog.w("no passing stat for player %s", athleteCsnId);
        }
    }

    /**
     * Called for the QB, RB, WR and TE positions, so a missing rushing row logs a warning for a
     * player in any of them.
     */
    private void addRushingString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<FootballRushingStat> matching = Iterables.filter(getRushingStats(), predicate);
        boolean found = false;
        for (FootballRushingStat stat : matching) {
            found = true;
            lines.add(context.getString(R.string.fantasy_football_rusher,
                    stat.getAttempts(),
                    stat.getYards(),
                    stat.getTouchdowns(),
                    stat.getFumblesLost()));
        }
        if (!found) {
            SLog.w("no rushing stat for player %s", athleteCsnId);
        }
    }

    private void addReceivingString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<FootballReceivingStat> matching = Iterables.filter(getReceivingStats(), predicate);
        boolean found = false;
        for (FootballReceivingStat stat : matching) {
            found = true;
            lines.add(context.getString(R.string.fantasy_football_receiver,
                    stat.getReceptions(),
                    stat.getYards(),
                    stat.getTouchdowns()));
        }
        if (!found) {
            SLog.w("no receiving stat for player %s", athleteCsnId);
        }
    }

    private void addKickingString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<FootballKickingStat> matching = Iterables.filter(getKickingStats(), predicate);
        boolean found = false;
        for (FootballKickingStat stat : matching) {
            found = true;
            lines.add(context.getString(R.string.fantasy_football_kicker,
                    stat.getFieldGoals(),
                    stat.getFieldGoalAttempts(),
                    stat.getExtraPoints(),
                    stat.getExtraPointAttempts()));
        }
        if (!found) {
            SLog.w("no kicking stat for player %s", athleteCsnId);
        }
    }

    /**
     * Reached for every position not matched above, so a player with an unexpected code and no
     * defense row gets a warning plus the no-stats text.
     */
    private void addDefenseString(String athleteCsnId, List<String> lines) {
        FunctionsV.PredicatePlayerCsnId predicate = new FunctionsV.PredicatePlayerCsnId(athleteCsnId);
        Iterable<FootballDefenseStat> matching = Iterables.filter(getDefenseStats(), predicate);
        boolean found = false;
        for (FootballDefenseStat stat : matching) {
            found = true;
            lines.add(context.getString(R.string.fantasy_football_team_defense_individual,
                    stat.getTackles(),
                    stat.getSacks(),
                    stat.getInterceptions(),
                    stat.getFumblesForced(),
                    stat.getFumblesRecovered(),
                    stat.getPassesDeflected()));
        }
        if (!found) {
            SLog.w("no defense stat for player %s", athleteCsnId);
        }
    }
}
