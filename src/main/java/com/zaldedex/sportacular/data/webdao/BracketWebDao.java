/*
 * Fetches and saves tournament bracket data over HTTP: a configuration object from the bracket
 * base URL, the signed-in user's brackets with their groups, standings and status, and a team's
 * picks with its two tiebreaker scores. Each call builds a request through the shared request
 * helper, attaches a string transformer and returns the transformed content. The bracket and picks
 * calls send a query string as parameter q to the bracket query endpoint with authentication,
 * while the config call goes without it. Responses arrive as JSON nested under
 * query/results/fantasy_content and are mapped to model objects with one Gson instance. Lists in
 * those responses are read through a count-driven helper that accepts zero members, a single
 * object or an array; saving works the other way, serializing picks and tiebreakers into XML that
 * is embedded in the query.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.StringContentTransformer;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebRequest.Builder;
import com.yahoo.citizen.common.net.WebRequest.MethodType;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyContestStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupBaseYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyStandingYql;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.tourneypickem.data.TourneyBracketYql;
import com.yahoo.mobile.tourneypickem.data.TourneyConfigMvo;
import com.yahoo.mobile.tourneypickem.data.TourneyPickYql;
import com.yahoo.mobile.tourneypickem.data.TourneyPicksYql;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.util.BracketRequestHelper;
import com.yahoo.mobile.ysports.util.TourneyBracketDelegate;

import java.io.StringWriter;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Collaborators below are Lazy handles, each dereferenced with get() at the point of use rather
 * than held directly.
 */
@AppSingleton
public class BracketWebDao extends BaseObject {

    // Statics
    private final static String FANTASY_RPATH_getBrackets = "users;use_login=1/games;game_keys=%s;out=game_status/teams;out=groups,status/standings";
    /**
     * Appended to the bracket base URL to fetch the configuration.
     */
    private static final String REQUEST_config = "/config";
    /**
     * Shared by read and write: %s is the bracket key when reading picks and the team key when
     * saving them, e.g. key abc gives team/abc/picks.
     */
    private static final String FANTASY_RPATH_picks = "team/%s/picks";
    /**
     * Group keys ending in this suffix are left out of a bracket's group standings; for example a
     * key ending .g.all is dropped while one ending .g.5 is kept.
     */
    private static final String GLOBAL_GROUP_SUFFIX = ".g.all";

    // Fuel
    private final Lazy<BracketRequestHelper> mRequestHelper = Lazy.attain(this, BracketRequestHelper.class);
    private final Lazy<URLHelper> mUrlHelper = Lazy.attain(this, URLHelper.class);
    /**
     * The Gson flavor used for every JSON-to-model mapping in this class, including inside both
     * transformers.
     */
    private final Lazy<Gson> mFantasyGson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    private final Lazy<ContentTransformerHelper> mTransformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    /**
     * Used only to look up the user id for the fan id header on non-release builds.
     */
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    /**
     * Builds a plain request to the base URL plus /config, lets the transformer helper choose a
     * parser for TourneyConfigMvo, adds app identifiers, and sends it without authentication,
     * returning the parsed content.
     */
    public TourneyConfigMvo getBracketConfig() throws Exception {

        String url = mUrlHelper.get().getBracketBaseURL() + REQUEST_config;

        WebRequest.Builder<TourneyConfigMvo> wrb = mRequestHelper.get().setUpBracketRequest(url);
        wrb.setContentTransformer(mTransformerHelper.get().forClass(TourneyConfigMvo.class));
        mUrlHelper.get().addAppIdentifiersToRequest(wrb);

        // Only non-release builds attach the user id as a header and a query parameter.
        if (SBuild.isNotRelease()) {
            addFanIdHeader(wrb);
        }

        WebResponse<TourneyConfigMvo> resp = mRequestHelper.get().makeRequestWithoutAuth(wrb);
        return resp.getContent();
    }

    //
    // Picks
    //

    public TourneyPicksYql getPicks(String bracketKey) throws Exception {

        // A fresh transformer per call; being an inner class, it reaches this object's Gson and
        // list helpers.
        ContentTransformer<TourneyPicksYql> transformer = new PicksYqlContentTransformer();

        String fantasyApiPath = String.format(FANTASY_RPATH_picks, bracketKey);
        String query = mUrlHelper.get().getBracketYqlGetQuery(fantasyApiPath);
        WebRequest.Builder<TourneyPicksYql> wrb =
                getBracketYqlRequestPrivateBuilder(MethodType.GET, query, transformer);

        // Sent with authentication; if the response has no team path, the transformer's rethrown
        // exception surfaces here.
        WebResponse<TourneyPicksYql> response = mRequestHelper.get().makeYqlRequestWithAuth(wrb);
        return response.getContent();
    }

    public TourneyPicksYql saveBracketPicks(String teamKey, Map<String, String> picks, Integer winnerScore,
            Integer loserScore) throws Exception {
        // Scores are logged only in debug builds; either may be null.
        if (SLog.isDebug()) {
            SLog.d("save tiebreaker winner score: %s", winnerScore);
            SLog.d("save tiebreaker loser  score: %s", loserScore);
        }

        // The reply to a save is parsed by the same picks transformer, so the return value
        // reflects the picks as the server reports them after saving.
        ContentTransformer<TourneyPicksYql> transformer = new PicksYqlContentTransformer();
        // The XML is built first because the put query embeds it.
        String xmlString = getSavePicksXml(picks, winnerScore, loserScore);

        String rPath = String.format(FANTASY_RPATH_picks, teamKey);
        String query = mUrlHelper.get().getBracketYqlPutQuery(rPath, xmlString);
        WebRequest.Builder<TourneyPicksYql> wrb =
                getBracketYqlRequestPrivateBuilder(MethodType.POST, query, transformer);

        WebResponse<TourneyPicksYql> response = mRequestHelper.get().makeYqlRequestWithAuth(wrb);
        return response.getContent();
    }

    private String getSavePicksXml(Map<String, String> picks, Integer winnerScore, Integer loserScore)
            throws ParserConfigurationException {
        // Produces fantasy_content/team_picks holding a picks element and a tiebreakers element;
        // picks are written in the map's iteration order, so their order depends on the map
        // implementation passed in.
        return new FantasyXmlHelper("team_picks") {
            @Override
            public void fillRootElement(Element destElement) {
                Element picksElement = destElement.getOwnerDocument().createElement("picks");

                for (Entry<String, String> entry : picks.entrySet()) {
                    // Example: {1=t7, 2=""} yields one pick for slot 1 only; the picks element is
                    // still appended even when no entry qualifies.
                    if (StrUtl.isNotEmpty(entry.getValue())) {
                        // add this pick to the picks element
                        Element pickElement = destElement.getOwnerDocument().createElement("pick");
                        addElementWithTextContent(pickElement, "slot_id", entry.getKey());
                        addElementWithTextContent(pickElement, "selected_team_id", entry.getValue());
                        picksElement.appendChild(pickElement);
                    }
                }
                destElement.appendChild(picksElement);

                // tiebreakers
                Element tiebreakersElement = destElement.getOwnerDocument().createElement("tiebreakers");
                // Loser score is written before winner score; readWinnerLoserPoints matches
                // tiebreakers by type text, so this order does not matter on the way back.
                addTieBreaker(tiebreakersElement, loserScore, "loser_score");
                addTieBreaker(tiebreakersElement, winnerScore, "winner_score");
                destElement.appendChild(tiebreakersElement);
            }

            private void addTieBreaker(Element tiebreakersElement, Integer score, String whichTeam) {
                Element tiebreakerElement = tiebreakersElement.getOwnerDocument().createElement("tiebreaker");
                addElementWithTextContent(tiebreakerElement, "type", whichTeam);
                // A null score still produces a tiebreaker with an empty value element, because
                // the empty string passes the null check in addElementWithTextContent.
                addElementWithTextContent(tiebreakerElement, "value", score == null ? "" : String.valueOf(score));
                tiebreakersElement.appendChild(tiebreakerElement);
            }
        }.getXmlString();
    }

    /**
     * Uses the private endpoint with no stale allowance, then wraps the parsed game together with
     * a cache key from getETagSubstitute.
     */
    public CacheAwareWebResponse<TourneyGameMvo> getBrackets(String gameKey) throws Exception {

        ContentTransformer<TourneyGameMvo> transformer = getBracketsYqlContentTransformer();

        String fantasyApiPath = String.format(FANTASY_RPATH_getBrackets, gameKey);
        String query = mUrlHelper.get().getBracketYqlGetQuery(fantasyApiPath);
        WebRequest.Builder<TourneyGameMvo> wrb =
                getBracketYqlRequestBuilder(MethodType.GET, query, transformer, null, false);

        WebResponse<TourneyGameMvo> response = mRequestHelper.get().makeYqlRequestWithAuth(wrb);
        CacheAwareWebResponse<TourneyGameMvo> out =
                new CacheAwareWebResponse<TourneyGameMvo>(getETagSubstitute(response), response.getContent(), false);
        return out;
    }

    //
    // Inner Class Parsers
    //

    private BracketsYqlContentTransformer getBracketsYqlContentTransformer() {
        return new BracketsYqlContentTransformer();
    }

    /**
     * Unwraps the nested JSON down to the game object, then maps its game status, contest status
     * and the user's brackets into one TourneyGameMvo; instances need an enclosing BracketWebDao
     * because it is an inner class.
     */
    public class BracketsYqlContentTransformer extends StringContentTransformer<TourneyGameMvo> {

        @Override
        public TourneyGameMvo fromString(String in) throws Exception {

            // Any failure along the fixed path or in mapping is logged and rethrown, so the caller
            // sees the original exception.
            try {
                JsonParser parser = new JsonParser();
                JsonObject top = (JsonObject) parser.parse(in);
                JsonObject game =
                        JSUtl.traverse(top, "query", "results", "fantasy_content", "users", "user", "games", "game");
                TourneyGameStatusYql gameStatus = parseGameStatus(game);
                TourneyContestStatusYql contestStatus = mFantasyGson.get().fromJson(game.get("contest_status"), TourneyContestStatusYql.class);
                return new TourneyGameMvo(parseUserBrackets(game), gameStatus, contestStatus);
            } catch (Exception e) {
                SLog.w(e, "could not load user brackets");
                throw e;
            }
        }

        /**
         * Builds one TourneyBracketGroupsMvo per team. Groups and standings are each read into
         * maps keyed by group key and then joined: every non-global group is paired with the
         * standing of the same key, or with null when no standing has that key. Any exception
         * stops the loop and returns the brackets built so far, possibly none.
         */
        private List<TourneyBracketGroupsMvo> parseUserBrackets(JsonObject game) {

            List<TourneyBracketGroupsMvo> out = Lists.newArrayList();
            try {
                JsonObject teams = JSUtl.traverse(game, "teams");
                // Teams use the count-driven shape, so one team arrives as an object and several
                // as an array.
                List<JsonObject> teamsJson = getWonkyJsonListMembers(teams, "team");

                for (JsonObject teamJson : teamsJson) {
                    // parse single bracket
                    com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql bracketYql = mFantasyGson.get().fromJson(teamJson,
                            com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql.class);
                    // A missing groups or standings collection gives an empty map here rather than
                    // an exception.
                    Map<String, TourneyGroupYql> groupsMap =
                            getMapByKeyFromJson(teamJson, "groups", "group", TourneyGroupYql.class,
                                    new TourneyGroupBaseYql.ToGroupKey<TourneyGroupYql>());
                    Map<String, TourneyStandingYql> standingsMap =
                            getMapByKeyFromJson(teamJson, "standings", "standing", TourneyStandingYql.class,
                                    new TourneyStandingYql.ToGroupKey());
                    JsonObject statusJson = teamJson.getAsJsonObject("status");
                    TourneyBracketStatusYql bracketStatus =
                            mFantasyGson.get().fromJson(statusJson, TourneyBracketStatusYql.class);

                    List<TourneyGroupStandingMvo> groupStandings = Lists.newArrayList();
                    // Iteration follows the hash map's key set, so the order of group standings is
                    // not tied to response order.
                    Set<String> groupKeys = groupsMap.keySet();
                    for (String groupKey : groupKeys) {
                        if (!groupKey.endsWith(GLOBAL_GROUP_SUFFIX)) {
                            groupStandings.add(new TourneyGroupStandingMvo(groupsMap.get(groupKey), standingsMap
                                    .get(groupKey)));
                        }
                    }

                    TourneyBracketGroupsMvo bracketMVO =
                            new TourneyBracketGroupsMvo(bracketYql, groupStandings, bracketStatus);
                    out.add(bracketMVO);
                }
            } catch (Exception e) {
                SLog.w(e, "user had no brackets?");
            }
            return out;
        }
    }

    /**
     * Reads fantasy_content/team into the team model, its pick slots and its tiebreaker scores.
     * Only the team lookup is guarded: a missing team is logged as an error and the
     * NullPointerException rethrown.
     */
    private class PicksYqlContentTransformer extends StringContentTransformer<TourneyPicksYql> {

        @Override
        public TourneyPicksYql fromString(String in) throws Exception {

            JsonParser parser = new JsonParser();
            JsonObject top = (JsonObject) parser.parse(in);

            JsonObject teamJson = null;
            try {
                teamJson = JSUtl.traverse(top, "query", "results", "fantasy_content", "team");
            } catch (NullPointerException e) {
                SLog.e(new IllegalStateException("looks like was no team in the picks call", e));
                throw e;
            }
            TourneyBracketYql team = mFantasyGson.get().fromJson(teamJson, TourneyBracketYql.class);
            Map<String, TourneyPickYql> picks = readPickSlots(teamJson);
            Pair<Integer, Integer> winnerLoserPoints = readWinnerLoserPoints(teamJson);

            TourneyPicksYql bracketMVO =
                    new TourneyPicksYql(team, picks, winnerLoserPoints.getFirst(), winnerLoserPoints.getSecond());
            return bracketMVO;
        }

        /**
         * Returns an empty map when team_picks/picks cannot be reached. Picks are keyed by slot
         * id; if two picks share a slot id, the later one in the list replaces the earlier.
         */
        private Map<String, TourneyPickYql> readPickSlots(JsonObject top) {
            Map<String, TourneyPickYql> slotIdToPick = Maps.newHashMap();

            JsonObject picks;
            try {
                picks = JSUtl.traverse(top, "team_picks", "picks");
            } catch (NullPointerException e) {
                // bracket just has no picks
                SLog.d("looks like there are no picks");
                return slotIdToPick;
            }
            List<TourneyPickYql> pickList = getYqlList(picks, "pick", TourneyPickYql.class);

            for (TourneyPickYql pick : pickList) {
                slotIdToPick.put(pick.getSlotId(), pick);
            }
            return slotIdToPick;
        }

        /**
         * Returns winner score then loser score, each null when absent or when the tiebreakers
         * path cannot be reached. Unknown types are ignored, and a repeated type keeps its last
         * value.
         */
        private Pair<Integer, Integer> readWinnerLoserPoints(JsonObject top) {
            JsonObject tiebreakers;
            try {
                tiebreakers = JSUtl.traverse(top, "team_picks", "tiebreakers");
            } catch (NullPointerException e) {
                // bracket just has no tiebreakers
                SLog.d("looks like there are no tiebreakers");
                return Pair.newPair(null, null);
            }

            List<TourneyTiebreakerYql> tiebreakerList =
                    getYqlList(tiebreakers, "tiebreaker", TourneyTiebreakerYql.class);
            Integer winnerScore = null;
            Integer loserScore = null;
            for (TourneyTiebreakerYql tiebreakerYql : tiebreakerList) {
                if (StrUtl.equals(tiebreakerYql.getType(), "winner_score")) {
                    winnerScore = tiebreakerYql.getValue();
                } else if (StrUtl.equals(tiebreakerYql.getType(), "loser_score")) {
                    loserScore = tiebreakerYql.getValue();
                }
            }

            Pair pair = Pair.newPair(winnerScore, loserScore);
            return pair;
        }
    }

    // Methods

    private TourneyGameStatusYql parseGameStatus(JsonObject game) {
        // Maps the game's game_status object with the shared Gson.
        JsonObject gameStatus = JSUtl.traverse(game, "game_status");
        return mFantasyGson.get().fromJson(gameStatus, TourneyGameStatusYql.class);
    }

    // fantasy data presentation is a bit 'off'. they can present lists, but when there is only
    // one member they prune the collection 'shell'
    // odd case: with picks there can be no values, one value, or many values. This function should
    // handle these cases
    // and return the members as a typed list
    private <T> List<T> getYqlList(JsonObject src, String key, Class<T> clazz) {
        // Maps each member returned by getWonkyJsonListMembers with Gson, keeping response order.
        List<T> out = Lists.newArrayList();

        List<JsonObject> jsonObjects = getWonkyJsonListMembers(src, key);
        for (JsonObject jsonObject : jsonObjects) {
            out.add(mFantasyGson.get().fromJson(jsonObject, clazz));
        }
        return out;
    }

    private List<JsonObject> getWonkyJsonListMembers(JsonObject src, String key) {
        // count decides the shape read next: 0 gives an empty list without touching key, 1 reads
        // key as a single object, anything greater reads it as an array. A missing count fails
        // here; getListFromYqlEmptyIfMissing turns that failure into an empty list.
        int count = src.getAsJsonPrimitive("count").getAsInt();

        List<JsonObject> out = Lists.newArrayList();
        if (count == 0) {
            // nothing
        } else if (count == 1) {
            JsonObject obj = src.getAsJsonObject(key);
            out.add(obj);
        } else {
            // yql wants to put this in array brackets
            // such sweet torture
            JsonArray arr = src.getAsJsonArray(key);
            // count only chooses the branch; the array's own size sets how many members are read,
            // and each entry is cast to JsonObject, so a non-object entry throws
            // ClassCastException.
            for (int i = 0; i < arr.size(); i++) {
                out.add((JsonObject) arr.get(i));
            }
        }
        return out;
    }

    //
    // Private Helpers
    //

    private <T> WebRequest.Builder<T> getBracketYqlRequestPrivateBuilder(MethodType methodType, String query,
            ContentTransformer<T> transformer) throws Exception {
        // Shorthand for the private endpoint with no stale allowance.
        return getBracketYqlRequestBuilder(methodType, query, transformer, null, false);
    }

    private <T> WebRequest.Builder<T> getBracketYqlRequestBuilder(MethodType methodType, String query,
            ContentTransformer<T> transformer, Integer allowedStaleSeconds, boolean isPublic) throws Exception {

        String baseUrl;
        // isPublic chooses which base URL the request is built on; every call in this class passes
        // false.
        if (isPublic) {
            baseUrl = mUrlHelper.get().getBracketYqlBasePublicUrl();
        } else {
            baseUrl = mUrlHelper.get().getBracketYqlBaseUrl();

        }

        WebRequest.Builder<T> wrb = mRequestHelper.get().setUpBracketRequest(baseUrl);

        wrb.setMethod(methodType);

        wrb.setContentTransformer(transformer);
        // An empty query adds no q parameter at all. GET and DELETE carry it in the URL; other
        // methods, such as the POST used for saving picks, carry it as a form field.
        if (StrUtl.isNotEmpty(query)) {
            if (methodType == MethodType.GET || methodType == MethodType.DELETE) {
                wrb.addQueryParam("q", query);
            } else {
                wrb.addFormParam("q", query);
            }
        }
        // A stale allowance also switches the request to cache-only; with null, neither setting is
        // touched.
        if (allowedStaleSeconds != null) {
            wrb.setAllowedStaleSeconds(allowedStaleSeconds);
            wrb.setOnlyIfCached(true);
        }
        return wrb;
    }

    // header added for fan Id for testing purposes
    private void addFanIdHeader(Builder<?> wrb) {
        // The same user id is sent twice, as the X-FanId header and as the fanId query parameter.
        String userId = TourneyBracketDelegate.getUserId(mAuth.get());
        wrb.addHeader("X-FanId", userId);
        wrb.addQueryParam("fanId", userId);
    }

    /**
     * Prefers the server ETag; without one, the decimal string of the content's hashCode serves as
     * the key, so equal content yields equal keys across calls.
     */
    private String getETagSubstitute(WebResponse<?> response) {
        return StrUtl.isNotEmpty(response.getETag()) ? response.getETag() : String.valueOf(response.getContent()
                .hashCode());
    }

    /**
     * Later items whose key is already present replace earlier ones; a missing collection yields
     * an empty map.
     */
    private <T> Map<String, T> getMapByKeyFromJson(JsonObject src, String collectionName, String itemName,
            Class<T> clazz, Function<T, String> keyFunction) {
        List<T> itemsYql = getListFromYqlEmptyIfMissing(src, collectionName, itemName, clazz);
        Map<String, T> outMap = Maps.newHashMap();
        for (T itemYql : itemsYql) {
            outMap.put(keyFunction.apply(itemYql), itemYql);
        }
        return outMap;
    }

    /**
     * Any exception while reading collectionName/itemName, such as an absent collection or a
     * missing count, is logged and replaced by an empty immutable list.
     */
    private <T> List<T> getListFromYqlEmptyIfMissing(JsonObject teamJson, String collectionName, String itemName,
            Class<T> clazz) {
        List<T> yqlList;
        try {
            JsonObject groupsJson = teamJson.getAsJsonObject(collectionName);
            yqlList = getYqlList(groupsJson, itemName, clazz);
        } catch (Exception e) {
            SLog.w("could not get %s/%s list of %s", collectionName, itemName, clazz.getSimpleName());
            yqlList = Collections.<T> emptyList();
        }
        return yqlList;
    }

    //
    // Helper Class for compiling XML
    //

    private static abstract class FantasyXmlHelper extends BaseObject {

        /**
         * Name of the element created under fantasy_content and handed to fillRootElement.
         */
        final String mRootElementName;

        public FantasyXmlHelper(String rootElementName) {
            mRootElementName = rootElementName;
        }

        /**
         * Fixed order: create the document with its fantasy_content root, append the named root
         * element, let the subclass fill it, then serialize. The element is attached before
         * filling, so the subclass can use its getOwnerDocument() to create further nodes.
         */
        public String getXmlString() throws ParserConfigurationException {
            Element fantasyContentElement = createFantasyContentXml();
            Element rootElement = fantasyContentElement.getOwnerDocument().createElement(mRootElementName);
            fantasyContentElement.appendChild(rootElement);
            fillRootElement(rootElement);
            return getStringFromXmlDocument(fantasyContentElement.getOwnerDocument());
        }

        /**
         * Each call makes a new empty DOM document with fantasy_content as its document element.
         */
        private Element createFantasyContentXml() throws ParserConfigurationException {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            Document doc = docBuilder.newDocument();
            Element fantasyContent = doc.createElement("fantasy_content");
            doc.appendChild(fantasyContent);
            return fantasyContent;
        }

        /**
         * Null values add no element. Otherwise apostrophe, double quote, angle brackets and
         * backslash are replaced with character-reference text before setTextContent; for example
         * a<b is stored as the text a&lt;b.
         */
        protected void addElementWithTextContent(Element destElement, String newElemName, String newElemValue) {
            if (newElemValue != null) {
                String val = newElemValue;
                val = val.replaceAll("'", "&#39;").replaceAll("\"", "&quot;").replaceAll("<", "&lt;")
                        .replaceAll(">", "&gt;").replaceAll("\\\\", "&#92;");
                Element newElement = destElement.getOwnerDocument().createElement(newElemName);
                newElement.setTextContent(val);
                destElement.appendChild(newElement);
            }
        }

        /**
         * Subclasses add the payload elements here; getXmlString calls it once per document.
         */
        public abstract void fillRootElement(Element destElement);

        /**
         * Serializes with a default Transformer; on TransformerException the stack trace is
         * printed and null is returned to the caller.
         */
        public String getStringFromXmlDocument(Document doc) {
            String s;
            try {
                DOMSource domSource = new DOMSource(doc);
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.transform(domSource, result);
                s = writer.toString();
            } catch (TransformerException ex) {
                ex.printStackTrace();
                s = null;
            }
            return s;
        }
    }
}
