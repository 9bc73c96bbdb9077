/*
 * Loads sports data from web services: player stat leaders, standings, playoff brackets, soccer
 * group games, outage messages and scores. Most methods follow the same path: take a base URL from
 * URLHelper or RTConf, start a WebRequest.Builder from the web loader, add query parameters, set a
 * content transformer that parses the body into the typed result, then load and return its
 * content. Some methods call load and others call loadOrFail. getScoresContext makes no request
 * and builds its result from startup values.
 */
package com.yahoo.citizen.android.core.data.webdao;

import android.text.format.DateUtils;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.LeagueStandingMVO;
import com.yahoo.citizen.vdata.data.OutageMessageMVO;
import com.yahoo.citizen.vdata.data.PlayerStatMVO;
import com.yahoo.citizen.vdata.data.PlayerStatType;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.ScoresContextType;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameSoccerMVO;
import com.yahoo.citizen.vdata.data.v2.game.PlayoffBracketMvo;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;

import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

/**
 * Subclasses share the request building here; each collaborator below is reached through get()
 * when a method runs.
 */
public abstract class CoreWebDao extends BaseWebDao {
    /**
     * The web loader both creates request builders and runs the built requests.
     */
    private final Lazy<IWebLoader> webLoader = Lazy.attain( this, IWebLoader.class );
    private final Lazy<URLHelper> urlHelper = Lazy.attain( this, URLHelper.class );
    private final Lazy<RTConf> rtConf = Lazy.attain( this, RTConf.class );
    private final Lazy<StartupValuesManager> startupValuesMgr = Lazy.attain( this, StartupValuesManager.class );

    /**
     * Supplies the transformers that turn a response body into the typed result of each request.
     */
    private final Lazy<ContentTransformerHelper> transformerHelper =
            Lazy.attain( this, ContentTransformerHelper.class );

    //------------------------------------------------------------------------------
    /**
     * @param sport    - Sport to load leaders for
     * @param mvo      - If not null, just gets stats for single team. If null, gets
     *                 for whole league
     * @param type     - Type of stats to get
     * @param maxItems - Max items to return
     * @return List of matching leaders
     * @throws Exception Unexpected load error
     */
    public List<PlayerStatMVO> getPlayerStats( Sport sport, TeamMVO mvo, PlayerStatType type, int maxItems ) throws Exception {
        // Create REST client and query data
        WebRequest.Builder<List<PlayerStatMVO>> builder = webLoader.get().newBuilderByBaseUrl( urlHelper.get()
                .getAthleteServiceURL() + "/statLeaders" );

        // Add params
        if ( mvo != null ) {
            // teamId is added only when a team is given, so a null team asks for the whole
            // league's leaders.
            builder.addQueryParam( "teamId", mvo.getCsnid() );
        }
        // The sport, stat type and item limit are always sent, for example sport, PASSING-style
        // enum name and limit 10.
        builder.addQueryParam( "sport", sport.getCSNLeagueSymbol() );
        builder.addQueryParam( "statType", type.name() );
        builder.addQueryParam( "limit", maxItems );

        // Set transformer
        builder.setContentTransformer( transformerHelper.get().forType( new TypeToken<List<PlayerStatMVO>>() {
        } ) );

        // Load
        return webLoader.get().load( builder.build() ).getContent();
    }

    //------------------------------------------------------------------------------
    public List<LeagueStandingMVO> getStandings( Sport sport, Long leagueGroupId ) throws Exception {
        // With a modern symbol of nfl the path becomes /nfl/standings under the sport service URL.
        String urlExtension = String.format( "/%s/standings", sport.getSportacularSymbolModern() );
        WebRequest.Builder<List<LeagueStandingMVO>> builder = webLoader.get().newBuilderByBaseUrl( urlHelper.get().getSportServiceURL() + urlExtension );
        // The anonymous TypeToken subclass keeps the generic List type at runtime so the
        // transformer can parse a list.
        builder.setContentTransformer( transformerHelper.get().forType( new TypeToken<List<LeagueStandingMVO>>() {
        } ) );
        // groupId is sent only when given; the one-argument overload passes null and asks for
        // standings without it.
        if ( leagueGroupId != null ) {
            builder.addQueryParam( "groupId", leagueGroupId.longValue() );
        }

        // The annotation only quiets an IDE inspection; the list is returned as loaded.
        @SuppressWarnings( "MismatchedQueryAndUpdateOfCollection" )
        List<LeagueStandingMVO> response = webLoader.get().load( builder.build() ).getContent();
        return response;
    }

    //------------------------------------------------------------------------------
    public List<LeagueStandingMVO> getStandings( Sport sport ) throws Exception {
        // Same request as the two-argument form, with no group filter.
        return getStandings( sport, null );
    }

    //------------------------------------------------------------------------------
    public List<LeagueStandingMVO> getPlayoffRaceStandings( Sport sport ) throws Exception {
        // Same request shape as getStandings, but on the playoffRace path and with no group
        // parameter.
        String urlExtension = String.format( "/%s/playoffRace", sport.getSportacularSymbolModern() );
        WebRequest.Builder<List<LeagueStandingMVO>> builder = webLoader.get().newBuilderByBaseUrl( urlHelper.get().getSportServiceURL() + urlExtension );
        builder.setContentTransformer( transformerHelper.get().forType( new TypeToken<List<LeagueStandingMVO>>() {
        } ) );

        return webLoader.get().load( builder.build() ).getContent();
    }

    //------------------------------------------------------------------------------
    public PlayoffBracketMvo getPlayoffsGamesBracket( Sport sport ) throws Exception {
        // This path sits under the mrest API URL, for example /sport/nba/playoffBracket, not under
        // the sport service URL.
        String url = "/sport/" + sport.getSportacularSymbolModern() + "/playoffBracket";
        WebRequest.Builder<PlayoffBracketMvo> builder = webLoader.get().newBuilderByBaseUrl( urlHelper.get().getMrestApiURL() + url );
        builder.setContentTransformer( transformerHelper.get().forClass( PlayoffBracketMvo.class ) );
        // Uses loadOrFail here, where the standings methods use load.
        return webLoader.get().loadOrFail( builder.build() ).getContent();
    }

    //------------------------------------------------------------------------------
    public List<GameSoccerMVO> getSoccerGamesPerGroup( Sport sport, String groupId ) throws Exception {
        // groupId is joined into the URL text as is, so a null groupId becomes groupId=null by
        // string concatenation.
        String url = "/sport/" + sport.getSportacularSymbolModern() + "/games?groupId=" + groupId;
        WebRequest.Builder<List<GameSoccerMVO>> builder = webLoader.get().newBuilderByBaseUrl( urlHelper.get().getMrestApiURL() + url );
        builder.setContentTransformer( transformerHelper.get().forType( new TypeToken<List<GameSoccerMVO>>() {
        } ) );
        return webLoader.get().load( builder.build() ).getContent();
    }

    //------------------------------------------------------------------------------
    // Simple query for a config file
    public OutageMessageMVO getOutageMessage() throws Exception {
        // Create REST client and query data
        WebRequest.Builder<OutageMessageMVO> builder = webLoader.get().newBuilderByBaseUrl( rtConf.get().getOutageConfigLocation() );
        // 2 * 60000 / 1000 gives 120, so a cached outage message up to two minutes old is allowed.
        builder.setAllowedStaleSeconds( (int) (2 * DateUtils.MINUTE_IN_MILLIS / DateUtils.SECOND_IN_MILLIS) );
        // The loader is not limited to its cache for this request.
        builder.setOnlyIfCached( false );
        builder.setContentTransformer( transformerHelper.get().forClass( OutageMessageMVO.class ) );

        // Load
        return webLoader.get().load( builder.build() ).getContent();
    }

    /**
     * Today's scores page for the sport, from the sport's startup values.
     */
    public ScoresContext getScoresContext( Sport sport ) throws Exception {
        // Builds the context from the sport's startup values with no web request here.
        return new ScoresContext( sport, startupValuesMgr.get().getSportMVO( sport ) );
    }

    /**
     * The games of one scores page. A null maxStaleOnlyAgeSec asks the server; a number takes
     * only a cached answer up to that many seconds old.
     */
    public Collection<GameMVO> getScores( ScoresContext context, Integer maxStaleOnlyAgeSec ) throws Exception {
        final Sport sport = context.getSport();
        final String path = String.format( "/%s/games", sport.getSportacularSymbolModern() );
        final WebRequest.Builder<Collection<GameMVO>> wrb = webLoader.get().newBuilderByBaseUrl( urlHelper.get().getSportServiceURL() + path );
        // Week-based contexts send only the week number; all other context types send a date.
        if ( context.getType() == ScoresContextType.WEEK ) {
            wrb.addQueryParam( "week", String.valueOf( context.getWeek() ) );
        } else {
            // The date goes out as yyyy-MM-dd with the device's default time zone ID, for example
            // 2-digit month and day plus a zone such as UTC.
            wrb.addQueryParam( "date", DateUtil.format( context.getGameDate(), "yyyy-MM-dd" ) );
            wrb.addQueryParam( "tz", TimeZone.getDefault().getID() );
        }
        // NCAA sports also send the context's conference ID.
        if ( sport.isNCAA() ) {
            wrb.addQueryParam( "conferenceID", String.valueOf( context.getConferenceId() ) );
        }
        // A value of 30 limits the load to a cached answer at most 30 seconds old; null leaves
        // both settings at the builder's own defaults.
        if ( maxStaleOnlyAgeSec != null ) {
            wrb.setAllowedStaleSeconds( maxStaleOnlyAgeSec );
            wrb.setOnlyIfCached( true );
        }
        // The TypeToken keeps Collection<GameMVO> at runtime so the body parses into game objects.
        wrb.setContentTransformer( transformerHelper.get().forType( new TypeToken<Collection<GameMVO>>() {} ) );
        return webLoader.get().loadOrFail( wrb.build() ).getContent();
    }
}
