/*
 * Builds the server addresses the app uses from the endpoint choice kept in SqlPrefs: the URLS
 * enum maps each endpoint to a base URL for each backend, and the getters add the API level and a
 * service path on top. Nothing in this class caches the endpoint; getEndpoint asks SqlPrefs on
 * each call, so a setEndpoint change shows up in the next URL built. For CUSTOM, the base URL and
 * the SSL flag are read from preferences keyed by the enum name, and for MULLIGAN a mock proxy
 * prefix is put in front of the mrest base. The hub URL and the Facebook app id switch only on
 * STAGE, while the bracket lookups always use the PROD bracket settings.
 */
package com.yahoo.citizen.android.core.util;

import android.app.Application;
import android.util.DisplayMetrics;

import com.facebook.android.Facebook;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketEndpointViewPref;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.FanIdentity;
import com.yahoo.citizen.vdata.data.SocialPlatform;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

import java.util.TimeZone;

@AppSingleton
public class URLHelper extends BaseObject {

    /**
     * Base URLs for each backend under each fixed endpoint. There is no separate MULLIGAN host:
     * the helper adds the mock prefix itself.
     */
    public static enum URLS {
        MREST("https://mrest.sports.example", "https://ymrest.sports.example",
		"https://ymrest.sports.example/replay"),
        MREST_SSL("https://smrest.sports.example", "https://ymrest.sports.example",
                "https://ymrest.sports.example"),
        MSITE("https://msite.sports.example", "https://ymsite.sports.example", "https://ymsite.sports.example");

        /**
         * Copied from prod in the constructor, so MULLIGAN resolves to the same host as PROD.
         */
        private final String mulligan;
        private final String prod;
        private final String stage;
        private final String replay;


        private URLS(String prod, String stage, String replay) {
            this.prod = prod;
            this.stage = stage;
            this.replay = replay;
            this.mulligan = prod;
        }

        /**
         * Preference key for a CUSTOM base URL of this backend, e.g. "KEY_BASEURL_MREST" for
         * MREST.
         */
        public String prefKey() {
            return "KEY_BASEURL_" + name();
        }

        /**
         * Key for the CUSTOM SSL flag, e.g. "KEY_BASEURL_MSITE_ssl" for MSITE.
         */
        public String prefKeySsl() {
            return "KEY_BASEURL_" + name() + "_ssl";
        }

        /**
         * Resolves a fixed endpoint with no preference lookup. CUSTOM throws
         * IllegalArgumentException because its value lives only in SqlPrefs, and so does any value
         * the switch does not list.
         */
        public String url(EndpointViewPref endpoint) {
            String res = "";
            switch (endpoint) {
                case CUSTOM:
                    throw new IllegalArgumentException("Endpoint CUSTOM not supported by this method");
                case MULLIGAN:
                    res = mulligan;
                    break;
                case PROD:
                    res = prod;
                    break;
                case STAGE:
                    res = stage;
                    break;
                case REPLAY:
                    res = replay;
                    break;
                default:
                    throw new IllegalArgumentException("Endpoint CUSTOM not supported by this method");
            }
            return res;
        }

        /**
         * Same as url(endpoint), except that CUSTOM reads the value stored under prefKey(),
         * passing the stage URL as the default when nothing is stored. Values the switch does not
         * list fall back to prod rather than throwing.
         */
        public String url(EndpointViewPref endpoint, SqlPrefs prefsDao) {
            String res = "";

            switch (endpoint) {
                case CUSTOM:
                    res = prefsDao.getStringNotNull(prefKey(), stage);
                    break;
                case MULLIGAN:
                    res = mulligan;
                    break;
                case PROD:
                    res = prod;
                    break;
                case STAGE:
                    res = stage;
                    break;
                case REPLAY:
                    res = replay;
                    break;
                default:
                    res = prod;
            }
            return res;
        }

        /**
         * SSL is on for PROD and STAGE and off for MULLIGAN and REPLAY. CUSTOM reads the stored
         * flag with false as the default, and any other value throws IllegalStateException.
         */
        public boolean ssl(EndpointViewPref endpoint, SqlPrefs prefsDao) {
            boolean res = false;
            switch (endpoint) {
                case CUSTOM:
                    res = prefsDao.getBoolean(prefKeySsl(), false);
                    break;
                case PROD:
                    res = true;
                    break;
                case STAGE:
                    res = true;
                    break;
                case MULLIGAN:
                case REPLAY:
                    res = false;
                    break;
                default:
                    throw new IllegalStateException("Invalid ENDPOINT" + endpoint);
            }
            return res;
        }
    }

    /**
     * Resolved on the first get(). It holds the endpoint choice and the custom base URLs that most
     * getters read.
     */
    private Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private Lazy<Application> app = Lazy.attain(this, Application.class);
    private Lazy<RTConf> rtConf = Lazy.attain(this, RTConf.class);

    public static final int MREST_API_LEVEL = 6;
    /**
     * Evaluates to "/api/v6" and is appended to the mrest base to form the API root.
     */
    public static final String API_PLUS_LEVEL = "/api/v" + MREST_API_LEVEL;

    public static final String prodFbHubAppId = "PROD_FB_APP_ID_PLACEHOLDER";
    public static final String qaFbHubAppId = "QA_FB_APP_ID_PLACEHOLDER";
    private static final String URL_MULLIGAN = "http://mock.example/cgi-bin/mulligan/mockApi?url=";
    private static final String FANTASY_SOCCER = "https://uk.eurosport.yahoo.com/fantasy/premier-league/team/?_device=smartphone";
    private static final String FANTASY_FOOTBALL = "https://football.fantasysports.yahoo.com/f1/signup?rf=yh.mob.ysports";
    private static final String PGA_LEADERBOARD = "http://www.pgatour.com/yahoo/leaderboard.html/?cid=yahoo_apps";
    private static final String NCAAB_TOURNEY = "/ncaabTourney";
    public static final String READ_ONLY = "/ro";

    /**
     * Taken from runtime config, not from the endpoint choice.
     */
    public int[] getTimeouts() {
        return rtConf.get().getAppToMrestTimeouts();
    }

    /**
     * Every endpoint-dependent getter routes through here.
     */
    public EndpointViewPref getEndpoint() {
        return prefsDao.get().getEndpointPref();
    }

    public void setEndpoint(EndpointViewPref val) {
        prefsDao.get().setEndpointPref(val);
    }

    /**
     * STAGE gets the QA app id, and every other endpoint, CUSTOM included, gets the prod id.
     */
    public String getHubFbAppId() {

        String ret;
        switch (getEndpoint()) {
            case STAGE:
                ret = qaFbHubAppId;
                break;
            default:
                ret = prodFbHubAppId;
        }
        return ret;
    }

    /**
     * Returns the stored custom base for this backend, or its stage URL when none is stored.
     */
    public String getCustomBaseURL(URLS name) {
        return name.url(EndpointViewPref.CUSTOM, prefsDao.get());
    }

    /**
     * Writes under the same key that getCustomBaseURL and URLS.url read, so the value is used only
     * while the endpoint is CUSTOM.
     */
    public void setCustomBaseURL(URLS name, String newURL) {
        prefsDao.get().putString(name.prefKey(), newURL);
    }

    /**
     * For example, with PROD this is the MREST prod base followed by "/api/v6".
     */
    public String getMrestApiURL() {
        return getMrestBaseURL() + API_PLUS_LEVEL;
    }

    public String getMrestBaseURL() {
        return getMrestBaseURL(getEndpoint());
    }

    public String getMrestBaseURL(EndpointViewPref endpoint) {

        String prefix = "";

        // Under MULLIGAN the result is URL_MULLIGAN plus the MREST prod base, so the request goes
        // to the mock proxy with the real base carried in its url parameter.
        if (EndpointViewPref.MULLIGAN.equals(endpoint)) {
            prefix = URL_MULLIGAN;
        }
        return prefix + URLS.MREST.url(endpoint, prefsDao.get());
    }

    public String getMrestSslApiURL() {
        return getMrestSslBaseURL() + API_PLUS_LEVEL;
    }

    /**
     * The mock prefix is added here because the overload that takes an endpoint does not add one.
     */
    public String getMrestSslBaseURL() {

        String prefix = "";

        if (EndpointViewPref.MULLIGAN.equals(getEndpoint())) {
            prefix = URL_MULLIGAN;
        }
        return prefix + getMrestSslBaseURL(getEndpoint());
    }

    /**
     * Returns the plain MREST_SSL base with no mock prefix.
     */
    public String getMrestSslBaseURL(EndpointViewPref endpoint) {

        return URLS.MREST_SSL.url(endpoint, prefsDao.get());
    }

    public String getMsiteBaseURL() {
        return getMsiteBaseURL(getEndpoint());
    }

    public String getMsiteBaseURL(EndpointViewPref endpoint) {
        return URLS.MSITE.url(endpoint, prefsDao.get());
    }

    public String getOlympicsScheduleURL() {

        // The width in dp is widthPixels / density, and targetRes scales 320 by 320 / that width.
        // For example, 1080 px at density 3.0 is 360 dp, giving 320 / 360 * 320 = 284.4, which
        // truncates to 284.
        DisplayMetrics dm = app.get().getResources().getDisplayMetrics();
        float pixels = dm.widthPixels / dm.density;
        int targetRes = (int) (320.0 / pixels * 320.0);

        // The device's default time zone id is sent so the page can show local times.
        String url = getMsiteBaseURL() + "/olympics/schedule?viewport=target-densitydpi=" + targetRes
                + "&timezone=" + TimeZone.getDefault().getID() + "&platform=ANDRD";
        return url;
    }

    public String getOlympicsMedalsURL() {

        // Uses the same target-density sum as the schedule URL; a 320 dp wide screen gives 320.
        DisplayMetrics dm = app.get().getResources().getDisplayMetrics();
        float pixels = dm.widthPixels / dm.density;
        int targetRes = (int) (320.0 / pixels * 320.0);

        String url = getMsiteBaseURL() + "/olympics/medals?viewport=target-densitydpi=" + targetRes
                + "&platform=ANDRD";
        return url;
    }

    /**
     * These service roots all hang off getMrestApiURL, so they follow the endpoint choice,
     * including the mock prefix under MULLIGAN.
     */
    public String getNewsBaseURL() {
        return getMrestApiURL() + "/news";
    }

    public String getTennisServiceURL() {
        return getMrestApiURL() + "/tennis";
    }

    public String getNascarServiceURL() {
        return getMrestApiURL() + "/racing";
    }

    public String getCommonSportServiceURL() {
        return getMrestApiURL() + "/common";
    }

    public String getConfigsSportServiceURL() {
        return getMrestApiURL() + "/configs";
    }

    public String getTeamSportServiceURL() {
        return getMrestApiURL() + "/team";
    }

    public String getAthleteServiceURL() {
        return getMrestApiURL() + "/athlete";
    }

    public String getPicksServiceURL() {
        return getMrestApiURL() + "/picks";
    }

    public String getWebServiceBaseURL() {
        return getMrestApiURL() + "/liveScores";
    }

    public String getSportServiceURL() {
        return getMrestApiURL() + "/sport";
    }

    public String getGameServiceURL() {
        return getMrestApiURL() + "/game";
    }

    /**
     * The fantasy and leaderboard URLs are fixed constants and ignore the endpoint choice.
     */
    public String getFantasySoccerURL() {
        return FANTASY_SOCCER;
    }

    public String getFantasyFootballUrl() {
        return FANTASY_FOOTBALL;
    }

    public String getVideoBaseUrl() {
        // The base comes from the app config key MHR_YQL_BASE_URL. "v2/sports_video" is appended
        // with no separator, so that value must end in a slash.
        return ApplicationBase.getStringConfig("MHR_YQL_BASE_URL") + "v2/sports_video";
    }

    public String getSearchServiceURL() {
        return getMrestApiURL() + "/search";
    }

    /**
     * Supplied by runtime config rather than derived from the endpoint.
     */
    public String getDailyFantasyUrl() {
        return rtConf.get().getDailyFantasyDeepLinkUrl();
    }

    public void addAppIdentifiersToRequest(WebRequest.Builder<?> wrb) {
        // Any failure, such as PackageManager.NameNotFoundException from getPackageInfo, is only
        // logged. Query params added before the failure stay on the builder.
        try {
            String platform = SocialPlatform.ANDROID.getUssPlatformName();
            String appId = app.get().getPackageName();

            wrb.addQueryParam("platform", platform);
            wrb.addQueryParam("appId", appId);
            // Sends the integer versionCode of the installed package, not the versionName.
            wrb.addQueryParam("appVersion", app.get().getPackageManager().getPackageInfo(appId, 0).versionCode);
        } catch (Exception e) {
            SLog.e(e, "could not add app.get() identifiers to request");
        }
    }


    /************************************************************
     * Bracket
     **************************************************************/
    public String getBracketYqlGetQuery(String rPath) {
        // The bracket query methods always use the PROD bracket settings, whatever endpoint the
        // app has selected.
        BracketEndpointViewPref endpoint = BracketEndpointViewPref.PROD;
        final String template = endpoint.getGetTemplate();
        // The GET template has one format slot, which takes rPath.
        return String.format(template, rPath);
    }

    public String getBracketYqlPutQuery(String rPath, String mbody) {
        BracketEndpointViewPref endpoint = BracketEndpointViewPref.PROD;
        final String template = endpoint.getPutTemplate();
        // The PUT template takes its arguments in the order body, then path.
        return String.format(template, mbody, rPath);
    }

    public String getBracketYqlBasePublicUrl() {
        BracketEndpointViewPref endpoint = BracketEndpointViewPref.PROD;
        return endpoint.getBasePublicUrl();
    }

    public String getBracketYqlBaseUrl() {
        BracketEndpointViewPref endpoint = BracketEndpointViewPref.PROD;
        return endpoint.getBaseUrl();
    }

    /**
     * Base url for Bracket.
     */
    public String getBracketBaseURL() {
        // Unlike the bracket query methods above, this one follows the selected endpoint through
        // the mrest API root.
        return getMrestApiURL() + NCAAB_TOURNEY;
    }

    public String getPgaLeaderboardUrl(){
        return PGA_LEADERBOARD;
    }

    private static final String HUB_PROD = "https://hub.example/hub";
    private static final String HUB_QA = "https://hub-qa.example/qa_hub";

    /**
     * Base of the fan hub (check-ins, badges, fan identities); STAGE uses the QA hub.
     */
    public String getHubBaseURL() {
        // CUSTOM, MULLIGAN and REPLAY all fall to the prod hub.
        return getEndpoint() == EndpointViewPref.STAGE ? HUB_QA : HUB_PROD;
    }

    public String getHubAppId() {
        return getHubFbAppId();
    }

    /**
     * Example: id 42 gives getHubBaseURL() + "/api/game/42/check-in".
     */
    public String getHubCheckInUrl(long csnGameId) {
        return String.format("%s/api/game/%s/check-in", getHubBaseURL(), csnGameId);
    }

    public String getCheckInTrendingTeamsUrl(long csnGameId) {
        // Builds the same path as getHubCheckInUrl with "/trendingteams" appended.
        return String.format("%s/api/game/%s/check-in/trendingteams", getHubBaseURL(), csnGameId);
    }

    /**
     * The hub looks the identity up (and makes one when missing) from the user id and platform.
     */
    public String getAttainAndroidFanIdentityUrl(String ussUserId) {
        return getAttainFanIdentityUrl(ussUserId, FanIdentity.SocialPlatform.ANDROID);
    }

    public String getAttainFacebookFanIdentityUrl(Facebook session) {
        // Uses the Facebook session's uid as the user id and FB as the platform.
        return getAttainFanIdentityUrl(session.getUid(), FanIdentity.SocialPlatform.FB);
    }

    private String getAttainFanIdentityUrl(String ussUserId, FanIdentity.SocialPlatform platform) {
        // Example: ussUserId "abc" with platform ANDROID gives the hub base +
        // "/api/users/search?attain=true&ussUserId=abc&ussPlatform=" + ANDROID's platform name +
        // "&output=json".
        return getHubBaseURL() + "/api/users/search?attain=true&ussUserId=" + ussUserId + "&ussPlatform="
                + platform.getUssPlatformName() + "&output=json";
    }

    /**
     * Base of the bracket pages shown in a web view (account pages such as phone verification).
     */
    public String getBracketSslWebViewURL() {
        // Taken from the PROD bracket settings, like the other bracket lookups.
        return BracketEndpointViewPref.PROD.getBaseWebViewUrl();
    }

    public String getWorldCupURL() {
        // Follows the endpoint choice through the msite base.
        return getMsiteBaseURL() + "/worldcup";
    }
}
