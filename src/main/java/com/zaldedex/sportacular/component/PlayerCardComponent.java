/*
 * Builds a player card that shows a player's bio, optionally one game's stats, and season stat
 * tables. onCreate shows a loading indicator and blanks the bio fields, and every resume, refresh
 * or configuration change reruns displayPlayerCard. That method loads the images and starts
 * background Worker jobs: one for game stats (a given game, or the player's most recent one,
 * through subclass hooks) and one for bio and season stats. Their finished callbacks fill the
 * card, using TableBuilder for the stat tables and AboutButtonSetterUpper for the legend panel.
 * Subclasses supply the stat definitions, the game-stat fetches and one-time initialization.
 */
package com.zaldedex.sportacular.component;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.comp.DialogComponent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.BasePlayerGameStatYVO;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.PlayerBioStatsMVO;
import com.yahoo.citizen.vdata.data.PlayerDetailMVO;
import com.yahoo.citizen.vdata.data.PlayerStatsBySportYVO;
import com.yahoo.citizen.vdata.data.SimpleStatDef;
import com.yahoo.citizen.vdata.data.StatDef;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Joiner;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GameStat is the per-game stat record type that the subclass's fetch hooks return and its stat
 * definitions read from.
 */
public abstract class PlayerCardComponent<GameStat extends HasPlayerGameInfoOld> extends UIViewComponent2 {

    /**
     * Shared definition for subclasses' lists, built from the games abbreviation and games-played
     * name strings plus the "G" identifier.
     */
    protected static final SimpleStatDef STATDEF_GamesPlayed = new SimpleStatDef(R.string.games_abbrev, R.string.games_played, "G");

    private ViewGroup playerCard;
    /**
     * Assigned only in displayPlayerCard when game stats are shown, so it stays null for soccer or
     * on screens under 480dp tall.
     */
    private TableLayout gameTable;
    /**
     * Emptied and refilled on every successful bio fetch.
     */
    private LinearLayout seasonTablesLayout; // contains one table for each sport's season stats

    /**
     * Identifies the player for the cover photo, the headshot and both background fetches.
     */
    private final String playerCsnid;
    private final Sport sport;
    private final GameYVO game;

    /**
     * These helpers are obtained through Lazy.attain and read with get() where they are used.
     */
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    /**
     * Chosen per sport in the constructor and used for names, matchup titles and scores.
     */
    private final Formatter formatter;

    private SmallLoadingComponent playerLoading;
    private SmallLoadingComponent gameLoading;

    /**
     * Written by the bio worker's run and read by its finished callback; this field is how the two
     * halves pass the result.
     */
    private PlayerBioStatsMVO playerBioAndSeasonStats;
    /**
     * Recreated on each displayPlayerCard call, and only when game stats are shown.
     */
    private TableBuilder<GameStat> gameTableBuilder;
    private TableBuilder<Map<String,String>> seasonTableBuilder;

    public PlayerCardComponent(SportacularActivity ctx, GameYVO game, String playerCsnid, Sport sport) {
        super(ctx, R.layout.default_player_card);
        this.game = game;
        this.playerCsnid = playerCsnid;
        this.sport = sport;
        // Relies on the sportFactory field initializer, which has already run after super() and
        // before this constructor body.
        this.formatter = sportFactory.get().getConfig(sport).getCompFactory().getFormatter(ctx);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads the whole card so the screen-height check in shouldShowGameStats is evaluated
        // again for the new orientation.
        displayPlayerCard(game, playerCsnid);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        // Root of the inflated default_player_card layout; every later findViewById goes through
        // it, so this must be set before displayPlayerCard runs.
        playerCard = vtk().getRootViewGroup();
        playerLoading = (SmallLoadingComponent) playerCard.findViewById(R.id.player_loading);
        playerLoading.show();

        // Blank the bio fields until the bio fetch finishes; a missing date of birth leaves its
        // field blank.
        vtk().setText(R.id.playerName,"");
        vtk().setText(R.id.playerInfo,"");
        vtk().setText(R.id.playerHeightWeight,"");
        vtk().setText(R.id.playerDateOfBirth,"");

        // Subclass setup runs here only while isInitialized reports false.
        if(!isInitialized()) {
            initialize();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Requests a refresh on each resume; onRefresh below reloads the card from the network.
        fireRefreshEvent();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        displayPlayerCard(game, playerCsnid);
    }

    public TableLayout getGameTable() {
        return gameTable;
    }

    private boolean shouldShowGameStats(){
        // For example, a non-soccer sport on a device 640dp tall in portrait shows game stats, but
        // at 360dp tall in landscape it does not; soccer never shows them.
        return !sport.isSoccer() && (ViewTK.getScreenHeightInDip(getActivity()) >= 480);
    }

    protected void displayPlayerCard(GameYVO game, String playerCsnid) {
        // Sets up the game section before its worker starts: the spinner is shown and the table
        // stays hidden until GameStatFinisher decides what to display.
        if( shouldShowGameStats() ) {
            showRecentGame();
            gameLoading = (SmallLoadingComponent) playerCard.findViewById(R.id.game_loading);
            gameTable   = (TableLayout) playerCard.findViewById(R.id.game_table);
            gameTable.setStretchAllColumns(true);
            gameTable.setShrinkAllColumns(true);
            gameTableBuilder = new TableBuilder<GameStat>();
            gameLoading.show();
            gameTable.setVisibility(View.GONE);
        }
        else { hideRecentGame(); }

        // The season section is set up for every sport, whether or not game stats are shown.
        seasonTablesLayout = (LinearLayout) playerCard.findViewById(R.id.playerCardSeasonStats);
        seasonTableBuilder = new TableBuilder<Map<String,String>>();
        View playerImageView = playerCard.findViewById(R.id.playerImageView);

        // Loads the cover photo asynchronously into the card header.
        imgHelper.get().loadPlayerCoverPhotoAsync(playerCsnid, playerCard, R.id.playerCardHeader);

        if(sport.hasHeadshots()) {
            // Cutout headshots get fixed width, height and side margins from dimension resources,
            // and the same width is passed to the loader.
            if(getSport().hasCutoutHeadshots()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)playerImageView.getLayoutParams();
                int height = (int) getResources().getDimension(R.dimen.headshotCutoutHeight);
                int width = (int) getResources().getDimension(R.dimen.headshotCutoutWidth);

                layoutParams.height = height;
                layoutParams.width = width;

                int leftMargin = (int) getResources().getDimension(R.dimen.headshotCutoutMarginLeft);
                int rightMargin = (int) getResources().getDimension(R.dimen.headshotCutoutMarginRight);

                layoutParams.setMargins(leftMargin, vtk().d2p(5), rightMargin, vtk().d2p(0));


                imgHelper.get().loadHeadshotCutoutImageAsync(playerCsnid, playerCard, R.id.playerImageView, true, width, false);
            } else {
                imgHelper.get().loadHeadshotImageAsync(playerCsnid, playerCard, R.id.playerImageView, true);
            }
        } else {
            // Without headshots the image view is removed from layout entirely rather than left as
            // an empty slot.
            playerImageView.setVisibility(View.GONE);
        }

        StatWorker<GameStat> gameWorker;
        // With no game given, the game line is blanked and the worker asks for the most recent
        // game; otherwise the game line is filled at once and the worker fetches stats for that
        // game's id. The worker is built either way but only executed below.
        if( game == null ) {
            renderGameStatsGameInfo(null);
            gameWorker = new MostRecentGameStatWorker(playerCsnid);
        }
        else {
            renderGameStatsGameInfo(game);
            gameWorker = new GameStatWorker(game.getGameId(), playerCsnid);
        }

        // Evaluated again here, so the game worker runs only when the views set up above exist.
        if( shouldShowGameStats() ) {
            showRecentGame();
            Worker.exec(gameWorker, new GameStatFinisher(gameWorker));
        }
        else { hideRecentGame(); }

        // Soccer uses a combined bio-and-season endpoint that can return stats for several sports;
        // other sports fetch bio and stats for this sport alone.
        Worker.exec(new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                if (getSport().isSoccer()) {
                    playerBioAndSeasonStats = webDao.get().getPlayerBioAndSeasonStats(playerCsnid);
                } else {
                    playerBioAndSeasonStats = webDao.get().getPlayerBioStat(playerCsnid, getSport());
                }
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean success) {
                // An exception while rendering turns success into false, so the card ends in the
                // failed state instead of an endless spinner.
                if (success) {
                    try {
                        renderPlayerInfo(playerBioAndSeasonStats.getPlayerBio());
                        // Each renderSeasonStats call appends a block, so the old tables are
                        // removed first to avoid duplicates on refresh.
                        seasonTablesLayout.removeAllViews();

                        if (getSport().isSoccer()) {
                            // One table per sport entry; each entry's sport string is mapped to a
                            // Sport whose long name titles that table. The local sport hides the
                            // field.
                            List<PlayerStatsBySportYVO> allSeasonStats = playerBioAndSeasonStats.getAllPlayerSeasonStatsSoccerOnly();
                            for (PlayerStatsBySportYVO seasonStats : allSeasonStats) {
                                Sport sport = Sport.getSportFromSportacularSymbolModernIgnoreCase(seasonStats.getSportString());
                                renderSeasonStats(seasonStats.getStats().getData(), playerBioAndSeasonStats.getPlayerBio().getPosition(), sport, playerBioAndSeasonStats.getPlayerBio().getPlayerCsnId());
                            }
                        } else {
                            // If there are no season stats for this sport, no table is added, but
                            // the bio is still shown.
                            if( playerBioAndSeasonStats.getPlayerSeasonStatsForSport(getSport()) != null ) {
                                renderSeasonStats(playerBioAndSeasonStats.getPlayerSeasonStatsForSport(getSport()).getData(), playerBioAndSeasonStats.getPlayerBio().getPosition(), getSport(), playerBioAndSeasonStats.getPlayerBio().getPlayerCsnId());
                            }
                        }
                    } catch (Exception e) {
                        SLog.e(e);
                        success = false;
                    }
                }
                // On success, renderPlayerInfo has already hidden the spinner, so only failure
                // needs handling here.
                if (!success) {
                    playerLoading.failed();
                    return;
                }
            };
        });
    }

     /**
      * Shows both the game header and game data rows together.
      */
     private void showRecentGame() {
         vtk().setVisible(R.id.playerCardGameHeader);
         vtk().setVisible(R.id.playerCardGameData);
     }

    /**
     * Hides both game rows, collapsing the game section.
     */
    private void hideRecentGame() {
        vtk().setGone(R.id.playerCardGameHeader);
        vtk().setGone(R.id.playerCardGameData);
    }

    /**
     * Any exception hides the whole details area and marks the spinner failed.
     */
    private void renderPlayerInfo(PlayerDetailMVO playerDetail) {

        try {
            vtk().setText(R.id.playerName, formatter.getPlayerFullName(playerDetail));

            String teamDisplayName = sport.getTeamDisplayName(playerDetail.getTeamName(), playerDetail.getTeamLocation());

            String position = "";
            // The position carries a trailing space so it reads apart from the jersey number; an
            // empty position contributes nothing.
            if (StrUtl.isNotEmpty(playerDetail.getPosition())) {
                position = playerDetail.getPosition() + " ";
            }

            // With a team name, the position, jersey and team fill the player_card_player_info
            // string; without one, the text is the position, the hash string and the jersey
            // number.
            if (teamDisplayName != null) {
                vtk().setText(R.id.playerInfo, getResources().getString(R.string.player_card_player_info, position, playerDetail.getJerseyNumber(), teamDisplayName));
            } else {
                vtk().setText(R.id.playerInfo, String.format("%s" + getResources().getString(R.string.hash) + "%s", position, playerDetail.getJerseyNumber()));

            }

            // Height and weight are joined with ", ": both give "height, weight", one gives just
            // that value, and neither leaves the text empty.
            List<String> attributes = Lists.newArrayList();

            String height = playerDetail.getHeightByLocale(Locale.getDefault(), getResources());
            String weight = playerDetail.getWeightByLocale(Locale.getDefault(), getResources());
            if (height != null) {
                attributes.add(height);
            }
            if (weight != null) {
                attributes.add(weight);
            }
            vtk().setText(R.id.playerHeightWeight, Joiner.on(", ").join(attributes));

            if (playerDetail.getDateOfBirth() != null) {
                // Shows the born string, a colon, then the date as "MMM d yyyy".
                vtk().setText(R.id.playerDateOfBirth, getResources().getString(R.string.born) + ": " + DateUtil.format(playerDetail.getDateOfBirth().getDate(), "MMM d yyyy"));
            }
            // The spinner is hidden only after every field is set, so a failure partway through
            // ends in the catch branch.
            playerLoading.hide();
        } catch (Exception e) {
            SLog.e(e);
            vtk().setInvisible(R.id.player_details);
            playerLoading.failed();
        }
    }


    /**
     * Called with null or the known game before the fetch, and again by GameStatFinisher with the
     * fetched game. For scores 3 and 2 and a start time formatting to "Oct 5", the text is
     * "<matchup>, 3-2 (Oct 5)"; without a start time the date part is dropped.
     */
    protected void renderGameStatsGameInfo(GameYVO game){
        try{
            if(game == null)                vtk().setText(R.id.gameTeamsAndScores,"");
            else{
                String gameText;
                if(game.getStartTime()!=null){
                    String date = DateUtil.format(game.getStartTime(), "MMM d");
                    gameText = String.format("%s, %s-%s (%s)", formatter.getTeamMatchupTitle(game), formatter.getTeam1Score(game),
                            formatter.getTeam2Score(game), date);
                }
                else   gameText = String.format("%s, %s-%s",formatter.getTeamMatchupTitle(game), formatter.getTeam1Score(game), formatter.getTeam2Score(game));
                vtk().setText(R.id.gameTeamsAndScores, gameText);
            }
        } catch(Exception e){
            // A formatting failure clears the line rather than leaving stale text.
            SLog.e(e);
            vtk().setText(R.id.gameTeamsAndScores,"");
        }
    }

    //Return whether it has successfully rendered or not
    private boolean renderGameStats(GameStat stats) {
        // Each definition group adds its own header and data row pair to the shared game table.
        // The method returns false only when the subclass supplies no groups, and the caller shows
        // that as a failure.
        boolean hasRenderedGameStats = false;
        List<List<? extends StatDef<GameStat>>> dataDef = getGameStatsDefinitions(stats);

        if(!dataDef.isEmpty()){
            for (List<? extends StatDef<GameStat>> dataDefList : dataDef) {
                getGameTableBuilder().buildAndRenderTable(stats, dataDefList, getGameTable());
            }
            hasRenderedGameStats = true;
        }

        return hasRenderedGameStats;
    }

    /**
     * Inflating with a null parent is why the lint warning is suppressed. Each call adds one
     * titled block to seasonTablesLayout, even when its table ends up hidden.
     */
    @SuppressLint("InflateParams")
    private void renderSeasonStats(Map<String, String> stats, String position, Sport sport, String playerCsnId) {
        LinearLayout seasonStatsView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.default_player_card_season_stats, null);
        TableLayout seasonTable = (TableLayout) seasonStatsView.findViewById(R.id.season_table);
        seasonTable.setStretchAllColumns(true);
        seasonTable.setShrinkAllColumns(true);
        try {
            // For example, the league_stats string with this sport's long name; the same text
            // titles the legend and the table.
            String seasonStatsName = getResources().getString(R.string.league_stats, getResources().getString(sport.getLongNameRes()));
            // The player's position decides which stat columns are shown.
            List<List<? extends StatDef<Map<String, String>>>> dataDefList = getSeasonStatDefsByPosition(position);

            AboutButtonSetterUpper<Map<String,String>> aboutButtonSetterUpper = new AboutButtonSetterUpper<Map<String,String>>();
            View aboutButton  = seasonStatsView.findViewById(R.id.season_table_about);
            // The legend lists every definition in every group for this block.
            aboutButtonSetterUpper.setUpAboutButton(seasonStatsName,aboutButton,dataDefList);

            TextView seasonTableTitle = (TextView) seasonStatsView.findViewById(R.id.season_table_description);
            seasonTableTitle.setText(getResources().getString(R.string.league_stats, getResources().getString(sport.getLongNameRes())));

            if(!dataDefList.isEmpty()){
                 for (List<? extends StatDef<Map<String, String>>> dataDef : dataDefList) {
                    getSeasonTableBuilder().buildAndRenderTable(stats, dataDef, seasonTable);
                 }
                 seasonTable.setVisibility(View.VISIBLE);
            } else{  seasonTable.setVisibility(View.GONE);}

        } catch (Exception ex) {
            // A failure hides only this table; the block and its title are still added below.
            SLog.e(ex, "could not show player stats for playerId: %s sport %s, position: '%s'", playerCsnId, sport, position);
            seasonTable.setVisibility(View.GONE);
        }
        seasonTablesLayout.addView(seasonStatsView);
    }

    /**
     * Title text for the game-stats legend; subclasses may override it.
     */
    protected String getStatsLabelString() {
        return getResources().getString(R.string.game_stats);
    }

    /**
     * Null until displayPlayerCard has run with game stats shown.
     */
    protected TableBuilder<GameStat> getGameTableBuilder() {
        return gameTableBuilder;
    }

    protected TableBuilder<Map<String, String>> getSeasonTableBuilder() {
        return seasonTableBuilder;
    }

    /**
     * Subclass one-time setup, called from onCreate when isInitialized returns false.
     */
    protected abstract void initialize();
    protected abstract boolean isInitialized();

    /**
     * Each buildAndRenderTable call appends two rows: column abbreviations, then the values
     * produced by each definition's function from the record. A group [A, B] whose functions yield
     * "3" and "5" adds rows "A B" and "3 5"; several groups stack as separate row pairs in one
     * table.
     */
    protected class TableBuilder<T> {
        @SuppressLint("InflateParams")
        public void buildAndRenderTable(T player, List<? extends StatDef<T>> dataDef, TableLayout table) {
            // Inflated without a parent; the table applies its own row layout when the row is
            // added.
            TableRow headerRow = (TableRow) getLayoutInflater().inflate(R.layout.player_card_stat_header_row, null);
            for (StatDef<T> statDef : dataDef) {
                ViewGroup layout = (ViewGroup) getLayoutInflater().inflate(R.layout.player_card_stats_header_cell, null);
                TextView cellText = (TextView) layout.findViewById(R.id.headerCellText);
                cellText.setText(statDef.getAbbrevRes());
                headerRow.addView(layout);
            }
            table.addView(headerRow);

            TableRow dataRow = (TableRow) getLayoutInflater().inflate(R.layout.dynamic_stat_row, null);
            for (StatDef<T> statDef : dataDef) {
                // The function's output is shown as is; this value is the cell's final text.
                String val = statDef.getStatFunction().apply(player);
                TextView textView = (TextView) getLayoutInflater().inflate(R.layout.player_card_stats_data_cell, null);
                textView.setText(statDef.getAbbrevRes());
                textView.setText(val);
                dataRow.addView(textView);
            }
            table.addView(dataRow);
        }
    }

    public GameYVO getGame() {
        return game;
    }

    public String getPlayerCsnid() {
        return playerCsnid;
    }

    /**
     * On click, opens the sport's player card component inside a DialogComponent, but only for
     * sports that have player cards. If the component cannot be created, the click does nothing.
     */
    public static class PlayerCardOnClickListener extends FuelBaseObject implements View.OnClickListener {

        private final SportacularActivity activity;
        private final SportFactory sportFactory;
        private final Sport sport;
        private final GameYVO game;
        private final String playerCsnid;

        public PlayerCardOnClickListener(SportacularActivity activity, SportFactory sportFactory, Sport sport, GameYVO game, String playerCsnid) {
            this.activity = activity;
            this.sportFactory = sportFactory;
            this.sport = sport;
            this.game = game;
            this.playerCsnid = playerCsnid;
        }

        public void onClick(View v) {
            if (sport.hasPlayerCard()) {
                UIViewComponent2 playerCardComp;
                CompFactory compFactory = sportFactory.getConfig(sport).getCompFactory();
                try{
                    playerCardComp = compFactory.getPlayerCardComp(activity, game, playerCsnid,  sport);
                } catch(Exception e){
                   return ;
                }
                DialogComponent dialog = new DialogComponent(activity, playerCardComp);
                // The activity's manager component takes charge of showing the dialog.
                activity.getMgrComp().activate(dialog);
            }
        }
    }

    /**
     * Acts only on a successful fetch, and any exception while rendering is logged and shown as a
     * failed load.
     */
    private final class GameStatFinisher implements Worker.FinishedDelegate {
        /**
         * Holds the worker whose run produced the results, and reads them back through its
         * getters.
         */
        private final StatWorker<GameStat> gameWorker;

        public GameStatFinisher(StatWorker<GameStat> statWorker) {
            this.gameWorker = statWorker;
        }

        @Override
        public void finished(boolean success) {
            if(success){
                try{
                GameStat gameStat = gameWorker.getStats();
                GameYVO game = gameWorker.getGame();
                // Replaces the placeholder game line, which matters most on the most-recent path,
                // where it was blank.
                if (game != null) { renderGameStatsGameInfo(game); }

                // A null record or a game the player did not play shows the did-not-play text
                // instead of a table.
                if (gameStat != null && gameStat.getPlayed()) {
                    // Cleared first so a refresh does not stack duplicate rows.
                    getGameTable().removeAllViews();
                    if (renderGameStats(gameStat)) {
                        // The definitions are fetched again here to build the legend for the same
                        // columns.
                        List<List<? extends StatDef<GameStat>>> dataDef = getGameStatsDefinitions(gameStat);
                        AboutButtonSetterUpper<GameStat> aboutButtonSetterUpper = new AboutButtonSetterUpper<GameStat>();

                        View aboutButton  = playerCard.findViewById(R.id.game_table_about);
                        aboutButtonSetterUpper.setUpAboutButton(getStatsLabelString(),aboutButton,dataDef);

                        gameLoading.hide();
                        gameTable.setVisibility(View.VISIBLE);
                    }
                    else {
                        gameTable.setVisibility(View.GONE);
                        // The spinner is shown before being marked failed so the failed state is
                        // visible.
                        gameLoading.show();
                        gameLoading.failed();
                    }
                }
                else{
                    vtk().findTextViewById(R.id.didNotPlay).setVisibility(View.VISIBLE);
                    gameLoading.hide();
                    gameTable.setVisibility(View.GONE);
                }
                } catch( Exception e){
                    SLog.e(e);
                    gameTable.setVisibility(View.GONE);
                    gameLoading.show();
                    gameLoading.failed();
                }
            }
        }
    }

    /**
     * run fetches in the background; the getters read what run stored, so they are meaningful only
     * after run has succeeded.
     */
    private interface StatWorker<T> extends Worker.WorkerDelegate{
        T getStats();
        GameYVO getGame();
    }

    /**
     * Fetches stats for a specific game through the subclass hook getGameStat.
     */
    private final class GameStatWorker implements StatWorker<GameStat> {
        private BasePlayerGameStatYVO<GameStat> gameStatYVO;
        private final String gameCsnId;
        private final String playerCsnId;

        public GameStatWorker(String gameCsnId, String playerCsnId) {
            this.gameCsnId = gameCsnId;
            this.playerCsnId = playerCsnId;
        }

        @Override
        public void run() throws Exception {
            gameStatYVO = getGameStat(gameCsnId, playerCsnId);
        }

        @Override
        public GameStat getStats() {
            return gameStatYVO.getPlayerStats();
        }

        @Override
        public GameYVO getGame() {
            return gameStatYVO.getGameYvo();
        }
    }

    /**
     * Subclass hook called from GameStatWorker.run to load one player's stats for one game.
     */
    protected abstract BasePlayerGameStatYVO<GameStat> getGameStat(String gameCsnId, String playerCsnId) throws Exception;

    /**
     * Fetches the player's latest game through getMostRecentGameStat, for cards opened without a
     * game.
     */
    private final class MostRecentGameStatWorker implements StatWorker<GameStat> {
        private BasePlayerGameStatYVO<GameStat> gameStatYVO;
        private final String playerCsnId;

        public MostRecentGameStatWorker(String playerCsnId) {
            this.playerCsnId = playerCsnId;
        }

        @Override
        public void run() throws Exception {
            gameStatYVO = getMostRecentGameStat(playerCsnId);
        }

        @Override
        public GameStat getStats() {
            return gameStatYVO.getPlayerStats();
        }

        @Override
        public GameYVO getGame() {
            return gameStatYVO.getGameYvo();
        }
    }

    /**
     * Subclass hook called from MostRecentGameStatWorker.run when no game was given.
     */
    protected abstract BasePlayerGameStatYVO<GameStat> getMostRecentGameStat(String playerCsnId) throws Exception;

    protected Sport getSport() {
        return sport;
    }

    /**
     * Wires an about button to swap the card's main content for a legend panel listing each
     * definition, and tapping the legend swaps back.
     */
    public class AboutButtonSetterUpper<T> {
        public void setUpAboutButton(final String statsType, View aboutButton, final List<List<? extends StatDef<T>>> dataDef) {
            aboutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        final View mainContent = playerCard.findViewById(R.id.playerCardMainContent);
                        final ViewGroup tableLegend = (ViewGroup) playerCard.findViewById(R.id.playerCardTableLegend);
                        TextView title = (TextView) playerCard.findViewById(R.id.playerCardTableLegendTitle);

                        // The legend title is the stats type followed by the legend string.
                        title.setText(statsType + " " + getResources().getString(R.string.legend));

                        ViewGroup tableLegendList = (ViewGroup) playerCard.findViewById(R.id.playerCardTableLegendList);
                        // Old entries are removed so repeated taps do not pile up lines.
                        tableLegendList.removeAllViews();

                        for (List<? extends StatDef<T>> dataDefList : dataDef) {
                            for (StatDef<T> statDef: dataDefList) {
                                TextView tv = new TextView(getActivity());
                                // Each line is the abbreviation, the padded dash string, then the
                                // full stat name.
                                tv.setText(getResources().getString(statDef.getAbbrevRes()) +
                                        getResources().getString(R.string.dash_padded_with_spaces) +
                                        getResources().getString(statDef.getNameRes()));
                                tableLegendList.addView(tv);
                            }
                        }

                        mainContent.setVisibility(View.GONE);
                        tableLegend.setVisibility(View.VISIBLE);
                        // Set on every open, replacing the earlier listener; it restores the main
                        // content.
                        tableLegend.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mainContent.setVisibility(View.VISIBLE);
                                tableLegend.setVisibility(View.GONE);
                            }
                        });
                    } catch( Exception e){
                        SLog.e(e, "could not show player card stats legend");
                    }
                }
            });

        }
    }

    /**
     * Subclass supplies column groups for a game record; an empty list makes renderGameStats
     * report failure.
     */
    protected abstract List<List<? extends StatDef<GameStat>>> getGameStatsDefinitions(GameStat stats);

    /**
     * Subclass supplies season column groups for a position; an empty list hides that season
     * table.
     */
    protected abstract List<List<? extends StatDef<Map<String, String>>>> getSeasonStatDefsByPosition(String position);

    /**
     * Builds a percentage from two numeric map values. For "45" and "100", both parse to floats
     * and go to StrUtl.getPercentString with the argument 1.
     */
    public static class PercentFunction extends BaseObject implements Function<Map<String,String>,String> {
        private final String numeratorKey;
        private final String denominatorKey;
        public PercentFunction(String madeKey, String attemptsKey) {
            numeratorKey = madeKey;
            denominatorKey = attemptsKey;
        }
        @Override
        public String apply(Map<String, String> in) {
            String s = "-";
            Float numerator;
            Float denominator;
            // A missing key makes Float.valueOf throw NullPointerException and text that is not a
            // number throws NumberFormatException; both give "-".
            try {
                numerator = Float.valueOf(in.get(numeratorKey));
                denominator = Float.valueOf(in.get(denominatorKey));
            }catch (Exception e) {
                // default to "-"
                return s;
            }
            s = StrUtl.getPercentString(numerator, denominator, 1);
            return s;
        }
    }

    /**
     * Joins two map values with a dash, for example "7" and "15" become "7-15"; if either is
     * missing or empty the result is "-".
     */
    public static class DashSeparatedFunction implements Function<Map<String, String>, String> {
        private final String key1;
        private final String key2;

        public DashSeparatedFunction(String key1, String key2) {
            this.key1 = key1;
            this.key2 = key2;
        }
        @Override
        public String apply(Map<String, String> in) {
            String fieldGoalsMade = in.get(key1);
            String fieldGoalsAttempted = in.get(key2);

            return (StrUtl.isEmpty(fieldGoalsMade) || StrUtl.isEmpty(fieldGoalsAttempted)) ?
                        "-" : fieldGoalsMade + "-" + fieldGoalsAttempted;
        }
    }

    /**
     * Returns the percent value as stored, except that it is replaced with "-" when both percent
     * and attempts equal "0.0".
     */
    public static class DashIfAttemptsIsntZeroFunction extends BaseObject implements Function<Map<String, String>, String> {
        private final String percentKey;
        private final String attemptsKey;
        public DashIfAttemptsIsntZeroFunction(String percentKey, String attemptsKey) {
            this.percentKey = percentKey;
            this.attemptsKey = attemptsKey;
        }
        @Override
        public String apply(Map<String, String> in) {
            String s;
            String attempts;
            try {
                s = in.get(percentKey);
                attempts = in.get(attemptsKey);
            }catch (Exception e) {
                // default to "-"
                return "-";
            }
            // The check compares strings, so "0" does not match "0.0" and would be returned
            // unchanged; "0.0" with attempts "3.0" stays "0.0".
            if(StrUtl.equals(s, "0.0") && StrUtl.equals(attempts, "0.0")){
                s = "-";
            }
            return s;
        }
    }
}
