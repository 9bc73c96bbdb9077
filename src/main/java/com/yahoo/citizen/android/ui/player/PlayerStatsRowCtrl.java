/*
 * Fills one ranked row of a player statistics list: render reuses the row view it is given, or
 * builds a new one by nesting the player data layout inside a bevel frame. It then writes the
 * rank, team, position and name, hides the more-arrow for sports without player cards, and starts
 * a headshot load for sports that have headshots. It finishes by calling renderStats. renderStats
 * fills a primary value from the chosen sort stat and three labelled secondary slots chosen by
 * sport and stat category. Any exception in renderStats is logged, not thrown, so a bad stats
 * record leaves a partly filled row instead of failing the list.
 */
package com.yahoo.citizen.android.ui.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.citizen.vdata.data.PlayerStatMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;

import java.util.Map;

/**
 * The only fields are the formatter and the lazy image helper, so one instance can render any
 * number of rows; every call works only on the view passed in.
 */
public class PlayerStatsRowCtrl extends FuelBaseObject {

    /**
     * Used only to build the player's display name in render.
     */
    private final Formatter fmt;

    /**
     * Resolved through Lazy with this object as owner; get() is only called when the sport has
     * headshots, so sports without them never touch the helper.
     */
    private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * The formatter is kept as given and used for every row this controller renders.
     */
    public PlayerStatsRowCtrl(Formatter fmt) {
        this.fmt = fmt;
    }

    /**
     * Sets up the parameterized row layout with all the parameterized player data.
     */
    public View render(View convertView, Sport sport, PlayerStatMVO stats, int rank, PlayerStatType sort, LayoutInflater inflater) {
        // A null convertView means there is no recycled row, so a fresh one is built; otherwise
        // the existing hierarchy is refilled, and every field below must be overwritten or it
        // keeps the earlier player's values.
        if (convertView == null) {
            // Inflating with a null parent attaches the frame to nothing here; the caller receives
            // it as the return value and places it in the list.
            convertView = inflater.inflate(R.layout.bevel_1top_1bot, null);
            // The data row is inflated separately so it can be nested inside the frame's container
            // rather than replacing the frame.
            View dataView = inflater.inflate(R.layout.playerstats_player_data_row, null);
            // The bevel layout must contain a ViewGroup with this id, or the cast or addView
            // fails; after nesting, findViewById on convertView also finds every view of the data
            // row.
            ViewGroup container = (ViewGroup) convertView.findViewById(R.id.container);
            container.addView(dataView);
        }

        // initializing
        ImageView imageCutoutView = (ImageView) convertView.findViewById(R.id.playerImageCutout);
        // The cutout is hidden on every call, including recycled rows, so an earlier player's
        // image is not left on screen; only the headshot load below receives this view afterwards.
        imageCutoutView.setVisibility(View.INVISIBLE);

        // set values
        PlayerMVO playerMVO = stats.getPlayer();
        // The team text comes from the sport, given both the stat record's team name and the
        // player's team location, so each sport can decide how a team is shown.
        String teamName = sport.getTeamDisplayName(stats.getTeamName(), playerMVO.getTeamLocation());
        // The name comes from the formatter rather than straight from the player object.
        String playerName = fmt.getPlayerDisplayName(playerMVO);
        String playerPosition = playerMVO.getPosition();
        // rank is zero-based, so position 0 in the list shows as "1." and position 9 as "10.".
        String playerRank = (rank + 1) + ".";

        ((TextView) convertView.findViewById(R.id.playerrank)).setText(playerRank);
        ((TextView) convertView.findViewById(R.id.playerteam)).setText(teamName);
        ((TextView) convertView.findViewById(R.id.playerposition)).setText(playerPosition);
        ((TextView) convertView.findViewById(R.id.playername)).setText(playerName);

        // When the sport has no player card, the right-hand arrow is removed entirely with GONE,
        // so it takes no space in the row.
        if (!sport.hasPlayerCard()) {
            // hide arrows if no player cards
            ViewFinder.find(convertView, R.id.more_img).setVisibility(View.GONE);
        }
        // Only sports reporting headshots trigger an image request; for others the cutout stays
        // invisible from the step above.
        if (sport.hasHeadshots()) {
            Context c = inflater.getContext();
            // The target width is read in pixels from a dimension resource, so the requested image
            // size follows the device density.
            int pxImageWidth = c.getResources().getDimensionPixelSize(R.dimen.headshotCutoutMediumWidthFixed);
            // The load is asynchronous and keyed by the player's id from the stats record, so
            // render returns before the image arrives.
            imageHelper.get().loadHeadshotCutoutImageAsync(stats.getPlayer().getPlayerCsnId(), 
                    imageCutoutView, true, pxImageWidth, false);
        }

        // Stats are filled last, after the shared fields, and the same view is returned so the
        // caller can reuse it for the next bind.
        renderStats(convertView, sport, stats, rank, sort, inflater);
        return convertView;
    }

    // Render a row with the given row's details
    protected void renderStats(View convertView, Sport sport, PlayerStatMVO data, int rank, PlayerStatType stat, LayoutInflater inflater) {
        // The whole body is guarded, so a null stats container, a missing view or any other
        // runtime failure is logged and the row keeps whatever was set before the failure. Slots 1
        // to 3 are blanked first so a recycled row shows nothing in them when no sport or category
        // branch below matches. Slot 0 is not blanked because it is always set next. Map lookups
        // that miss return null, which TextView shows as empty text.
        try {
            // Defaults
            ((TextView) convertView.findViewById(R.id.statvalue1)).setText("");
            ((TextView) convertView.findViewById(R.id.statlabel1)).setText("");
            ((TextView) convertView.findViewById(R.id.statvalue2)).setText("");
            ((TextView) convertView.findViewById(R.id.statlabel2)).setText("");
            ((TextView) convertView.findViewById(R.id.statvalue3)).setText("");
            ((TextView) convertView.findViewById(R.id.statlabel3)).setText("");

            // Fetch
            Map<String, String> stats = data.getStats().getData();
            // The view's context is needed to resolve the short localized label of each stat
            // through getStatShort.
            Context c = convertView.getContext();

            // Primary stat
            ((TextView) convertView.findViewById(R.id.statvalue0)).setText(stats.get(stat.getStatType()));

            // Secondary stats
            if (Sport.MLB.equals(sport)) {
                // Pitching shows a wins-losses record in slot 1 with no label, e.g. wins "12" and
                // losses "5" give "12-5"; if either key is missing, string concatenation produces
                // the text "null" in its place. A baseball stat that is neither pitching nor
                // batting leaves all three slots blank.
                if (stat.isPitching()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats.get(PlayerStatType.BASEBALL_PITCHING_WINS
                            .getStatType())
                            + "-"
                            + stats.get(PlayerStatType.BASEBALL_PITCHING_LOSSES.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1)).setText("");

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.BASEBALL_PITCHING_EARNED_RUN_AVERAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.BASEBALL_PITCHING_EARNED_RUN_AVERAGE.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.BASEBALL_PITCHING_WALKS_PLUS_HITS_PER_INNING_PITCHED.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.BASEBALL_PITCHING_WALKS_PLUS_HITS_PER_INNING_PITCHED
                                    .getStatShort(c));

                } else if (stat.isBatting()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.BASEBALL_BATTING_BATTING_AVERAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.BASEBALL_BATTING_BATTING_AVERAGE.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.BASEBALL_BATTING_ON_BASE_PERCENT.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.BASEBALL_BATTING_ON_BASE_PERCENT.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.BASEBALL_BATTING_SLUGGING_PERCENT.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.BASEBALL_BATTING_SLUGGING_PERCENT.getStatShort(c));

                }
            } else if (sport.isFootball()) {
                // The football categories are tested in order and the first match wins; each
                // chooses three stats of its own group, and a stat in none of them leaves the
                // secondary slots blank.
                if (stat.isPassing()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PASSING_YARDS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_PASSING_YARDS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PASSING_TOUCHDOWNS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_PASSING_TOUCHDOWNS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PASSING_INTERCEPTIONS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_PASSING_INTERCEPTIONS.getStatShort(c));

                } else if (stat.isRushing()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RUSHING_YARDS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_RUSHING_YARDS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RUSHING_AVERAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_RUSHING_AVERAGE.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RUSHING_TOUCHDOWNS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_RUSHING_TOUCHDOWNS.getStatShort(c));

                } else if (stat.isReceiving()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RECEIVING_RECEPTIONS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_RECEIVING_RECEPTIONS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RECEIVING_YARDS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_RECEIVING_YARDS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_RECEIVING_TOUCHDOWNS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_RECEIVING_TOUCHDOWNS.getStatShort(c));

                } else if (stat.isKicking()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_KICKING_TOTAL_ATTEMPTED.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_KICKING_TOTAL_ATTEMPTED.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_KICKING_TOTAL_MADE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_KICKING_TOTAL_MADE.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_KICKING_LONG.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_KICKING_LONG.getStatShort(c));

                } else if (stat.isPunting()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PUNTING_PUNTS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_PUNTING_PUNTS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PUNTING_LONGEST.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_PUNTING_LONGEST.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_PUNTING_AVERAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_PUNTING_AVERAGE.getStatShort(c));

                } else if (stat.isDefense()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.FOOTBALL_DEFENSE_INTERCEPTIONS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.FOOTBALL_DEFENSE_INTERCEPTIONS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.FOOTBALL_DEFENSE_SACKS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.FOOTBALL_DEFENSE_SACKS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.FOOTBALL_DEFENSE_TOTAL_TACKLES.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.FOOTBALL_DEFENSE_TOTAL_TACKLES.getStatShort(c));

                }

            } else if (Sport.NBA.equals(sport) || Sport.NCAABB.equals(sport) || Sport.NCAAWBB.equals(sport)
                    || Sport.WNBA.equals(sport)) {
                // These defaults only survive until the three map lookups below assign over them;
                // after that a missing key leaves null, shown as empty, not "0.00".
                String pointsPerGame = "0.00";
                String reboundsPerGame = "0.00";
                String assistsPerGame = "0.00";

                // This inner guard keeps a failure in the per-game fallback from skipping the slot
                // updates below; whatever values were assigned before the failure are still shown.
                try {
                    pointsPerGame = stats.get(PlayerStatType.BASKETBALL_OFFENSE_POINTS_PER_GAME
                            .getStatType());
                    reboundsPerGame = stats
                            .get(PlayerStatType.BASKETBALL_OFFENSE_TOTAL_REBOUNDS_PER_GAME.getStatType());
                    assistsPerGame = stats
                            .get(PlayerStatType.BASKETBALL_OFFENSE_ASSISTS_PER_GAME.getStatType());

                    // If any one per-game value is absent, all three are recomputed from season
                    // totals, replacing even the ones that were present.
                    if (pointsPerGame == null || reboundsPerGame == null || assistsPerGame == null) {
                        // Each total must be present and a plain integer; a missing key passes
                        // null to parseInt and a value such as "12.5" is rejected, and either one
                        // throws NumberFormatException into the catch below.
                        int gamesPlayed = Integer.parseInt(stats
                                .get(PlayerStatType.BASKETBALL_OFFENSE_GAMES.getStatType()));
                        int pointsTotal = Integer.parseInt(stats
                                .get(PlayerStatType.BASKETBALL_OFFENSE_POINTS_SCORED.getStatType()));
                        int reboundsTotal = Integer.parseInt(stats
                                .get(PlayerStatType.BASKETBALL_OFFENSE_TOTAL_REBOUNDS.getStatType()));
                        int assistsTotal = Integer.parseInt(stats
                                .get(PlayerStatType.BASKETBALL_OFFENSE_ASSISTS.getStatType()));

                        // Casting to float avoids integer division: 250 points over 20 games gives
                        // 12.5 and prints "12.5" rather than 12. Zero games does not throw; it
                        // yields Infinity or NaN text. The format uses the default locale, so the
                        // decimal mark can be a comma.
                        pointsPerGame = String.format("%.1f", (pointsTotal / (float) gamesPlayed));
                        reboundsPerGame = String.format("%.1f", (reboundsTotal / (float) gamesPlayed));
                        assistsPerGame = String.format("%.1f", (assistsTotal / (float) gamesPlayed));
                    }
                } catch (Exception e) {
                    // Logged and swallowed so the basketball slots are still written with whatever
                    // values were reached.
                    SLog.e(e);
                }
                ((TextView) convertView.findViewById(R.id.statvalue1)).setText(pointsPerGame);
                ((TextView) convertView.findViewById(R.id.statlabel1))
                        .setText(PlayerStatType.BASKETBALL_OFFENSE_POINTS_PER_GAME.getStatShort(c));

                ((TextView) convertView.findViewById(R.id.statvalue2)).setText(assistsPerGame);
                ((TextView) convertView.findViewById(R.id.statlabel2))
                        .setText(PlayerStatType.BASKETBALL_OFFENSE_ASSISTS_PER_GAME.getStatShort(c));

                ((TextView) convertView.findViewById(R.id.statvalue3)).setText(reboundsPerGame);
                ((TextView) convertView.findViewById(R.id.statlabel3))
                        .setText(PlayerStatType.BASKETBALL_OFFENSE_TOTAL_REBOUNDS_PER_GAME.getStatShort(c));

            } else if (Sport.NHL.equals(sport)) {
                // Hockey shows goals, assists and points for offense stats, or wins, goals against
                // average and save percentage for goaltending; any other hockey stat leaves the
                // slots blank.
                if (stat.isOffense()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.HOCKEY_OFFENSE_GOALS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.HOCKEY_OFFENSE_GOALS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.HOCKEY_OFFENSE_ASSISTS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.HOCKEY_OFFENSE_ASSISTS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.HOCKEY_OFFENSE_POINTS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.HOCKEY_OFFENSE_POINTS.getStatShort(c));

                } else if (stat.isGoalTending()) {

                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.HOCKEY_GOALTENDING_WINS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.HOCKEY_GOALTENDING_WINS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.HOCKEY_GOALTENDING_GOALS_AGAINST_AVERAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.HOCKEY_GOALTENDING_GOALS_AGAINST_AVERAGE.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.HOCKEY_GOALTENDING_SAVE_PERCENTAGE.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.HOCKEY_GOALTENDING_SAVE_PERCENTAGE.getStatShort(c));

                }
            } else if (sport.isSoccer()) {
                // Soccer shows shots, goals and assists for offense stats, or goals conceded,
                // clean sheets and saves for goalkeeper stats; any other soccer stat leaves the
                // slots blank.
                if (stat.isOffense()) {
                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.YSOCCER_OFFENSE_SHOTS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.YSOCCER_OFFENSE_SHOTS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.YSOCCER_OFFENSE_GOALS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.YSOCCER_OFFENSE_GOALS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.YSOCCER_OFFENSE_ASSISTS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.YSOCCER_OFFENSE_ASSISTS.getStatShort(c));

                } else if (stat.isGoalie()) {

                    ((TextView) convertView.findViewById(R.id.statvalue1)).setText(stats
                            .get(PlayerStatType.YSOCCER_GOALKEEPER_GOALS_CONCEDED.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel1))
                            .setText(PlayerStatType.YSOCCER_GOALKEEPER_GOALS_CONCEDED.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue2)).setText(stats
                            .get(PlayerStatType.YSOCCER_GOALKEEPER_CLEAN_SHEETS.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel2))
                            .setText(PlayerStatType.YSOCCER_GOALKEEPER_CLEAN_SHEETS.getStatShort(c));

                    ((TextView) convertView.findViewById(R.id.statvalue3)).setText(stats
                            .get(PlayerStatType.YSOCCER_GOALKEEPER_SAVES.getStatType()));
                    ((TextView) convertView.findViewById(R.id.statlabel3))
                            .setText(PlayerStatType.YSOCCER_GOALKEEPER_SAVES.getStatShort(c));

                }
            }
        } catch (Exception e) {
            // Any failure while filling stats ends here; the row stays as far as it was filled,
            // with the blanked defaults in any slots not reached.
            SLog.e(e);
        }
    }
}
