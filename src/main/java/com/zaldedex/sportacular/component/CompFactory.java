/*
 * Maps each Sport to the concrete classes used for its plays view, game details screens, standings
 * adapters, formatter and player card, and builds instances of them on request. The static block
 * registers each (sport, type key, class) triple once, when the class is initialized, through the
 * inherited addMapping. Each CompFactory instance carries the single sport given to its
 * constructor. The public methods each pass one type key and a list of constructor arguments to
 * the inherited newInstance, some with a class as the second argument and some with null. Sports
 * and keys left out of the table, such as plays for the basketball sports, have no class
 * registered here.
 */
package com.zaldedex.sportacular.component;

import android.content.Context;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.activities.scores.SportacularGameListComp;
import com.zaldedex.sportacular.component.basketball.BasketballPlayerCard;
import com.zaldedex.sportacular.component.football.FootballPlaysPagerComponent;
import com.zaldedex.sportacular.component.mlb.MLBPlayerCard;
import com.zaldedex.sportacular.component.nfl.FootballPlayerCard;
import com.zaldedex.sportacular.component.nhl.NHLPlayerCard;
import com.zaldedex.sportacular.component.soccer.SoccerPlayerCard;
import com.zaldedex.sportacular.component.mlb.MLBPlaysComp;
import com.zaldedex.sportacular.component.nhl.NHLPlaysComp;
import com.zaldedex.sportacular.component.standings.PlayoffStandingsComponent;
import com.zaldedex.sportacular.service.alert.render.DefaultGameAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.GameAlertRenderer;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CoreCompFactory;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.android.core.util.format.FormatterMLB;
import com.yahoo.citizen.android.core.util.format.FormatterNBA;
import com.yahoo.citizen.android.core.util.format.FormatterNCAAF;
import com.yahoo.citizen.android.core.util.format.FormatterNCAAMensBasketball;
import com.yahoo.citizen.android.core.util.format.FormatterNCAAWB;
import com.yahoo.citizen.android.core.util.format.FormatterNFL;
import com.yahoo.citizen.android.core.util.format.FormatterNHL;
import com.yahoo.citizen.android.core.util.format.FormatterSoccer;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.scores.ScoresListComp;
import com.yahoo.citizen.android.ui.team.renderer.MlbPlayoffRaceAdapter;
import com.yahoo.citizen.android.ui.team.renderer.MlbTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NbaPlayoffRaceAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NbaTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NcaabbTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NcaafbTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NflPlayoffRaceAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NflTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NhlPlayoffRaceAdapter;
import com.yahoo.citizen.android.ui.team.renderer.NhlTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.SoccerTeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.TeamStandingsAdapter;
import com.yahoo.citizen.android.ui.team.renderer.WCupSoccerTeamStandingsAdapter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.screen.BaseScreenLinearLayout;
import com.yahoo.mobile.ysports.screen.GameDetailsBaseballInGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsBaseballPostGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsBaseballPreGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsBasketballInGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsBasketballPostGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsDefaultPreGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsFootballInGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsFootballPostGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsFootballPreGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsHockeyInGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsHockeyPostGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsSoccerInGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsSoccerPlaysTab320w;
import com.yahoo.mobile.ysports.screen.GameDetailsSoccerPostGame320w;
import com.yahoo.mobile.ysports.screen.GameDetailsSoccerPreGame320w;

/**
 * The class is final, so neither the mapping table nor the factory methods can be extended by
 * subclassing; unchecked-conversion warnings are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public final class CompFactory extends CoreCompFactory {

    /**
     * Type keys that pair with a Sport in each addMapping call and that the factory methods pass
     * to newInstance; TYPE_GameAlertRenderer and TYPE_ScoresList are never given a mapping in the
     * static block.
     */
    private static final String TYPE_Plays = "Plays";
    private static final String TYPE_PreGameDetailsScreen = "PreGameDetailsScreen";
    private static final String TYPE_InGameDetailsScreen = "InGameDetailsScreen";
    private static final String TYPE_PostGameDetailsScreen = "PostGameDetailsScreen";
    private static final String TYPE_TeamStandingsAdapter = "TeamStandingsAdapter";
    private static final String TYPE_PlayoffRaceAdapter = "PlayoffRaceAdapter";
    private static final String TYPE_Formatter = "Formatter";
    private static final String TYPE_GameAlertRenderer = "GameAlertRenderer";
    private static final String TYPE_PlayerCard = "PlayerCard";
    private static final String TYPE_ScoresList = "ScoresList";

    static {
        // MLB fills all seven keys that the sport blocks use before the player cards: plays, the
        // three details screens, standings, playoff race and formatter.
        addMapping(Sport.MLB, TYPE_Plays, MLBPlaysComp.class);
        addMapping(Sport.MLB, TYPE_PreGameDetailsScreen, GameDetailsBaseballPreGame320w.class);
        addMapping(Sport.MLB, TYPE_InGameDetailsScreen, GameDetailsBaseballInGame320w.class);
        addMapping(Sport.MLB, TYPE_PostGameDetailsScreen, GameDetailsBaseballPostGame320w.class);
        addMapping(Sport.MLB, TYPE_TeamStandingsAdapter, MlbTeamStandingsAdapter.class);
        addMapping(Sport.MLB, TYPE_PlayoffRaceAdapter, MlbPlayoffRaceAdapter.class);
        addMapping(Sport.MLB, TYPE_Formatter, FormatterMLB.class);

        // WBC reuses the MLB plays, in-game, post-game, standings, playoff race and formatter
        // classes but takes the default pre-game screen, and the player card block below gives it
        // no card.
        addMapping(Sport.WBC, TYPE_Plays, MLBPlaysComp.class);
        addMapping(Sport.WBC, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.WBC, TYPE_InGameDetailsScreen, GameDetailsBaseballInGame320w.class);
        addMapping(Sport.WBC, TYPE_PostGameDetailsScreen, GameDetailsBaseballPostGame320w.class);
        addMapping(Sport.WBC, TYPE_TeamStandingsAdapter, MlbTeamStandingsAdapter.class);
        addMapping(Sport.WBC, TYPE_PlayoffRaceAdapter, MlbPlayoffRaceAdapter.class);
        addMapping(Sport.WBC, TYPE_Formatter, FormatterMLB.class);

        // Y_NFL and NCAAFB share the football plays pager and all three football details screens;
        // they differ in standings adapter and formatter, and NCAAFB registers no playoff race
        // adapter.
        addMapping(Sport.Y_NFL, TYPE_Plays, FootballPlaysPagerComponent.class);
        addMapping(Sport.Y_NFL, TYPE_PreGameDetailsScreen, GameDetailsFootballPreGame320w.class);
        addMapping(Sport.Y_NFL, TYPE_InGameDetailsScreen, GameDetailsFootballInGame320w.class);
        addMapping(Sport.Y_NFL, TYPE_PostGameDetailsScreen, GameDetailsFootballPostGame320w.class);
        addMapping(Sport.Y_NFL, TYPE_TeamStandingsAdapter, NflTeamStandingsAdapter.class);
        addMapping(Sport.Y_NFL, TYPE_PlayoffRaceAdapter, NflPlayoffRaceAdapter.class);
        addMapping(Sport.Y_NFL, TYPE_Formatter, FormatterNFL.class);

        addMapping(Sport.NCAAFB, TYPE_Plays, FootballPlaysPagerComponent.class);
        addMapping(Sport.NCAAFB, TYPE_PreGameDetailsScreen, GameDetailsFootballPreGame320w.class);
        addMapping(Sport.NCAAFB, TYPE_InGameDetailsScreen, GameDetailsFootballInGame320w.class);
        addMapping(Sport.NCAAFB, TYPE_PostGameDetailsScreen, GameDetailsFootballPostGame320w.class);
        addMapping(Sport.NCAAFB, TYPE_TeamStandingsAdapter, NcaafbTeamStandingsAdapter.class);
        addMapping(Sport.NCAAFB, TYPE_Formatter, FormatterNCAAF.class);

        // The four basketball sports register no TYPE_Plays class, so newPlaysComp and
        // getPlaysScreen have no mapping of theirs to use. NBA and WNBA share every class. NCAABB
        // and NCAAWBB share a standings adapter but use different formatters, and among the four
        // only NBA and WNBA get a playoff race adapter.
        addMapping(Sport.NBA, TYPE_TeamStandingsAdapter, NbaTeamStandingsAdapter.class);
        addMapping(Sport.NBA, TYPE_PlayoffRaceAdapter, NbaPlayoffRaceAdapter.class);
        addMapping(Sport.NBA, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.NBA, TYPE_InGameDetailsScreen, GameDetailsBasketballInGame320w.class);
        addMapping(Sport.NBA, TYPE_PostGameDetailsScreen, GameDetailsBasketballPostGame320w.class);
        addMapping(Sport.NBA, TYPE_Formatter, FormatterNBA.class);

        addMapping(Sport.WNBA, TYPE_TeamStandingsAdapter, NbaTeamStandingsAdapter.class);
        addMapping(Sport.WNBA, TYPE_PlayoffRaceAdapter, NbaPlayoffRaceAdapter.class);
        addMapping(Sport.WNBA, TYPE_Formatter, FormatterNBA.class);
        addMapping(Sport.WNBA, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.WNBA, TYPE_InGameDetailsScreen, GameDetailsBasketballInGame320w.class);
        addMapping(Sport.WNBA, TYPE_PostGameDetailsScreen, GameDetailsBasketballPostGame320w.class);

        addMapping(Sport.NCAABB, TYPE_TeamStandingsAdapter, NcaabbTeamStandingsAdapter.class);
        addMapping(Sport.NCAABB, TYPE_Formatter, FormatterNCAAMensBasketball.class);
        addMapping(Sport.NCAABB, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.NCAABB, TYPE_InGameDetailsScreen, GameDetailsBasketballInGame320w.class);
        addMapping(Sport.NCAABB, TYPE_PostGameDetailsScreen, GameDetailsBasketballPostGame320w.class);
        
        addMapping(Sport.NCAAWBB, TYPE_TeamStandingsAdapter, NcaabbTeamStandingsAdapter.class);
        addMapping(Sport.NCAAWBB, TYPE_Formatter, FormatterNCAAWB.class);
        addMapping(Sport.NCAAWBB, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.NCAAWBB, TYPE_InGameDetailsScreen, GameDetailsBasketballInGame320w.class);
        addMapping(Sport.NCAAWBB, TYPE_PostGameDetailsScreen, GameDetailsBasketballPostGame320w.class);

        // NHL uses the default pre-game screen, as WBC and the basketball sports do, with hockey
        // screens for in-game and post-game.
        addMapping(Sport.NHL, TYPE_Plays, NHLPlaysComp.class);
        addMapping(Sport.NHL, TYPE_PreGameDetailsScreen, GameDetailsDefaultPreGame320w.class);
        addMapping(Sport.NHL, TYPE_InGameDetailsScreen, GameDetailsHockeyInGame320w.class);
        addMapping(Sport.NHL, TYPE_PostGameDetailsScreen, GameDetailsHockeyPostGame320w.class);
        addMapping(Sport.NHL, TYPE_TeamStandingsAdapter, NhlTeamStandingsAdapter.class);
        addMapping(Sport.NHL, TYPE_PlayoffRaceAdapter, NhlPlayoffRaceAdapter.class);
        addMapping(Sport.NHL, TYPE_Formatter, FormatterNHL.class);

        // Each sport returned by Sport.getSoccerSports gets the same pre-game, in-game, post-game,
        // plays and formatter classes; here the plays key maps to a details tab screen rather than
        // a plays component. Soccer standings are not set in this loop but per competition further
        // down.
        for (final Sport sport : Sport.getSoccerSports()) {
            addMapping(sport, TYPE_PreGameDetailsScreen, GameDetailsSoccerPreGame320w.class);
            addMapping(sport, TYPE_InGameDetailsScreen, GameDetailsSoccerInGame320w.class);
            addMapping(sport, TYPE_PostGameDetailsScreen, GameDetailsSoccerPostGame320w.class);
            addMapping(sport, TYPE_Plays, GameDetailsSoccerPlaysTab320w.class);
            addMapping(sport, TYPE_Formatter, FormatterSoccer.class);
        }

        // Player cards, for the sports whose Sport entry has a player card.
        addMapping(Sport.MLB, TYPE_PlayerCard, MLBPlayerCard.class);
        // Sport.NFL appears only in this line, while every other NFL mapping is keyed on Y_NFL;
        // both get FootballPlayerCard.
        addMapping(Sport.NFL, TYPE_PlayerCard, FootballPlayerCard.class);
        addMapping(Sport.Y_NFL, TYPE_PlayerCard, FootballPlayerCard.class);
        addMapping(Sport.NCAAFB, TYPE_PlayerCard, FootballPlayerCard.class);
        addMapping(Sport.NBA, TYPE_PlayerCard, BasketballPlayerCard.class);
        addMapping(Sport.WNBA, TYPE_PlayerCard, BasketballPlayerCard.class);
        addMapping(Sport.NCAABB, TYPE_PlayerCard, BasketballPlayerCard.class);
        addMapping(Sport.NCAAWBB, TYPE_PlayerCard, BasketballPlayerCard.class);
        addMapping(Sport.NHL, TYPE_PlayerCard, NHLPlayerCard.class);
        // Every sport returned by getSoccerSports shares SoccerPlayerCard.
        for (final Sport sport : Sport.getSoccerSports()) {
            addMapping(sport, TYPE_PlayerCard, SoccerPlayerCard.class);
        }

        // Standings adapters for soccer are registered competition by competition; a Sport
        // constant missing from this list has no TYPE_TeamStandingsAdapter mapping in this block.
        addMapping(Sport.Y_FB_CHAMPIONS, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_DE, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_ES, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_FR, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_GB, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_IT, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_MLS, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_CHAMPIONSHIP, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_EUROPA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_FACUP, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_LEAGUECUP, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_LEAGUEONE, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_LEAGUETWO, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_SPL, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        // Y_FB_WCUP and Y_FB_WOWC are the only entries in this list mapped to
        // WCupSoccerTeamStandingsAdapter; all the others get SoccerTeamStandingsAdapter.
        addMapping(Sport.Y_FB_WCUP, TYPE_TeamStandingsAdapter, WCupSoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_WOWC, TYPE_TeamStandingsAdapter, WCupSoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_BUNDESLIGATWO, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_BUNDTHREE, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_CDLL, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_COPADELREY, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_COPPAIT, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_COUPEDEFRANCE, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_DESUPERCUP, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_DFBPOKAL, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_FRTDCH, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_LIGUETWO, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_SEGDIV, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_SERIEB, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_BRSERIEA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_EULQ, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_EUROQUA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_NL, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_RU, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_COMSHIELD, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_ESSPCOPA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_MXMA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
        addMapping(Sport.Y_FB_SUDCA, TYPE_TeamStandingsAdapter, SoccerTeamStandingsAdapter.class);
    }

    /**
     * The sport is handed to the base class and read back through getSport by the methods below,
     * while the mapping table is static and shared by every instance.
     */
    public CompFactory(final Sport sport) {
        super(sport);
    }

    /**
     * Passes the activity, the factory's sport and the game as constructor arguments, with null
     * rather than a class as the second argument.
     */
    public UIViewComponent2 newPlaysComp(final BaseActivity activity, final GameYVO game) {
        return newInstance(TYPE_Plays, null, activity, getSport(), game);
    }

    /**
     * Uses the same TYPE_Plays key as newPlaysComp but passes only the context and a null, and
     * returns a BaseScreenLinearLayout; the class registered for that key is MLBPlaysComp for MLB
     * and GameDetailsSoccerPlaysTab320w for the soccer sports.
     */
    public BaseScreenLinearLayout getPlaysScreen(final Context context) {
        return newInstance(TYPE_Plays, BaseScreenLinearLayout.class, context, null);
    }

    /**
     * The three details builders differ only in type key; each passes the context, a null and the
     * game, so the caller chooses the stage by choosing the method.
     */
    public BaseScreenLinearLayout buildPreGameDetailsScreen(final Context context, final GameYVO game) {
        return newInstance(TYPE_PreGameDetailsScreen, BaseScreenLinearLayout.class, context, null, game);
    }

    public BaseScreenLinearLayout buildInGameDetailsScreen(final Context context, final GameYVO game) {
        return newInstance(TYPE_InGameDetailsScreen, BaseScreenLinearLayout.class, context, null, game);
    }

    public BaseScreenLinearLayout buildPostGameDetailsScreen(final Context context, final GameYVO game) {
        return newInstance(TYPE_PostGameDetailsScreen, BaseScreenLinearLayout.class, context, null, game);
    }

    /**
     * Looked up by the factory's sport; soccer competitions get their adapter from the
     * per-competition list, not from the soccer loop.
     */
    public TeamStandingsAdapter getTeamStandingsAdapter(Context context) {
        return newInstance(TYPE_TeamStandingsAdapter, TeamStandingsAdapter.class, context, getSport());
    }
    
    /**
     * Passes null where getTeamStandingsAdapter passes TeamStandingsAdapter.class; NCAAFB, NCAABB,
     * NCAAWBB and the soccer sports register no playoff race class in the static block.
     */
    public TeamStandingsAdapter getPlayoffRaceAdapter(Context context) {
        return newInstance(TYPE_PlayoffRaceAdapter, null, context, getSport());
    }

    /**
     * DefaultGameAlertRenderer is passed as the class argument and no constructor arguments
     * follow; no mapping in the static block uses this key.
     */
    public GameAlertRenderer getGameAlertRenderer() {
        return newInstance(TYPE_GameAlertRenderer, DefaultGameAlertRenderer.class);
    }

    /**
     * One page of the scores pager; offset is the page's distance from the given scores context.
     * No sport registers its own class, so every sport gets the app's game list.
     */
    public ScoresListComp getScoresListComp(final SportacularActivity activity, final ScoresContext scoresContext, final int offset) {
        return newInstance(TYPE_ScoresList, SportacularGameListComp.class, activity, scoresContext, offset);
    }

    /**
     * Throws IllegalStateException when the sport has no player card.
     */
    public UIViewComponent2 getPlayerCardComp(final SportacularActivity activity, final GameYVO game, final String playerCsnid, final Sport sport) {
        // The sport parameter is forwarded as a constructor argument after the game and player id,
        // and it is separate from the sport this factory was built with.
        return newInstance(TYPE_PlayerCard, null, activity, game, playerCsnid, sport);
    }

    public Formatter getFormatter(Context context) {
        // Passes Formatter.class as the class argument and only the context to the constructor;
        // all soccer sports share FormatterSoccer.
        return newInstance(TYPE_Formatter, Formatter.class, context);
    }
    
    public UIViewComponent2 getPlayoffStandingsComponent(SportacularActivity activity) {
        // Built directly rather than through newInstance, so every sport gets this same class,
        // with the factory's sport handed to its constructor.
        return new PlayoffStandingsComponent(activity, getSport());
    }

}
