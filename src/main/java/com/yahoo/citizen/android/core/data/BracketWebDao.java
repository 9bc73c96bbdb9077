/*
 * Client for the bracket tournament web service. Most calls put an id or key into a path under the
 * bracket base URL, build the request through a request helper, send it with auth, and turn the
 * JSON reply into model objects through Gson or a content transformer. The config request is sent
 * without auth, and getBrackets loads through a separate DAO. getGroups also records the final
 * four matchups, the current round and the games-started flag both in memory and in user prefs,
 * and the matching getters read prefs while memory is empty. Brackets and config are kept along
 * with their load time so callers can reuse a copy younger than a given number of seconds; that
 * pair of fields is read and written only while synchronized on this.
 */
package com.yahoo.citizen.android.core.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketTeamMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentDataMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGamesMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyConfigMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupPublicYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingsVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPickYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPicksYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneySavePicksVo;
import com.yahoo.kiwi.collect.Maps;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

@AppSingleton
public class BracketWebDao extends BaseObject {
    /**
     * Creates a bracket.
     * POST
     */
    private static final String REQUEST_createBracket = "/createBracket";
    /**
     * Gets the bracket for a region.
     * GET
     */
    private static final String REQUEST_bracket = "/bracket/%s";
    /**
     * Gets the user's picks for the given bracket id.
     * GET
     */
    private static final String REQUEST_picks = "/picks/%s";
    /**
     * Saves the logged in user's picks for the given bracket id, for the region in the request.
     * POST
     */
    private static final String REQUEST_saveBracket = "/saveBracket/%s";
    /**
     * Returns the team standings in the given group
     * GET
     */
    private static final String REQUEST_standings = "/standings/%s";
    /**
     * Gets the group information.
     * GET
     */
    private static final String REQUEST_groups = "/groups";

    /**
     * Gson needs a Type that keeps the element class, which erasure would drop; the anonymous
     * TypeToken subclass captures Collection<NcaabBracketGroupMVO>.
     */
    private static final Type NCAAB_BRACKET_GROUP_COLLECTION_TYPE = new TypeToken<Collection<NcaabBracketGroupMVO>>() {}.getType();

    /**
     * Prefs keys
     */
    private static final String PREFSKEY_bracketPrefix = "bracket:";
    /**
     * All three keys share the prefix, giving for example "bracket:currentRound".
     */
    private static final String PREFSKEY_finalFourMatchups = PREFSKEY_bracketPrefix + "finalFourMatchups";
    private static final String PREFSKEY_currentRound = PREFSKEY_bracketPrefix + "currentRound";
    private static final String PREFSKEY_gamesStarted = PREFSKEY_bracketPrefix + "gamesStarted";

    // In-memory copies of values that are also persisted in the user prefs.
    private List<BracketRegion> finalFourMatchups;
    /**
     * This is the BracketRequestHelper from another package, not the same-named class in this
     * package; every request in this class goes through it.
     */
    private final Lazy<com.yahoo.mobile.ysports.util.BracketRequestHelper> requestHelper =
            Lazy.attain(this, com.yahoo.mobile.ysports.util.BracketRequestHelper.class);
    /**
     * Gson bound under a named flavor, used by the methods in the first half of the class to parse
     * responses.
     */
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
    private final Lazy<PrefsDao> prefsDao = Lazy.attain(this, PrefsDao.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);

    /**
     * Boxed so that null can mean "not yet read from prefs"; the getters fill these on first use.
     */
    private Integer currentRound;
    private Boolean gamesStarted;

    public BracketWebDao() {
    }

    /**
     * The parsed picks get init() called on them before they are returned.
     */
    public NcaabTournamentUserInputMVO getPicks(String bracketId) throws Exception {
        // The id replaces %s, so bracketId 42 gives <base>/picks/42.
        String url = String.format(urlHelper.get().getBracketBaseURL() + REQUEST_picks, bracketId);
        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url);
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);

        log().debug("picks response: %s", response.getResultString());

        NcaabTournamentUserInputMVO picks = gson.get().fromJson(response.getResultString(), NcaabTournamentUserInputMVO.class);

        picks.init();

        return picks;
    }

    /**
     * Get standings for this group.
     * @param groupId
     */
    public CacheAwareWebResponse<Collection<NcaabBracketGroupMVO>> getStandings(String groupId) throws Exception {
        return getStandings(groupId, null);
    }

    /**
     * allowStaleSeconds goes through unchanged to setUpBracketRequest; null asks for a normal
     * load. The response's ETag travels with the parsed collection.
     */
    public CacheAwareWebResponse<Collection<NcaabBracketGroupMVO>> getStandings(String groupId, Integer allowStaleSeconds) throws Exception {
        String url = String.format(urlHelper.get().getBracketBaseURL() + REQUEST_standings, groupId);

        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url, allowStaleSeconds);
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);
        Collection<NcaabBracketGroupMVO> out = gson.get().fromJson(response.getResultString(), NCAAB_BRACKET_GROUP_COLLECTION_TYPE);
        return new CacheAwareWebResponse<>(response.getETag(), out, false);
    }

    public CacheAwareWebResponse<NcaabUserGroupInformationMVO> getGroups() throws Exception {
        return getGroups(null);
    }

    /**
     * Besides returning the groups, this stores three values from the reply, which the getters
     * below then serve without another request.
     */
    public CacheAwareWebResponse<NcaabUserGroupInformationMVO> getGroups(Integer allowStaleSeconds) throws Exception {
        String url = urlHelper.get().getBracketBaseURL() + REQUEST_groups;

        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url, allowStaleSeconds);
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);

        log().debug("group response: %s", response.getResultString());
        NcaabUserGroupInformationMVO out = gson.get().fromJson(response.getResultString(), NcaabUserGroupInformationMVO.class);

        // An empty matchups string, or one that does not split into exactly four parts, leaves the
        // earlier matchups in place.
        setFinalFourMatchups(out.getFinalFourMatchups());
        setCurrentRound(out.getCurrentRound());
        setHaveGamesStarted(out.isHaveGamesStarted());

        return new CacheAwareWebResponse<>(response.getETag(), out, false);
    }

    public NcaabTournamentDataMVO getBracket(BracketRegion region) throws Exception {
        // The region's id fills the path, for example <base>/bracket/<regionId>.
        String url = String.format(urlHelper.get().getBracketBaseURL() + REQUEST_bracket, region.getId());

        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url);
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);

        log().debug("bracket response: %s", response.getResultString());

        NcaabTournamentDataMVO out = gson.get().fromJson(response.getResultString(), NcaabTournamentDataMVO.class);

        out.init();
        return out;
    }

    /**
     * The booleans go out as the form values "true" or "false", for example acceptTos=true.
     */
    public NcaabBracketTeamMVO createBracket(String teamName, boolean acceptTos, boolean showEmail) throws Exception {
        log().debug("createBracket: called");

        log().debug("createBracket: requireAuth");

        log().debug("createBracket: webrequest");
        String url = urlHelper.get().getBracketBaseURL() + REQUEST_createBracket;

        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url);
        reqBuilder.setMethod(WebRequest.MethodType.POST);
        reqBuilder.addFormParam("teamName", teamName);
        reqBuilder.addFormParam("acceptTos", Boolean.toString(acceptTos));
        reqBuilder.addFormParam("showEmail", Boolean.toString(showEmail));

        log().debug("createBracket: response");
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);

        log().debug("_reateBracket response: %s", response.getResultString());
        log().debug("createBracket: gsonifying");

        return gson.get().fromJson(response.getResultString(), NcaabBracketTeamMVO.class);
    }

    public void saveBracket(BracketRegion region, NcaabTournamentUserInputMVO picks, String bracketId) throws Exception {
        log().debug("saveBracket called for region: %s, bracketId: %s", region, bracketId);
        String url = String.format(urlHelper.get().getBracketBaseURL() + REQUEST_saveBracket, bracketId);

        // Only the picks for the given region are serialized, so each save covers one region.
        NcaabTournamentUserInputMVO tmpPicks = picks.getFiltered(region);
        String picksJson = gson.get().toJson(tmpPicks);

        log().debug("picks: %s", picksJson);

        WebRequest.Builder reqBuilder = requestHelper.get().setUpBracketRequest(url);
        reqBuilder.setMethod(WebRequest.MethodType.POST);
        reqBuilder.setPostContent(picksJson);
        WebResponse response = requestHelper.get().makeMrestRequestWithAuth(reqBuilder);

        log().debug("save bracket response: %s", response.getResultString());
    }

    /**
     * For example "a,b,c,d" splits into four ids, each turned into a region by
     * BracketRegion.fromId, in that order. Three or five parts log an error and change nothing.
     * The in-memory list is unmodifiable, and the same regions are written to prefs.
     */
    public void setFinalFourMatchups(String finalFourMatchupsString) {
        if (!StrUtl.isEmpty(finalFourMatchupsString)) {
            String[] parts = finalFourMatchupsString.split(",");

            if (parts.length == 4) {
                ArrayList<BracketRegion> tmp = new ArrayList<>();
                for (String part : parts) {
                    tmp.add(BracketRegion.fromId(part));
                }
                finalFourMatchups =  Collections.unmodifiableList(tmp);
                prefsDao.get().putCollectionEnumToUserPrefs(PREFSKEY_finalFourMatchups, tmp);
            } else {
                log().error("bad matchups string: '%s'", finalFourMatchupsString);
            }
        }
    }

    /**
     * While memory is empty the list is read from prefs, with an empty list as the default, and
     * kept for later calls.
     */
    public List<BracketRegion> getFinalFourMatchups() {
        if (finalFourMatchups == null) {
            finalFourMatchups = (List<BracketRegion>) prefsDao.get().getCollectionEnumFromUserPrefs(PREFSKEY_finalFourMatchups, new ArrayList<BracketRegion>(), BracketRegion.class);
        }
        return finalFourMatchups;
    }

    /**
     * Prefs are written before the field, so both hold the new round.
     */
    public void setCurrentRound(int round) {
        log().debug("set current round %s", round);
        prefsDao.get().putIntToUserPrefs(PREFSKEY_currentRound, round);
        this.currentRound = round;
    }

    /**
     * Defaults to round 1 when prefs hold no value.
     */
    public int getCurrentRound() {
        if (currentRound == null) {
            currentRound = prefsDao.get().getIntFromUserPrefs(PREFSKEY_currentRound, 1);
        }
        log().debug("get current round %s", currentRound);
        return currentRound;
    }

    public void setHaveGamesStarted(boolean haveGamesStarted) {
        log().debug("set games started %s", haveGamesStarted);
        prefsDao.get().putBooleanToUserPrefs(PREFSKEY_gamesStarted, haveGamesStarted);
        this.gamesStarted = haveGamesStarted;
    }

    /**
     * Defaults to false when prefs hold no value.
     */
    public boolean getHaveGamesStarted() {
        if (gamesStarted == null) {
            gamesStarted = prefsDao.get().getBooleanFromUserPrefs(PREFSKEY_gamesStarted, false);
        }
        log().debug("get games started %s", gamesStarted);
        return gamesStarted;
    }

    //
    // Bracket game: the user's brackets, picks and groups
    //

    /**
     * How a save fills the slots the user left empty: NONE leaves them empty.
     */
    public enum AutoFillType {
        NONE, HIGHER_SEED, RANDOM
    }

    /**
     * Paths with %s take a bracket or group key; all of them are relative to the bracket base URL.
     */
    private static final String REQUEST_config = "/config";
    private static final String REQUEST_bracketPicks = "/bracket/%s/picks";
    private static final String REQUEST_phoneVerified = "/user/phoneVerified";
    private static final String REQUEST_bracketDetails = "/bracket/%s/details";
    private static final String REQUEST_bracketGames = "/games";
    private static final String REQUEST_groupStandings = "/group/%s/standings";
    private static final String REQUEST_groupMembers = "/group/%s/members";
    private static final String REQUEST_groupSettings = "/group/%s/settings";
    private static final String REQUEST_groupJoin = "/group/%s/join";
    private static final String REQUEST_groupLeave = "/group/%s/leave";
    private static final String REQUEST_groupRenew = "/group/%s/renew";
    private static final String REQUEST_groupCreate = "/group/create";
    private static final String REQUEST_groupsPublic = "/groups/public/%s";
    private static final String REQUEST_groupsRenewal = "/groups/renewal";

    /**
     * A second BracketWebDao from another package; it is used only to load the user's brackets.
     */
    private final Lazy<com.zaldedex.sportacular.data.webdao.BracketWebDao> yqlDao =
            Lazy.attain(this, com.zaldedex.sportacular.data.webdao.BracketWebDao.class);
    private final Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private final Lazy<URLHelper> urls = Lazy.attain(this, URLHelper.class);
    private final Lazy<ContentTransformerHelper> transformers = Lazy.attain(this, ContentTransformerHelper.class);

    /**
     * Last loaded brackets and config, each with its load time in epoch millis; the staleness
     * checks compare against these.
     */
    private CacheAwareWebResponse<TourneyGameMvo> lastBrackets;
    private long lastBracketsMillis;
    private TourneyConfigMvo lastConfig;
    private long lastConfigMillis;

    /**
     * The user's brackets in this year's game, always from the server.
     */
    public CacheAwareWebResponse<TourneyGameMvo> getBrackets() throws Exception {
        // The load runs outside the lock, so a slow request blocks no other caller; only storing
        // the result and its time is locked.
        CacheAwareWebResponse<TourneyGameMvo> out = yqlDao.get().getBrackets(bracketState.get().getCurrentYearGameKey());
        synchronized (this) {
            lastBrackets = out;
            lastBracketsMillis = System.currentTimeMillis();
        }
        return out;
    }

    /**
     * The brackets loaded less than allowStaleSeconds ago, else fresh ones; null always loads.
     */
    public CacheAwareWebResponse<TourneyGameMvo> getBrackets(Integer allowStaleSeconds) throws Exception {
        synchronized (this) {
            // For example, with allowStaleSeconds 60 a copy loaded 30 s ago is returned, while one
            // loaded 90 s ago triggers a reload. The 1000L keeps the product in long range.
            if (allowStaleSeconds != null && lastBrackets != null
                    && System.currentTimeMillis() - lastBracketsMillis < allowStaleSeconds * 1000L) {
                return lastBrackets;
            }
        }
        return getBrackets();
    }

    /**
     * The brackets from the last load however old, loading them only when none are held.
     */
    public TourneyGameMvo getBracketsAllowStale() throws Exception {
        // The allowance is 2147483 seconds, about 24.8 days, so a held copy younger than that is
        // returned.
        return getBrackets(Integer.MAX_VALUE / 1000).getPayload();
    }

    /**
     * Loads the bracket config (reusing one younger than allowStaleSeconds) and applies it to the
     * bracket state.
     */
    public TourneyConfigMvo getBracketConfig(Integer allowStaleSeconds) throws Exception {
        TourneyConfigMvo config;
        synchronized (this) {
            // This uses the same freshness rule as getBrackets(Integer); a null allowance, or no
            // config held yet, leads to a load.
            config = (allowStaleSeconds != null && lastConfig != null
                    && System.currentTimeMillis() - lastConfigMillis < allowStaleSeconds * 1000L) ? lastConfig : null;
        }
        if (config == null) {
            // This request is sent without auth headers, with the app identifiers added and the
            // body parsed into TourneyConfigMvo.
            WebRequest.Builder<TourneyConfigMvo> wrb = requestHelper.get().setUpBracketRequest(
                    urls.get().getBracketBaseURL() + REQUEST_config);
            wrb.setContentTransformer(transformers.get().forClass(TourneyConfigMvo.class));
            urls.get().addAppIdentifiersToRequest(wrb);
            config = requestHelper.get().makeRequestWithoutAuth(wrb).getContent();
            synchronized (this) {
                lastConfig = config;
                lastConfigMillis = System.currentTimeMillis();
            }
        }
        // The state is updated on every call, whether or not the config came from memory, so the
        // bracket state matches what is returned.
        bracketState.get().updateState(config);
        return config;
    }

    /**
     * The phase the bracket game is in, as the last applied config set it.
     */
    public BracketState.BracketPhase getBracketPhase() {
        // There is no network call; this reflects whichever config getBracketConfig last applied.
        return bracketState.get().getPhase();
    }

    public TourneyBracketGamesMvo getBracketGames() throws Exception {
        return getWithAuth(urls.get().getBracketBaseURL() + REQUEST_bracketGames, null,
                transformers.get().forClass(TourneyBracketGamesMvo.class));
    }

    /**
     * A missing or null body counts as not verified.
     */
    public boolean isPhoneVerified() throws Exception {
        Boolean verified = getWithAuth(urls.get().getBracketBaseURL() + REQUEST_phoneVerified, null,
                transformers.get().forClass(Boolean.class));
        return verified != null && verified;
    }

    /**
     * The call sends a PUT of {"name": bracketName} and discards the response.
     */
    public void saveBracketDetails(String bracketKey, String bracketName) throws Exception {
        Map<String, String> body = Maps.newHashMap();
        body.put("name", bracketName);
        send(String.format(REQUEST_bracketDetails, bracketKey), WebRequest.MethodType.PUT, body,
                WebRequest.TRANSFORMER_responseNotImportant);
    }

    /**
     * Saves the picks and tiebreakers of one bracket, returning the picks as the server now holds
     * them. Slots left empty are filled as autoFill says.
     */
    public TourneyPicksYql saveBracketPicks(TourneySavePicksVo picksToSave, String bracketKey, AutoFillType autoFill)
            throws Exception {
        // Each pick becomes a map of slotId and teamId. A body looks like
        // {"picks":[{"slotId":"s1","teamId":"t1"}],"winnerScore":..,"loserScore":..,"autoFill":"NONE"}.
        List<Map<String, String>> picks = new ArrayList<Map<String, String>>();
        for (TourneyPickYql pick : picksToSave.getPicks()) {
            Map<String, String> one = Maps.newHashMap();
            one.put("slotId", pick.getSlotId());
            one.put("teamId", pick.getTeamId());
            picks.add(one);
        }
        Map<String, Object> body = Maps.newHashMap();
        body.put("picks", picks);
        body.put("winnerScore", picksToSave.getWinnerScore());
        body.put("loserScore", picksToSave.getLoserScore());
        // A null autoFill is sent as "NONE"; other values go as their enum names, such as
        // "HIGHER_SEED".
        body.put("autoFill", autoFill == null ? AutoFillType.NONE.name() : autoFill.name());
        return send(String.format(REQUEST_bracketPicks, bracketKey), WebRequest.MethodType.POST, body,
                transformers.get().forClass(TourneyPicksYql.class));
    }

    /**
     * The picks and tiebreakers saved for one bracket.
     */
    public TourneyPicksYql getTourneyPicks(String bracketKey) throws Exception {
        // The read uses the same path as the save, with a GET.
        return getWithAuth(urls.get().getBracketBaseURL() + String.format(REQUEST_bracketPicks, bracketKey), null,
                transformers.get().forClass(TourneyPicksYql.class));
    }

    public CacheAwareWebResponse<TourneyGroupStandingsVo> getGroupStandings(String groupKey) throws Exception {
        return getGroupStandings(groupKey, null);
    }

    public CacheAwareWebResponse<TourneyGroupStandingsVo> getGroupStandings(String groupKey, Integer allowStaleSeconds)
            throws Exception {
        TourneyGroupStandingsVo standings = getWithAuth(urls.get().getBracketBaseURL()
                + String.format(REQUEST_groupStandings, groupKey), allowStaleSeconds,
                transformers.get().forClass(TourneyGroupStandingsVo.class));
        // The first argument is the payload's String.valueOf form ("null" when nothing came back)
        // rather than a server value. The last argument is true whenever an allowance was given.
        return new CacheAwareWebResponse<TourneyGroupStandingsVo>(String.valueOf(standings), standings,
                allowStaleSeconds != null);
    }

    public TourneyGroupMembersVo getGroupMembers(String groupKey, Integer allowStaleSeconds) throws Exception {
        return getWithAuth(urls.get().getBracketBaseURL() + String.format(REQUEST_groupMembers, groupKey),
                allowStaleSeconds, transformers.get().forClass(TourneyGroupMembersVo.class));
    }

    /**
     * The members from the cache (up to an hour old) when there, else from the server.
     */
    public TourneyGroupMembersVo getGroupMembersAllowStale(String groupKey) throws Exception {
        // The first try accepts cached members up to 3600 s old. Any exception from it falls back
        // to a normal load, and an exception from that second call propagates.
        try {
            return getGroupMembers(groupKey, 3600);
        } catch (Exception e) {
            return getGroupMembers(groupKey, null);
        }
    }

    public BracketGroupSettingsVo getGroupSettings(String groupKey) throws Exception {
        return getWithAuth(urls.get().getBracketBaseURL() + String.format(REQUEST_groupSettings, groupKey), null,
                transformers.get().forClass(BracketGroupSettingsVo.class));
    }

    /**
     * Changes the group's password and/or commissioner note; a null value is left as it is.
     */
    public void saveGroupSettings(String groupKey, String password, String commissionerNote) throws Exception {
        // Only non-null values become keys, so an empty body is sent when both are null.
        Map<String, String> body = Maps.newHashMap();
        if (password != null) {
            body.put("password", password);
        }
        if (commissionerNote != null) {
            body.put("commissionerNote", commissionerNote);
        }
        send(String.format(REQUEST_groupSettings, groupKey), WebRequest.MethodType.PUT, body,
                WebRequest.TRANSFORMER_responseNotImportant);
    }

    /**
     * The password key is left out when null.
     */
    public TourneyGroupYql joinGroup(String groupKey, String bracketId, String password) throws Exception {
        Map<String, String> body = Maps.newHashMap();
        body.put("bracketId", bracketId);
        if (password != null) {
            body.put("password", password);
        }
        return send(String.format(REQUEST_groupJoin, groupKey), WebRequest.MethodType.POST, body,
                transformers.get().forClass(TourneyGroupYql.class));
    }

    /**
     * Takes the bracket with this key out of the group.
     */
    public void leaveGroup(String groupKey, String bracketKey) throws Exception {
        Map<String, String> body = Maps.newHashMap();
        body.put("bracketKey", bracketKey);
        send(String.format(REQUEST_groupLeave, groupKey), WebRequest.MethodType.POST, body,
                WebRequest.TRANSFORMER_responseNotImportant);
    }

    /**
     * Starts this year's group from last year's, with the commissioner's bracket and the members'
     * brackets chosen.
     */
    public TourneyGroupYql renewGroup(String groupKey, String bracketId, Set<String> bracketKeys) throws Exception {
        // Gson writes the Set of bracket keys as a JSON array.
        Map<String, Object> body = Maps.newHashMap();
        body.put("bracketId", bracketId);
        body.put("bracketKeys", bracketKeys);
        return send(String.format(REQUEST_groupRenew, groupKey), WebRequest.MethodType.POST, body,
                transformers.get().forClass(TourneyGroupYql.class));
    }

    public TourneyGroupYql createGroupWithNewTeam(String groupName, String password) throws Exception {
        // A null bracketId means no bracketId key is sent.
        return createGroupWithExistingTeam(groupName, password, null);
    }

    /**
     * Creates a group; with no bracket id the server makes a new bracket for the commissioner.
     */
    public TourneyGroupYql createGroupWithExistingTeam(String groupName, String password, String bracketId)
            throws Exception {
        Map<String, String> body = Maps.newHashMap();
        body.put("name", groupName);
        if (password != null) {
            body.put("password", password);
        }
        if (bracketId != null) {
            body.put("bracketId", bracketId);
        }
        return send(REQUEST_groupCreate, WebRequest.MethodType.POST, body,
                transformers.get().forClass(TourneyGroupYql.class));
    }

    public CacheAwareWebResponse<List<TourneyGroupPublicYql>> getPublicGroups(TourneyGroupPublicYql.PublicGroupType type)
            throws Exception {
        return getPublicGroups(type, null);
    }

    public CacheAwareWebResponse<List<TourneyGroupPublicYql>> getPublicGroups(TourneyGroupPublicYql.PublicGroupType type,
            Integer allowStaleSeconds) throws Exception {
        // The group type's key fills the path; the TypeToken keeps List<TourneyGroupPublicYql> for
        // parsing.
        List<TourneyGroupPublicYql> groups = getWithAuth(urls.get().getBracketBaseURL()
                + String.format(REQUEST_groupsPublic, type.getKey()), allowStaleSeconds,
                transformers.get().forType(new TypeToken<List<TourneyGroupPublicYql>>() {}));
        return new CacheAwareWebResponse<List<TourneyGroupPublicYql>>(String.valueOf(groups), groups,
                allowStaleSeconds != null);
    }

    /**
     * Last year's groups of this user that can be renewed.
     */
    public List<TourneyGroupYql> getRenewalGroups() throws Exception {
        return getWithAuth(urls.get().getBracketBaseURL() + REQUEST_groupsRenewal, null,
                transformers.get().forType(new TypeToken<List<TourneyGroupYql>>() {}));
    }

    /**
     * Shared read path: the stale allowance goes to setUpBracketRequest, the transformer parses
     * the body, and the parsed content is returned.
     */
    private <T> T getWithAuth(String url, Integer allowStaleSeconds, ContentTransformer<T> transformer)
            throws Exception {
        WebRequest.Builder<T> wrb = requestHelper.get().setUpBracketRequest(url, allowStaleSeconds);
        wrb.setContentTransformer(transformer);
        return requestHelper.get().makeMrestRequestWithAuth(wrb).getContent();
    }

    /**
     * Shared write path: the path is appended to the base URL, and the body map is serialized to
     * JSON and sent with Content-Type application/json under the given method.
     */
    private <T> T send(String path, WebRequest.MethodType method, Map<String, ?> body,
            ContentTransformer<T> transformer) throws Exception {
        WebRequest.Builder<T> wrb = requestHelper.get().setUpBracketRequest(urls.get().getBracketBaseURL() + path);
        wrb.setMethod(method);
        wrb.setPostContent(new Gson().toJson(body));
        wrb.addHeader("Content-Type", "application/json");
        wrb.setContentTransformer(transformer);
        return requestHelper.get().makeMrestRequestWithAuth(wrb).getContent();
    }
}
