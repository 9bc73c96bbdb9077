package com.yahoo.citizen.android.core.data;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.BracketRegion;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketGroupMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabBracketTeamMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentDataMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabTournamentUserInputMVO;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.NcaabUserGroupInformationMVO;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Client for the bracket service. Every call goes through BracketRequestHelper for auth and the
 * version parameter. Final-four matchups, current round and games-started are kept both in memory
 * and in user prefs. Once loaded, the in-memory copy is returned without rereading prefs.
 */
@Singleton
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
     * Collection<NcaabBracketGroupMVO> is erased at runtime, so Gson needs this TypeToken to build
     * the elements as NcaabBracketGroupMVO.
     */
    private static final Type NCAAB_BRACKET_GROUP_COLLECTION_TYPE = new TypeToken<Collection<NcaabBracketGroupMVO>>() {}.getType();

    /**
     * Prefs keys
     */
    private static final String PREFSKEY_bracketPrefix = "bracket:";
    private static final String PREFSKEY_finalFourMatchups = PREFSKEY_bracketPrefix + "finalFourMatchups";
    private static final String PREFSKEY_currentRound = PREFSKEY_bracketPrefix + "currentRound";
    private static final String PREFSKEY_gamesStarted = PREFSKEY_bracketPrefix + "gamesStarted";

    // In-memory copies of values that are also persisted in the user prefs.
    private List<BracketRegion> finalFourMatchups;
    @Inject private BracketRequestHelper requestHelper;
    @Inject @Named("MrestGson") private Gson gson;
    @Inject private PrefsDao prefsDao;
    @Inject private URLHelper urlHelper;

    private Integer currentRound;
    private Boolean gamesStarted;

    @Inject
    public BracketWebDao() {
    }

    public NcaabTournamentUserInputMVO getPicks(String bracketId) throws Exception {
        // The base URL also passes through String.format, so a '%' in it is read as format syntax.
        // Example: id "42" gives base + "/picks/42".
        String url = String.format(urlHelper.getBracketBaseURL() + REQUEST_picks, bracketId);
        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url);
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);

        log().debug("picks response: %s", response.getResultString());

        // init() must run on the parsed picks before they are returned.
        NcaabTournamentUserInputMVO picks = gson.fromJson(response.getResultString(), NcaabTournamentUserInputMVO.class);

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
     * A non-null allowStaleSeconds turns this into a cache-only read (see setUpBracketRequest).
     * The result carries the response ETag.
     */
    public CacheAwareWebResponse<Collection<NcaabBracketGroupMVO>> getStandings(String groupId, Integer allowStaleSeconds) throws Exception {
        String url = String.format(urlHelper.getBracketBaseURL() + REQUEST_standings, groupId);

        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url, allowStaleSeconds);
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);
        Collection<NcaabBracketGroupMVO> out = gson.fromJson(response.getResultString(), NCAAB_BRACKET_GROUP_COLLECTION_TYPE);
        return new CacheAwareWebResponse<>(response.getETag(), out, false);
    }

    public CacheAwareWebResponse<NcaabUserGroupInformationMVO> getGroups() throws Exception {
        return getGroups(null);
    }

    /**
     * Besides returning group info, this refreshes the stored matchups, current round and
     * games-started flag. Any caller therefore updates what the getters below return.
     */
    public CacheAwareWebResponse<NcaabUserGroupInformationMVO> getGroups(Integer allowStaleSeconds) throws Exception {
        String url = urlHelper.getBracketBaseURL() + REQUEST_groups;

        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url, allowStaleSeconds);
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);

        log().debug("group response: %s", response.getResultString());
        NcaabUserGroupInformationMVO out = gson.fromJson(response.getResultString(), NcaabUserGroupInformationMVO.class);

        setFinalFourMatchups(out.getFinalFourMatchups());
        setCurrentRound(out.getCurrentRound());
        setHaveGamesStarted(out.isHaveGamesStarted());

        return new CacheAwareWebResponse<>(response.getETag(), out, false);
    }

    public NcaabTournamentDataMVO getBracket(BracketRegion region) throws Exception {
        // region.getId() fills the path segment, e.g. "/bracket/" followed by the id.
        String url = String.format(urlHelper.getBracketBaseURL() + REQUEST_bracket, region.getId());

        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url);
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);

        log().debug("bracket response: %s", response.getResultString());

        NcaabTournamentDataMVO out = gson.fromJson(response.getResultString(), NcaabTournamentDataMVO.class);

        out.init();
        return out;
    }

    public NcaabBracketTeamMVO createBracket(String teamName, boolean acceptTos, boolean showEmail) throws Exception {
        log().debug("createBracket: called");

        log().debug("createBracket: requireAuth");

        log().debug("createBracket: webrequest");
        String url = urlHelper.getBracketBaseURL() + REQUEST_createBracket;

        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url);
        reqBuilder.setMethod(WebRequest.MethodType.POST);
        reqBuilder.addFormParam("teamName", teamName);
        // Booleans are sent as the strings "true" or "false".
        reqBuilder.addFormParam("acceptTos", Boolean.toString(acceptTos));
        reqBuilder.addFormParam("showEmail", Boolean.toString(showEmail));

        log().debug("createBracket: response");
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);

        log().debug("_reateBracket response: %s", response.getResultString());
        log().debug("createBracket: gsonifying");

        return gson.fromJson(response.getResultString(), NcaabBracketTeamMVO.class);
    }

    public void saveBracket(BracketRegion region, NcaabTournamentUserInputMVO picks, String bracketId) throws Exception {
        log().debug("saveBracket called for region: %s, bracketId: %s", region, bracketId);
        String url = String.format(urlHelper.getBracketBaseURL() + REQUEST_saveBracket, bracketId);

        // Only this region's subset of the picks is serialized and posted.
        NcaabTournamentUserInputMVO tmpPicks = picks.getFiltered(region);
        String picksJson = gson.toJson(tmpPicks);

        log().debug("picks: %s", picksJson);

        WebRequest.Builder reqBuilder = requestHelper.setUpBracketRequest(url);
        reqBuilder.setMethod(WebRequest.MethodType.POST);
        reqBuilder.setPostContent(picksJson);
        WebResponse response = requestHelper.makeRequestWithAuth(reqBuilder);

        log().debug("save bracket response: %s", response.getResultString());
    }

    /**
     * Only a string of exactly four comma-separated region ids is accepted, e.g. "a,b,c,d" gives
     * four regions. An empty or null string is ignored silently. Any other count is logged, and
     * the previous value is kept.
     */
    public void setFinalFourMatchups(String finalFourMatchupsString) {
        if (!StrUtl.isEmpty(finalFourMatchupsString)) {
            String[] parts = finalFourMatchupsString.split(",");

            if (parts.length == 4) {
                ArrayList<BracketRegion> tmp = new ArrayList<>();
                for (String part : parts) {
                    tmp.add(BracketRegion.fromId(part));
                }
                // The in-memory copy is unmodifiable; the same regions are written to prefs.
                finalFourMatchups =  Collections.unmodifiableList(tmp);
                prefsDao.putCollectionEnumToUserPrefs(PREFSKEY_finalFourMatchups, tmp);
            } else {
                log().error("bad matchups string: '%s'", finalFourMatchupsString);
            }
        }
    }

    public List<BracketRegion> getFinalFourMatchups() {
        if (finalFourMatchups == null) {
            // Lazily loaded from prefs. If nothing was stored, the result is an empty list.
            finalFourMatchups = (List<BracketRegion>) prefsDao.getCollectionEnumFromUserPrefs(PREFSKEY_finalFourMatchups, new ArrayList<BracketRegion>(), BracketRegion.class);
        }
        return finalFourMatchups;
    }

    public void setCurrentRound(int round) {
        log().debug("set current round %s", round);
        // Prefs and field are both written on every call, so a later process start sees the same
        // round.
        prefsDao.putIntToUserPrefs(PREFSKEY_currentRound, round);
        this.currentRound = round;
    }

    public int getCurrentRound() {
        if (currentRound == null) {
            // Defaults to round 1 when nothing was stored.
            currentRound = prefsDao.getIntFromUserPrefs(PREFSKEY_currentRound, 1);
        }
        log().debug("get current round %s", currentRound);
        return currentRound;
    }

    public void setHaveGamesStarted(boolean haveGamesStarted) {
        log().debug("set games started %s", haveGamesStarted);
        prefsDao.putBooleanToUserPrefs(PREFSKEY_gamesStarted, haveGamesStarted);
        this.gamesStarted = haveGamesStarted;
    }

    public boolean getHaveGamesStarted() {
        if (gamesStarted == null) {
            // Defaults to false when nothing was stored.
            gamesStarted = prefsDao.getBooleanFromUserPrefs(PREFSKEY_gamesStarted, false);
        }
        log().debug("get games started %s", gamesStarted);
        return gamesStarted;
    }
}
