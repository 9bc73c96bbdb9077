/*
 * Shows both teams' soccer formations on a field, with one row of player views per formation line
 * plus a goalie row, next to per-team substitution strips and a bench list. setDataContext stores
 * a game key, onGetData fetches the game details into a field, and onRender reads that field,
 * checks both formations, and redraws only when either team's player rows differ from the last
 * ones drawn. Formation rows and bench rows are built in Runnables posted to the view's message
 * queue. Those Runnables read the homePlayers and awayPlayers fields when they run, not when they
 * were posted. The inflated layout supplies six home and six away row containers, so a formation
 * can fill at most MAX_ROWS rows.
 */
package com.yahoo.mobile.ysports.view.gamedetails.soccer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.AwayHome;
import com.yahoo.citizen.vdata.data.v2.game.GameDetailsSoccerYVO;
import com.yahoo.citizen.vdata.data.v2.game.SoccerGameSubstitutionYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.FormationSlotYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.TeamFormationRowsYVO;
import com.yahoo.citizen.vdata.data.v2.soccer.TeamFormationYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.generic.SectionHeaderOneField320w;

import java.util.List;

public class SoccerFieldView320w extends BaseDataLinearLayout {

    /**
     * Limit passed to the formatter when the bench header team names are set.
     */
    private static final int TEAM_NAME_MAX_LENGTH = 10;
    /**
     * Number of row containers per team in the layout, and the upper bound of the rows cleared
     * after a shorter formation.
     */
    private static final int MAX_ROWS = 6;

    // Data Types
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private DataKey gameDetailsDataKey;
    private GameDetailsSoccerYVO gameDetails;
    /**
     * Rows last accepted by setNewPlayers. They are compared with equals to skip redundant
     * redraws, and the posted row Runnables read them when they run.
     */
    private TeamFormationRowsYVO homePlayers;
    private TeamFormationRowsYVO awayPlayers;


    /**
     * Indexed by formation row, 0 through 5, and filled in the constructor from the inflated
     * layout.
     */
    private final LinearLayout[] homeRows = new LinearLayout[MAX_ROWS];
    private final LinearLayout[] awayRows = new LinearLayout[MAX_ROWS];
    private final LinearLayout homeSubsLL;
    private final LinearLayout awaySubsLL;
    private final SectionHeaderOneField320w benchHeader;
    private final TextView homeTeam, awayTeam;
    private final LinearLayout benchLL;

    public SoccerFieldView320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true places the merge layout's children directly in this
        // LinearLayout, so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_fieldview_320w, this, true);
        homeSubsLL = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_subs);
        homeRows[0] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row1);
        homeRows[1] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row2);
        homeRows[2] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row3);
        homeRows[3] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row4);
        homeRows[4] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row5);
        homeRows[5] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_home_row6);

        awaySubsLL = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_subs);
        awayRows[0] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row1);
        awayRows[1] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row2);
        awayRows[2] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row3);
        awayRows[3] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row4);
        awayRows[4] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row5);
        awayRows[5] = (LinearLayout) findViewById(R.id.gamedetails_fieldview_away_row6);

        benchHeader = (SectionHeaderOneField320w) findViewById(R.id.gamedetails_fieldview_bench_sectionheader);
        benchHeader.setText(context.getString(R.string.substitutes));
        homeTeam = (TextView) findViewById(R.id.gamedetails_fieldview_bench_header_home_name);
        awayTeam = (TextView) findViewById(R.id.gamedetails_fieldview_bench_header_away_name);
        benchLL = (LinearLayout) findViewById(R.id.gamedetails_fieldview_bench_list);
    }

    public void setDataContext(String gameCsnId) {
        // onGetData fetches through the key stored here, so this must be called before data is
        // requested.
        gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
        setDataContext(gameDetailsDataKey);
    }

    @Override
    public boolean onGetData(boolean allowRefresh) {
        // The cast assumes the service returns soccer details for this key. Returning false tells
        // the caller no data is available yet.
        gameDetails = (GameDetailsSoccerYVO) gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        return gameDetails != null;
    }

    @Override
    protected RenderStatus onRender() {
        // Stays FAIL_GONE_RETRY if any step below throws before SUCCESS is assigned, because the
        // catch only logs.
        RenderStatus renderStatus = RenderStatus.FAIL_GONE_RETRY;
        try {
            if (readyToRender()) {
                TeamFormationYVO homeFormation = gameDetails.getHomeFormation();
                TeamFormationYVO awayFormation = gameDetails.getAwayFormation();

                // When neither team's rows changed, nothing is redrawn, but the render still
                // reports SUCCESS.
                if (setNewPlayers(homeFormation, awayFormation)) {
                    renderSubstitutions();
                    renderFormations(homeFormation, awayFormation);
                    // The bench is built from the subs of the rows that setNewPlayers just stored.
                    renderBench(homePlayers.getSubs(), awayPlayers.getSubs());
                }
                renderStatus = RenderStatus.SUCCESS;
            } else {
                renderStatus = RenderStatus.FAIL_GONE_WAIT;
            }

        } catch (Exception e) {
            SLog.e(e);
        }

        return renderStatus;
    }

    /**
     * isShown is false when this view or any ancestor is not visible, or when the view is not
     * attached to a window.
     */
    private boolean readyToRender() {
        return isShown() && gameDetails != null;
    }

    /**
     * Returns true when at least one team's rows differ from the stored ones, and replaces only
     * the side that changed. Returns false without touching state when either formation string is
     * null or empty, or when either team has no player rows.
     */
    private boolean setNewPlayers(TeamFormationYVO home, TeamFormationYVO away) {

        boolean newPlayers = false;

        // If formations are invalid, abort.
        if (!isFormationValid(home) || !isFormationValid(away)) {
            return newPlayers;
        }
        
        TeamFormationRowsYVO home2 = home.getPlayers();
        TeamFormationRowsYVO away2 = away.getPlayers();
        if (home2 == null || away2 == null) {
            return newPlayers;
        }

        // Small optimization: Only render if there are new players
        if (!home2.equals(homePlayers)) {
            homePlayers = home2;
            newPlayers = true;
        }
        if (!away2.equals(awayPlayers)) {
            awayPlayers = away2;
            newPlayers = true;
        }

        return newPlayers;
    }

    private boolean isFormationValid(TeamFormationYVO teamFormationYVO) {
        return teamFormationYVO != null &&
                StrUtl.isNotEmpty(teamFormationYVO.getFormation());
    }

    private void renderSubstitutions() {
        // Clearing first keeps repeated renders from stacking duplicate substitution views. With
        // no substitutions, the containers stay empty but keep their current visibility.
        homeSubsLL.removeAllViews();
        awaySubsLL.removeAllViews();

        List<SoccerGameSubstitutionYVO> gameSubstitutions = gameDetails.getSubstitutions();
        if (gameSubstitutions != null && gameSubstitutions.size() > 0) {
            homeSubsLL.setVisibility(VISIBLE);
            awaySubsLL.setVisibility(VISIBLE);

            for (SoccerGameSubstitutionYVO sub : gameSubstitutions) {
                SoccerFieldSubItemView subItemView = new SoccerFieldSubItemView(getContext(), null);
                // Zero width with weight 1 gives each substitution an equal share of its
                // container's width.
                subItemView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                subItemView.setGravity(Gravity.CENTER_HORIZONTAL);
                subItemView.setData(sub);
                // A substitution whose side is neither AWAY nor HOME is created but added to
                // neither container.
                if (sub.getAwayHome().equals(AwayHome.AWAY)) {
                    awaySubsLL.addView(subItemView);
                } else if (sub.getAwayHome().equals(AwayHome.HOME)) {
                    homeSubsLL.addView(subItemView);
                }
            }
        }
    }

    private void renderFormations(TeamFormationYVO home, TeamFormationYVO away) {
        findViewById(R.id.gamedetails_fieldview_home).setVisibility(VISIBLE);
        findViewById(R.id.gamedetails_fieldview_away).setVisibility(VISIBLE);
        ImageView homeLogo = (ImageView) findViewById(R.id.gamedetails_fieldview_home_logo);
        ImageView awayLogo = (ImageView) findViewById(R.id.gamedetails_fieldview_away_logo);
        imgHelper.get().loadTeamImageAsync(gameDetails.getHomeTeamCsnId(), homeLogo, true, R.dimen.spacing_teamImage_13x);
        imgHelper.get().loadTeamImageAsync(gameDetails.getAwayTeamCsnId(), awayLogo, true, R.dimen.spacing_teamImage_13x);

        // Determine the height of the formation from the longer formation string of the two teams.
        // Note that goalie will get a row.
        int formationSize;
        // Each character of the formation string counts as one row. For example, strings of
        // lengths 3 and 4 give a max of 4, plus the goalie row, so 5 rows are posted.
        if (home.getFormation() != null && away.getFormation() != null) {
            formationSize = Math.max(home.getFormation().length(), away.getFormation().length());
            formationSize++; // add a row for goalie
        } else {
            formationSize = MAX_ROWS; // 6
        }

        // Post the row rendering to the message queue, one row at a time.
        for(int row = 0; row < formationSize; row++) {
            final int index = row;
            post(new Runnable() {
                @Override public void run() {
                    addViewsForRows(index, homePlayers.getRow(index), awayPlayers.getRow(index));
                }
            });
        }

        // Clear rows left over from a previous, longer formation.
        final int usedRows = formationSize;
        // Posted after the row Runnables on the same queue, so it runs after them. With usedRows
        // at 5 it empties only row 5, and at 6 or more it does nothing.
        post(new Runnable() {
            @Override public void run() {
                for (int row = usedRows; row < MAX_ROWS; row++) {
                    homeRows[row].removeAllViews();
                    awayRows[row].removeAllViews();
                }
            }
        });
    }

    /**
     * Rebuilds one home row and the matching away row. A null or empty slot list gives one
     * placeholder, and because it is INVISIBLE rather than GONE it still takes its weighted space,
     * so the row keeps its height.
     */
    private void addViewsForRows(int row,  List<FormationSlotYVO> homeRow, List<FormationSlotYVO> awayRow) {
        try {
            // Home
            homeRows[row].removeAllViews();
            if (homeRow != null && !homeRow.isEmpty()) {
                for (FormationSlotYVO data : homeRow) {
                    homeRows[row].addView(getPlayerItemView(AwayHome.HOME, data, gameDetails, false));
                }
            } else {
                homeRows[row].addView(getPlayerItemView(AwayHome.HOME, null, null, true)); // placeholder
            }

            // Away
            awayRows[row].removeAllViews();
            if (awayRow != null && !awayRow.isEmpty()) {
                // Iterate in reverse because the away team is mirrored
                for (int col = awayRow.size(); col > 0; col--) {
                    FormationSlotYVO data = awayRow.get(col-1);
                    awayRows[row].addView(getPlayerItemView(AwayHome.AWAY, data, gameDetails, false));
                }
            } else {
                awayRows[row].addView(getPlayerItemView(AwayHome.AWAY, null, null, true)); // placeholder
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    private void renderBench(final List<FormationSlotYVO> homeBenchList, final List<FormationSlotYVO> awayBenchList) {
        // The bench section is shown only when both teams have a subs list. Otherwise it keeps
        // whatever visibility it had.
        if (homeBenchList != null && awayBenchList != null) {
            findViewById(R.id.gamedetails_fieldview_bench).setVisibility(VISIBLE);

            renderBenchHeader();

            final int homeBenchRows = homeBenchList.size();
            final int awayBenchRows = awayBenchList.size();
            final int maxBenchRows = Math.max(homeBenchRows, awayBenchRows);
            post(new Runnable() {
                @Override public void run() {
                    try {
                        benchLL.removeAllViews();
                        for(int row = 0; row < maxBenchRows; row++) {
                            FormationSlotYVO homeBench = (row < homeBenchRows ? homeBenchList.get(row) : null);
                            FormationSlotYVO awayBench = (row < awayBenchRows ? awayBenchList.get(row) : null);
                            benchLL.addView(getBenchItemView(homeBench, awayBench, gameDetails));
                        }
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            });
        }
    }

    private void renderBenchHeader() {
        // The formatter comes from the configuration for this game's sport.
        final Formatter fmt = sportFactory.get().getConfig(gameDetails.getSport()).getCompFactory().getFormatter(getContext());

        // Logos
        imgHelper.get().loadTeamImageAsync(gameDetails.getHomeTeamCsnId(), (ImageView) findViewById(R.id.gamedetails_fieldview_bench_header_home_image), true, R.dimen.spacing_teamImage_3x);
        imgHelper.get().loadTeamImageAsync(gameDetails.getAwayTeamCsnId(), (ImageView) findViewById(R.id.gamedetails_fieldview_bench_header_away_image), true, R.dimen.spacing_teamImage_3x);

        // Names
        homeTeam.setText(fmt.getTeam1AbbrevIfTooLong(gameDetails, TEAM_NAME_MAX_LENGTH));
        awayTeam.setText(fmt.getTeam2AbbrevIfTooLong(gameDetails, TEAM_NAME_MAX_LENGTH));
    }

    /**
     * One builder serves both teams, and awayHome is passed through to showData. Placeholders skip
     * showData and are hidden with INVISIBLE. Every view gets zero width and weight 1, so the
     * views in a row split its width equally.
     */
    @SuppressWarnings("ConstantConditions")
    private SoccerFieldPlayerItemView getPlayerItemView(AwayHome awayHome, FormationSlotYVO data, GameDetailsSoccerYVO game, boolean isPlaceholder) {

        SoccerFieldPlayerItemView homePlayerItemView = new SoccerFieldPlayerItemView(getContext(), null);

        if (isPlaceholder) {
            homePlayerItemView.setupPlaceholder();
            homePlayerItemView.setVisibility(INVISIBLE);
        } else {
            homePlayerItemView.showData(awayHome, data, game);
        }

        homePlayerItemView.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        homePlayerItemView.setGravity(Gravity.CENTER_HORIZONTAL);

        return homePlayerItemView;
    }

    /**
     * Builds one bench line that holds a home slot and an away slot, either of which may be null
     * when one bench is longer. singleSpacing is applied as top and bottom padding.
     */
    @SuppressWarnings("ConstantConditions")
    private SoccerFieldBenchItemView getBenchItemView(FormationSlotYVO home, FormationSlotYVO away, GameDetailsSoccerYVO game) {

        SoccerFieldBenchItemView benchItemView = new SoccerFieldBenchItemView(getContext(), null);
        benchItemView.showData(home, away, game);

        int padding = (int) getResources().getDimension(R.dimen.singleSpacing);
        benchItemView.setPadding(0, padding, 0, padding);

        return benchItemView;
    }
}
