/*
 * Defines the widget data service that the widget providers and the configuration activity share.
 * It keeps settings per widget id for large, small and NASCAR widgets, returns the games or races
 * each widget shows, and refreshes or clears cached game data. The three constants are broadcast
 * action strings; ScoreWidgetProvider answers the scores-update action by refreshing the small
 * widgets.
 */
package com.zaldedex.sportacular.widget;

import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ImmediateGames;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ScoresWidgetManager {

    /**
     * ScoreWidgetProvider.onReceive compares incoming actions with this value.
     */
    public static final String WIDGET_SCORES_UPDATE_INTENT = "com.zaldedex.sportacular.widget.SCORES_UPDATE";
    public static final String WIDGET_SCORES_LOADING_INTENT = "com.zaldedex.sportacular.widget.LOADING";
    public static final String WIDGET_NASCAR_RACES_LOADING_INTENT = "com.zaldedex.sportacular.widget.NASCAR_LOADING";

    public abstract void clearGameData();

    public abstract List<ImmediateGames> getGamesForLargeWidget(int appWidgetId);

    public abstract Set<String> getSportTeamCsnIdsForLargeWidget(int appWidgetId);
    
    public abstract ImmediateGames getGamesForSmallWidget(int appWidgetId);

    public abstract int[] getAllLargeWidgetIds();
    
    public abstract int[] getAllSmallWidgetIds();

    public abstract boolean isCachedGamesCurrentMrestApiVersion();

    public abstract Collection<GameMVO> updateGameInfo();

    /**
     * The configuration activity calls this off the UI thread with the chosen team CSN ids. If it
     * throws, the activity shows a failure toast instead of finishing.
     */
    public abstract void saveNewLargeWidgetInfo(int appWidgetId, Collection<String> teamCsnIds) throws Exception;

    public abstract void saveNewSmallWidgetInfo(int appWidgetId, TeamMVO team) throws Exception;

    public abstract void updateTeamIdSpaceVersionIfNeeded() throws Exception;

    public abstract boolean hasAnyWidgets();

    /**
     * ScoreWidgetProvider.onDeleted passes in the array of removed ids.
     */
    public abstract void deleteWidgetInfo(int... appwidgetIds);

    public abstract int[] getAllNascarWidgetIds();
    
    public abstract List<RaceDetailsMVO> getNascarRaces();

    public abstract RaceDetailsMVO getNascarRaceInfo(int appWidgetId);

    public abstract Sport getSportForNascarWidget(int appWidgetId);

    public abstract void saveNewNascarWidgetInfo(int appWidgetId, long raceId) throws Exception;
    
}
