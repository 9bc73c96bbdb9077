/*
 * Builds service, image and status URLs for the app, mostly by appending fixed paths to base
 * addresses read from RTConf for the Sportacular instance held in one shared object. Callers get
 * the shared instance through getInstance, which stores the app reference that later instance
 * calls pass to RTConf, so that call must come before any instance method that reads
 * configuration. getStandingsURL picks a standings query form from the sport and league type. The
 * status-message and game-list methods fall back to a default URL when the primary one cannot be
 * built or is empty.
 */
package com.zaldedex.sportacular.utilities;

import android.app.Application;

import com.zaldedex.android.activities.base.ISportacularActivity;
import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.Constants;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.RTConf;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.zaldedex.sportacular.data.Conference;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

/**
 * Provides access to service/api urls.
 */
public final class URLHelper extends SportacularBaseObject {

	/**
	 * Shared instance whose app field is replaced by getInstance calls, so every caller works with
	 * whichever app was stored last.
	 */
	private static final URLHelper self = new URLHelper();

	private URLHelper()  {}

	private Sportacular   app = null;

	public static URLHelper getInstance( Sportacular pApp )  {
		self.app = pApp;
		return self;
	}

	/**
	 * A null activity leaves the previously stored app in place instead of clearing it.
	 */
	public static URLHelper getInstance( ISportacularActivity sActivity ) {
		if( sActivity != null )
			self.app = sActivity.app();
		return self;
	}

	public String getTennisServiceURL() {
		return getSdsServiceURL() + "/TennisService.svc"; 
	}

	public String getNascarServiceURL() {
		return getSdsServiceURL() + "/RacingService.svc"; 
	}

	public String getCommonSportServiceURL() {
		return getSdsServiceURL() + "/CommonSportService.svc"; 
	}

	/**
	 * Base for the tennis, racing and common-sport URLs above, each of which appends its .svc path
	 * to this value.
	 */
	public String getSdsServiceURL() {
		return RTConf.getInstance(this.app).getSdsServiceUrl();
	}

	/**
	 * Prefixes the configured data source domain with http; the web service and images bases are
	 * built on this value.
	 */
	public String getStreamingScoresBaseURL() {
		return "http://" + RTConf.getInstance(this.app).getDataSourceDomain();
	}

	public String getWebServiceBaseURL() {
		return getStreamingScoresBaseURL() + "/api/liveScores";
	}

	public String getImagesBaseURL() {
		return getStreamingScoresBaseURL() + "/Images/";
	}
	
	public final static String getPlayerImage( String playerCSNID ) {
		return "http://images.example/headshots/58_68/" + playerCSNID + "_58_68.jpg";
	}
	
	/**
	 * Formats the id in decimal and delegates, so 123 gives the same URL as the string "123".
	 */
	public final static String getPlayerImage( long playerCSNID ) {
		return getPlayerImage( String.valueOf(playerCSNID) );
	}

	/**
	 * Builds up the url to get standings data from a web service.
	 * 
	 * @param sport
	 * @param leagueType
	 * @param conference
	 * @throws Exception 
	 */
	public String getStandingsURL(Sport sport, String leagueType, Conference conference) throws Exception {
		String url = "";
		SportConfig sportCfg = SportUtl.config(sport);
		long sportId       = sportCfg.getSportId();
		// Soccer other than MLS uses a separate soccer standings page keyed only by sport id; MLS
		// falls through to the general standings branches below.
		if ( sportCfg.isSoccer() && !Sport.MLS.equals(sport) ) {
			url = getStreamingScoresBaseURL() + "/mobile/services/SoccerStandings.aspx?sportID=" + sportId;
		} else {
			if( sportCfg.isNCAA() ) {
				// for NCAA, conference 0 requests the Top25
				if( "Conf".equals(leagueType) ) {
					// The conference must be non-null when leagueType is Conf, since its id is
					// read here; id 0 selects the top25 type instead of a confID.
					if( conference.getConferenceId() == 0 )
						url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&type=top25";
					else
						url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&confID=" + conference.getConferenceId();
				}
				else
					url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&type=" + leagueType;
			} else {
				// Outside NCAA the league type goes in the league parameter, except MLB's WC,
				// which goes in type; e.g. MLB with AL gives ...&league=AL and with WC gives
				// ...&type=WC.
				if( Sport.MLB.equals(sport) ) {
					// special case for MLB - "WC" is requested by type
					if ("WC".equals(leagueType))
						url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&type=" + leagueType;
					else
						url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&league=" + leagueType;
				} else {
					url = getStreamingScoresBaseURL() + "/mobile/services/SportsStandings.aspx?sportID=" + sportId + "&league=" + leagueType;
				}
			}
		}
		log().verbose("StandingsURL: " + url);
		return url;
	}
	
	public final String getWorldCupURL(){
		return "http://m.yahoo.com/w/worldcup";
	}

	/**
	 * Does nothing if either argument is null; the appended text starts with an ampersand, so sb
	 * should already hold a query string.
	 */
	public void appendPlatformVersion( Application app, StringBuilder sb ) {
		if( app!=null && sb!=null ) {
			sb.append("&platform=").append(Constants.PLATFORM);
			sb.append("&version=").append(Functions.getAppVersion(app));
		}
	}

	public static String getVerSpecStatusMessageURL(Sportacular app) {
		String retval = null;
		try{
			// Dots and spaces in the version become underscores, e.g. version "2.1 beta" gives
			// "_2_1_beta.js" after the base status URL; any exception while building it falls back
			// to the default status URL.
			String relNo =  app.getAppVersion().replace(".", "_").replace(" ", "_");
			retval = RTConf.getInstance(app).getBaseSportacularStatusUrl() + "_" + relNo + ".js"; 
		}catch(Exception e){
			BaseLogger.error( URLHelper.class, e);
			retval = getDefaultStatusMessageURL(app);
		}
		return retval;
	}


	public static String getDefaultStatusMessageURL(Sportacular app) {
		return RTConf.getInstance(app).getDefaultSportacularStatusUrl();
	}

	public String getGamesFromCSNIDListBaseUrl() throws Exception{
		// A configured non-empty URL wins; otherwise the live-scores web service base is used.
		String retval = RTConf.getInstance(app).getGetGamesFromCSNIDListBaseUrl();
		if( StrUtl.isEmpty(retval) )
			retval = getWebServiceBaseURL();
		return retval;
	}

	public String getCurrentGamesFromTeamListBaseUrl() throws Exception{
		// Same fallback rule as the CSNID list URL above.
		String retval = RTConf.getInstance(app).getGetCurrentGamesFromTeamListBaseUrl();
		if( StrUtl.isEmpty(retval) )
			retval = getWebServiceBaseURL();
		return retval;
	}
}
