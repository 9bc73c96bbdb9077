/*
 * Stands for the remote sports data web services the app reads: the mrest API (plain and ssl
 * hosts, paths under /api/v6: common, sport, game, team, athlete, configs, news, search, favs,
 * user, picks, alerts, keyStore, ncaabTourney, liveScores, racing, tennis, test), the msite pages, the news stream and
 * video hosts (the MHR_YQL_BASE_URL config; the videos' streams and images under /video), the ad server (the YMAD_AD_URL
 * config, under /ymad; ads.json), the video ads' ad server (/videoads; videoads.json, named in the video lookup) and the cache-break and outage config files the
 * startup values point at. Those services can't be had on this machine, so this small local HTTP
 * service answers the same requests, with the paths, query parameters and body formats the app's
 * web DAOs build, and the JSON field names their parsers read (the mrest gson names fields
 * UpperCamelCase and dates "yyyy-MM-dd'T'HH:mm:ss Z").
 *
 * Every answer is computed from the request and the data set in stubs/dataservice/data/*.json
 * (sports, teams, games, players, news, config, tourney, plays, races, videos, events, golf, tennis, olympics, ...), read again whenever a file changes. Game days are
 * given relative to today ("day": -1, "time": "19:30") or absolute ("start": ISO with offset).
 * What the app writes (picks, brackets, alert subscriptions, favourite teams and sports, key store
 * entries, news comments, their replies and ratings, poll votes) is kept in memory while the service runs. Plain Java and gson only.
 *
 * Start: DataService.main([port]) (default 8089), or DataService.start(port) in-process (port 0 =
 * any free port, read back with DataService.port(server)). Binds 127.0.0.1 (and, with TLS, a loopback address given to start()) only. The data folder
 * is -Ddataservice.data, else stubs/dataservice/data found from the working directory up.
 */
package dataservice;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every answer comes from the data folder's JSON files and from maps in memory. Nothing is written
 * to disk, so what the app stores is gone when the JVM stops, and no remote service is called.
 */
public final class DataService {

    public static final int DEFAULT_PORT = 8089;
    private static final String[] FILES = {"sports", "teams", "games", "players", "news", "config", "plays", "races", "videos", "events", "tourney", "ads", "videoads", "golf", "tennis", "olympics"};
    private static final DateTimeFormatter WIRE_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss Z", Locale.US);
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json; charset=utf-8";
    /** A game's season phase (games.json "phase", SeasonPhaseId's names) in the words a user reads, as its match type. */
    private static final Map<String, String> PHASE_WORDS = Map.of("PRE", "Preseason", "REGULAR", "Regular season", "POST", "Postseason",
            "ALLGROUPS", "Group stage", "KNOCKOUT", "Knockout stage", "FINAL", "Final");

    private final Path dataDir;
    private final ZoneId zone;
    private final Map<String, Long> loadedStamps = new LinkedHashMap<>();

    // The data set, read again when a file changes.
    private JsonObject config = new JsonObject();
    private JsonObject tourney = new JsonObject(); // the bracket game's tournament: regions and games by slot
    private final Map<String, JsonObject> sports = new LinkedHashMap<>();
    private final Map<String, JsonObject> teams = new LinkedHashMap<>();
    private final Map<String, JsonObject> games = new LinkedHashMap<>();
    private final Map<String, JsonObject> players = new LinkedHashMap<>();
    private final Map<String, JsonObject> news = new LinkedHashMap<>();
    private final Map<String, JsonObject> tourneyGames = new LinkedHashMap<>(); // by id, built from tourney
    private final Map<String, JsonArray> lists = new ConcurrentHashMap<>(); // plays, races, videos, events, golf, tennis, olympics

    // What the app wrote, kept while the service runs.
    private final Map<String, Set<String>> favoriteTeams = new ConcurrentHashMap<>();
    private final Map<String, List<String>> favoriteSports = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> picksByGame = new ConcurrentHashMap<>();
    private final Map<String, List<JsonObject>> alertsByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> keyStore = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> brackets = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> bracketPicks = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> pools = new ConcurrentHashMap<>();
    private final Map<String, String> fans = new ConcurrentHashMap<>();
    private final Map<String, String> fansOfYahooUsers = new ConcurrentHashMap<>(); // Y&T cookies -> the fan merged into them
    private final Map<String, List<JsonObject>> postedComments = new ConcurrentHashMap<>(); // news comments by story, latest first
    private final Map<String, List<JsonObject>> postedReplies = new ConcurrentHashMap<>(); // replies by story/comment, latest first
    private final Map<String, int[]> commentRatings = new ConcurrentHashMap<>(); // thumbs up and down given, by story/comment
    private final Map<String, Integer> pollVotes = new ConcurrentHashMap<>(); // votes cast, by poll/choice
    private final AtomicLong nextId = new AtomicLong(1000);

    public DataService(Path dataDir) {
        this.dataDir = dataDir;
        String tz = System.getProperty("dataservice.zone");
        this.zone = tz == null ? ZoneId.systemDefault() : ZoneId.of(tz);
        reloadIfChanged();
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("dataservice listening on http://127.0.0.1:" + port(server) + " (data: " + findDataDir() + ")");
    }

    /** Starts the service on 127.0.0.1:port (0 = any free port) with the default data folder. */
    public static HttpServer start(int port) throws IOException {
        return start(port, findDataDir());
    }

    public static HttpServer start(int port, Path dataDir) throws IOException {
        return start(port, dataDir, null, null);
    }

    /**
     * Starts the service on 127.0.0.1:port and, when tlsAddress is given, also with TLS on port 443 of
     * that loopback address (the same service, for the JVM's life): the hosts that the code names with
     * no setting (the bracket YQL host, the start ping's MREST host, the tournament library's hosts)
     * reach it there through the JVM's hosts file (-Djdk.net.hosts.file). keyStore holds the key pair
     * naming those hosts (PKCS12, password "dataservice"); the build makes it and the trust store of
     * the test JVMs (pom.xml).
     */
    public static HttpServer start(int port, Path dataDir, String tlsAddress, Path keyStore) throws IOException {
        DataService service = new DataService(dataDir);
        if (tlsAddress != null) {
            HttpsServer tls = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(tlsAddress), 443), 0);
            tls.setHttpsConfigurator(new HttpsConfigurator(sslContext(keyStore)));
            serve(service, tls);
        }
        // Only loopback addresses are bound, so the service cannot be reached from another
        // machine.
        return serve(service, HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0));
    }

    /**
     * The first provider's TLS (Conscrypt under Robolectric): the JDK's own TLS server fails there, as its
     * named groups ask the first provider for EC parameters that Conscrypt refuses (ECFieldF2m).
     */
    private static SSLContext sslContext(Path keyStore) throws IOException {
        try (InputStream in = Files.newInputStream(keyStore)) {
            char[] password = "dataservice".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, password);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(kmf.getKeyManagers(), null, null);
            return context;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static HttpServer serve(DataService service, HttpServer server) {
        server.createContext("/", service::handle);
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "dataservice");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server;
    }

    public static int port(HttpServer server) {
        return server.getAddress().getPort();
    }

    public static Path findDataDir() {
        String prop = System.getProperty("dataservice.data", System.getenv("DATASERVICE_DATA"));
        if (prop != null) {
            return Paths.get(prop);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            for (String sub : new String[] {"stubs/dataservice/data", "main/stubs/dataservice/data"}) {
                if (new File(dir, sub).isDirectory()) {
                    return new File(dir, sub).toPath();
                }
            }
        }
        return Paths.get("stubs/dataservice/data");
    }

    // ---------------------------------------------------------------- data set

    private synchronized void reloadIfChanged() {
        boolean changed = false;
        for (String name : FILES) {
            File f = dataDir.resolve(name + ".json").toFile();
            Long old = loadedStamps.put(name, f.exists() ? f.lastModified() * 31 + f.length() : -1);
            changed |= old == null || !old.equals(loadedStamps.get(name));
        }
        if (changed) {
            JsonElement c = read("config");
            config = c.isJsonObject() ? c.getAsJsonObject() : new JsonObject();
            JsonElement tj = read("tourney");
            tourney = tj.isJsonObject() ? tj.getAsJsonObject() : new JsonObject();
            index(sports, "sports", "symbol");
            index(teams, "teams", "id");
            index(games, "games", "id");
            index(players, "players", "id");
            index(news, "news", "id");
            indexTourneyGames();
            JsonArray tourneyGroups = orEmpty(tourney.get("groups")); // the public groups of the data set, numbered from 1
            for (int i = 0; i < tourneyGroups.size(); i++) {
                JsonObject gr = tourneyGroups.get(i).getAsJsonObject();
                String key = groupKey(i);
                pools.putIfAbsent(key, obj("key", key, "name", str(gr, "name"), "owner", str(gr, "owner"), "note", "", "members", new JsonArray(),
                        "kind", str(gr, "type"), "team", str(gr, "team"), "seedBonus", str(gr, "seedBonus"), "seedBonusPoints", gr.get("seedBonusPoints")));
            }
            for (String name : new String[] {"plays", "races", "videos", "events", "ads", "videoads", "golf", "tennis", "olympics"}) {
                lists.put(name, orEmpty(read(name)));
            }
        }
    }

    private JsonElement read(String name) {
        try {
            Path p = dataDir.resolve(name + ".json");
            return Files.exists(p) ? JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)) : JsonNull.INSTANCE;
        } catch (Exception e) {
            System.err.println("dataservice: cannot read " + name + ".json: " + e);
            return JsonNull.INSTANCE;
        }
    }

    private void index(Map<String, JsonObject> map, String file, String key) {
        map.clear();
        JsonElement e = read(file);
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                map.put(str(item.getAsJsonObject(), key), item.getAsJsonObject());
            }
        }
    }

    // ---------------------------------------------------------------- http

    /** An answer: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, String body) {
            this(status, type, body.getBytes(StandardCharsets.UTF_8));
        }

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    static Reply json(JsonElement e) {
        return new Reply(200, JSON, GSON.toJson(e));
    }

    static Reply ok() {
        return new Reply(200, JSON, "");
    }

    static Reply error(int status, String message) {
        return new Reply(status, JSON, GSON.toJson(obj("Error", message, "Status", status)));
    }

    static Reply notFound(String what) {
        return error(404, "not found: " + what);
    }

    /** The request facts the routes read: method, host, path segments, query and form values, body. */
    static final class Req {
        String method;
        String host;
        String fanId;
        List<String> seg = new ArrayList<>();
        Map<String, List<String>> params = new LinkedHashMap<>();
        String body;

        String q(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int num(String name, int def) {
            return q(name) == null ? def : Integer.parseInt(q(name));
        }

        String s(int i) {
            return i < seg.size() ? seg.get(i) : null;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = new Req();
        try {
            reloadIfChanged();
            req.method = ex.getRequestMethod().toUpperCase(Locale.US);
            req.host = ex.getRequestHeaders().getFirst("Host");
            if (req.host == null) {
                req.host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            }
            parseParams(ex.getRequestURI().getRawQuery(), req.params);
            // The signed-in user, where the request names one (the bracket calls do).
            String fan = req.q("fanId") != null ? req.q("fanId") : ex.getRequestHeaders().getFirst("X-FanId");
            String bearer = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")); // "Bearer token-{fan}-{n}" (session())
            fan = fan == null && bearer.startsWith("Bearer token-") ? bearer.substring(13, bearer.lastIndexOf('-')) : fan;
            fan = fan == null ? fansOfYahooUsers.get(String.valueOf(ex.getRequestHeaders().getFirst("Cookie"))) : fan; // YQL: Y&T cookies
            req.fanId = fan == null ? "guest" : fan;
            req.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String body = req.body.trim();
            if (!body.startsWith("{") && !body.startsWith("[")) {
                parseParams(req.body, req.params); // form parameters
            }
            for (String s : ex.getRequestURI().getRawPath().split("/")) {
                if (!s.isEmpty()) {
                    req.seg.add(URLDecoder.decode(s, "UTF-8"));
                }
            }
            reply = route(req);
        } catch (Exception e) {
            e.printStackTrace();
            boolean bad = e instanceof IllegalArgumentException || e instanceof IllegalStateException || e instanceof DateTimeException
                    || e instanceof JsonParseException;
            reply = error(bad ? 400 : 500, String.valueOf(e));
        }
        byte[] out = reply.bytes;
        ex.getResponseHeaders().set("Content-Type", reply.type);
        // Alert subscriptions and matches, a bracket (its picks, whether it is in the contest; also the user's brackets over YQL), a pool (its
        // settings and members) and a user's pick of a game (/user/{user}/pick/{game}) change as the app writes: never kept in the app's web cache.
        String path = ex.getRequestURI().getPath();
        boolean fresh = path.contains("/alerts/") || path.contains("/ncaabTourney/bracket/") || path.contains("/ncaabTourney/group/") || path.endsWith("/yql") || path.contains("/pick/");
        // A request may ask how long its answer may be kept (the app's start ping: cache-control-max-age-secs).
        String maxAge = req.q("cache-control-max-age-secs");
        ex.getResponseHeaders().set("Cache-Control", fresh ? "no-cache" : "max-age=" + (maxAge == null ? "10" : maxAge));
        if (reply.status == 200 && !fresh) {
            ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(out)) + "\"");
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, head || out.length == 0 ? -1 : out.length);
        if (!head && out.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
        ex.close();
    }

    static void parseParams(String raw, Map<String, List<String>> out) throws IOException {
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.computeIfAbsent(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"), k -> new ArrayList<>())
                        .add(eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    // ---------------------------------------------------------------- routes

    Reply route(Req r) {
        List<String> s = r.seg;
        if (s.isEmpty()) {
            // The bare root answers with a fixed line of plain text, whatever the request.
            return new Reply(200, "text/plain; charset=utf-8", "dataservice: sports data stand-in\n");
        }
        String last = s.get(s.size() - 1);
        if (s.get(0).equals("config")) {
            return last.equals("getConfig") ? remoteConfig(r) : configFile(last);
        } else if (s.get(0).equals("sapi") && s.size() == 3) {
            return videoLookup(r, s.get(2));
        } else if (last.equals("newsfeed") || last.equals("sports_news")) {
            return newsFeed(r);
        } else if (last.equals("sports_article") || last.equals("deeplink") || last.equals("justin")) {
            return newsContent(r);
        } else if (last.equals("mbm")) {
            return breakingNews(r);
        } else if (s.size() >= 2 && s.get(s.size() - 2).equals("ugc") && last.equals("comments")) {
            return newsComments(r);
        } else if (s.size() >= 2 && s.get(s.size() - 2).equals("ugc") && last.equals("create_comment")) {
            return createComment(r);
        } else if (s.size() >= 2 && s.get(s.size() - 2).equals("ugc") && last.equals("replies")) {
            return commentReplies(r);
        } else if (s.size() >= 2 && s.get(s.size() - 2).equals("ugc") && last.equals("rate_comment")) {
            return rateComment(r);
        } else if (s.size() >= 2 && s.get(s.size() - 2).equals("ugc") && last.equals("poll_vote_post")) {
            return pollVote(r);
        } else if (last.equals("sports_video")) {
            return videoList(r);
        } else if (s.get(0).equals("video") && s.size() == 2) {
            return videoFile(r, s.get(1));
        } else if (s.get(0).equals("author") && s.size() == 3) {
            return authorImage(s.get(1), s.get(2));
        } else if (s.get(0).equals("ymad")) {
            return ads(r);
        } else if (s.get(0).equals("videoads") && s.size() == 3) {
            return videoAd(r, s.get(1), s.get(2));
        } else if (last.equals("yql")) {
            return yql(r);
        } else if (!s.get(0).equals("api") || s.size() < 3 || !s.get(1).matches("v\\d+")) {
            return msite(r);
        }
        r.seg = new ArrayList<>(s.subList(s.get(2).equals("ro") ? 3 : 2, s.size())); // "/ro" = read-only twin
        switch (r.s(0) == null ? "" : r.s(0)) {
            case "common":
                return common(r);
            case "sport":
                return sport(r);
            case "game":
                return game(r);
            case "team":
                return team(r);
            case "athlete":
                return athlete(r);
            case "configs":
                JsonObject configs = config.has("configs") ? config.getAsJsonObject("configs") : new JsonObject();
                JsonElement named = configs.get(String.valueOf(r.s(1)));
                if (named != null && named.isJsonObject() && games.containsKey(str(named.getAsJsonObject(), "GameId"))) {
                    named = merge(named.getAsJsonObject().deepCopy(), obj("GameDate", startOf(games.get(str(named.getAsJsonObject(), "GameId"))).format(WIRE_DATE)));
                }
                return named != null ? json(named) : notFound("config " + r.s(1)); // a config naming a game gets its start
            case "search":
                return search(r);
            case "news":
                return newsArticle(r);
            case "favs":
                return suggestions(r);
            case "user":
                return user(r);
            case "picks":
                return picks(r);
            case "alerts":
                return alerts(r);
            case "keyStore":
                return keyStorePuts(r);
            case "ncaabTourney":
                return tourney(r);
            case "liveScores":
                return liveScores(r);
            case "racing":
                return racing(r);
            case "tennis":
                return tennis(r);
            case "auth":
                return auth(r);
            case "test": // the app's start ping (Sportacular.primeTheNetwork): an empty answer
                return "ping".equals(r.s(1)) ? ok() : notFound(String.join("/", r.seg));
            default:
                return notFound(String.join("/", r.seg));
        }
    }

    // /api/v6/common/...
    private Reply common(Req r) {
        String what = String.valueOf(r.s(1));
        ZoneId tz = zoneOf(r.q("tz"));
        switch (what) {
            case "startupValues":
                return json(startupValues(r, tz));
            case "gamesToday":
                LocalDate today = LocalDate.now(tz);
                return json(gameList(g -> localDay(g, tz).equals(today), null));
            case "gamesTrending":
                // Games going on first, then today's others, each by start time.
                return json(gameList(g -> isLive(g) || localDay(g, zone).equals(LocalDate.now(zone)),
                        Comparator.comparing((JsonObject g) -> !isLive(g)).thenComparing(this::startOf)));
            case "gamesByIds":
                JsonArray out = new JsonArray();
                for (String id : String.valueOf(r.q("ids")).split(",")) {
                    JsonObject g = gameById(id.trim());
                    if (g != null) {
                        out.add(gameMvo(g));
                    }
                }
                return json(out);
            case "game":
                return "statLeaders".equals(r.s(3)) ? statLeaders(r.s(2)) : notFound("common/game/" + r.s(3));
            case "NCAAConfSelectorOptions":
                JsonArray confs = new JsonArray();
                if (String.valueOf(r.q("league")).equals(str(tourney, "sport"))) { // the tournament first, as conference -3, for scores only
                    confs.add(obj("Name", str(tourney, "name"), "Abbrev", abbrevOf(str(tourney, "name")), "ConfId", -3, "Context", "SC"));
                }
                List<String> names = conferences(r.q("league"));
                for (int i = 0; i < names.size(); i++) {
                    confs.add(obj("Name", names.get(i), "Abbrev", abbrevOf(names.get(i)), "ConfId", i + 1, "Context", "SC,ST"));
                }
                return json(confs);
            default:
                return notFound("common/" + what);
        }
    }

    private JsonObject startupValues(Req r, ZoneId tz) {
        JsonArray list = new JsonArray();
        for (JsonObject s : sports.values()) {
            list.add(sportMvo(s, tz));
        }
        JsonObject params = config.has("parameters") ? config.getAsJsonObject("parameters").deepCopy() : new JsonObject();
        // The remote config files are served here too.
        params.addProperty("AndroidOutageCacheBreakConfigUrl", "http://" + r.host + "/config/cache-break-config.json");
        params.addProperty("AndroidOutageMsgConfigUrl", "http://" + r.host + "/config/outage-msg-config.json");
        JsonObject def = sports.get(str(config, "defaultSport"));
        return obj("Sports", list, "SidebarSuggestedSports", orEmpty(config.get("sidebarSuggestedSports")),
                "SportRegions", orEmpty(config.get("sportRegions")), "Parameters", params,
                "ServerSuggestedDefaultSport", def == null ? null : str(def, "enumName"));
    }

    /** A sport as SportMVO (DefaultSportMVO, WeeklySportMVO) reads it; season days are relative to today. */
    private JsonObject sportMvo(JsonObject s, ZoneId tz) {
        LocalDate today = LocalDate.now(zone);
        int start = num(s, "seasonStartDay", -30);
        int end = num(s, "seasonEndDay", 60);
        int postStart = num(s, "postSeasonStartDay", end + 1);
        int postEnd = num(s, "postSeasonEndDay", end + 40);
        LocalDate min = today.plusDays(start - 20);
        LocalDate max = today.plusDays(postEnd);
        JsonObject o = obj("NameModern", str(s, "symbol"), "competition", false, "Disabled", bool(s, "disabled"),
                "SportRegion", s.has("region") ? str(s, "region") : "US", "NewsLeagueId", str(s, "newsLeagueId"),
                "AlertEventTypes", orEmpty(s.get("alertEventTypes")),
                "PreSeasonStartDate", wire(min, LocalTime.NOON), "PreSeasonEndDate", wire(today.plusDays(start - 1), LocalTime.NOON),
                "RegularSeasonStartDate", wire(today.plusDays(start), LocalTime.NOON),
                "RegularSeasonEndDate", wire(today.plusDays(end), LocalTime.NOON),
                "PostSeasonStartDate", wire(today.plusDays(postStart), LocalTime.NOON),
                "PostSeasonEndDate", wire(max, LocalTime.NOON),
                "MinDate", wire(min, LocalTime.MIDNIGHT), "MaxDate", wire(max, LocalTime.MIDNIGHT));
        if (s.has("week")) {
            return merge(o, obj("Week", currentWeek(str(s, "symbol"), num(s, "week", 1)), "TotalWeeks", num(s, "totalWeeks", 17),
                    "TotalPreSeasonWeeks", num(s, "totalPreSeasonWeeks", 0)));
        }
        // One bit a day from min to max (in the caller's zone), set where the sport has a game.
        int days = (int) (max.toEpochDay() - min.toEpochDay()) + 2;
        long[] words = new long[days / 64 + 1];
        for (JsonObject g : allGames()) {
            long i = localDay(g, tz).toEpochDay() - min.toEpochDay();
            if (str(s, "symbol").equals(str(g, "sport")) && i >= 0 && i < days) {
                words[(int) (i / 64)] |= 1L << (i % 64);
            }
        }
        StringBuilder bits = new StringBuilder();
        for (long w : words) {
            bits.append(bits.length() == 0 ? "" : ",").append(w);
        }
        return merge(o, obj("GameScheduleBits", obj("Timezone", tz.getId(), "MinDate", min.toString(), "MaxDate", max.toString(),
                "Bits", bits.toString())));
    }

    /** The week of the sport's game nearest to now, else the configured week. */
    private int currentWeek(String sport, int fallback) {
        JsonObject best = null;
        for (JsonObject g : games.values()) {
            if (sport.equals(str(g, "sport")) && g.has("week") && (best == null || gap(g) < gap(best))) {
                best = g;
            }
        }
        return best == null ? fallback : num(best, "week", fallback);
    }

    private long gap(JsonObject g) {
        return Math.abs(startOf(g).toEpochSecond() - System.currentTimeMillis() / 1000);
    }

    // /api/v6/sport/{sym}/...
    private Reply sport(Req r) {
        String sym = r.s(1);
        String what = String.valueOf(r.s(2));
        if (sym == null || !sports.containsKey(sym)) {
            return notFound("sport " + sym);
        }
        switch (what) {
            case "games":
                Predicate<JsonObject> ofSport = g -> sym.equals(str(g, "sport"));
                String inConf = r.q("conferenceID"); // NCAA sports: -3 the tournament's games, else a conference's (0 all)
                if (inConf != null && !"0".equals(inConf)) {
                    ofSport = ofSport.and(g -> inConf.equals(tourneyGames.containsKey(str(g, "id")) ? "-3"
                            : String.valueOf(conferenceId(teams.get(str(g, "home"))))));
                }
                if (r.q("week") != null) {
                    int week = r.num("week", 0);
                    return json(gameList(ofSport.and(g -> num(g, "week", -1) == week), null));
                } else if (r.q("groupId") != null) { // a group's games: a soccer table's group is a conference; bracket games are in none
                    String group = r.q("groupId");
                    return json(gameList(ofSport.and(g -> !g.has("slot") && (group.equals(divisionKey(teams.get(str(g, "home"))))
                            || group.equals(String.valueOf(conferenceId(teams.get(str(g, "home"))))))), null));
                } else if (r.q("date") == null) {
                    return error(400, "date or week is required");
                }
                LocalDate day = day(r.q("date"));
                ZoneId tz = zoneOf(r.q("tz"));
                return json(gameList(ofSport.and(g -> localDay(g, tz).equals(day)), null));
            case "standings":
            case "playoffRace": // a soccer league's standings: one table a conference, its teams at the top level
                return json(standings(sym, r.q("groupId"), "playoffRace".equals(what) || sym.startsWith("soccer")));
            case "teams":
                JsonArray out = new JsonArray();
                for (String conf : conferences(sym)) {
                    JsonArray list = new JsonArray();
                    teamsOf(sym, conf).forEach(t -> list.add(teamMvo(t)));
                    String confId = String.valueOf(conferences(sym).indexOf(conf) + 1);
                    if (r.q("conferenceID") == null || r.q("conferenceID").equals(confId)) {
                        out.add(obj("Name", conf, "Abbr", abbrevOf(conf), "Type", "conference", "Teams", list, "Groups", new JsonArray()));
                    }
                }
                return json(out);
            case "playoffSeries":
                return json(obj("Rounds", new JsonArray()));
            case "playoffBracket":
                return json(playoffBracket(sym));
            default:
                return notFound("sport/" + sym + "/" + what);
        }
    }

    /**
     * A tournament's knockout games by bracket slot (games.json "slot": "1_n" and "2_n" a half's games, n 4-7 the round of
     * 16, 2-3 the quarterfinals, 1 the semifinal; "3_1" the final, "3_2" the third place match), and the round being
     * played (1 the round of 16 to 4 the final): the first with a game not final yet, the last once all are.
     */
    private JsonObject playoffBracket(String sym) {
        JsonArray slots = new JsonArray();
        int current = 0;
        int last = 1;
        for (JsonObject g : games.values()) {
            if (sym.equals(str(g, "sport")) && g.has("slot")) {
                String[] p = str(g, "slot").split("_");
                int round = "3".equals(p[0]) ? 4 : Integer.numberOfLeadingZeros(Integer.parseInt(p[1])) - 28;
                last = Math.max(last, round);
                current = !"FINAL".equals(str(g, "status")) && (current == 0 || round < current) ? round : current;
                slots.add(obj("SlotId", str(g, "slot"), "HomeTeamOnTop", true, "Game", gameMvo(g)));
            }
        }
        return obj("ActiveRound", current == 0 ? last : current, "Slots", slots);
    }

    /** Standings: teams by conference and division, by win percentage, games back from the leader. */
    private JsonArray standings(String sym, String groupId, boolean flat) {
        JsonArray out = new JsonArray();
        for (String conf : conferences(sym)) {
            String confId = String.valueOf(conferences(sym).indexOf(conf) + 1);
            Map<String, List<JsonObject>> byDivision = new LinkedHashMap<>();
            teamsOf(sym, conf).forEach(t -> byDivision.computeIfAbsent(str(t, "division"), d -> new ArrayList<>()).add(t));
            JsonArray groups = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> div : byDivision.entrySet()) {
                String key = divisionKey(div.getValue().get(0));
                if (groupId == null || groupId.equals(key) || groupId.equals(confId)) {
                    groups.add(obj("Name", conf + " " + div.getKey(), "Abbr", div.getKey(), "GroupId", key,
                            "Teams", standingRows(div.getValue()), "Groups", new JsonArray()));
                }
            }
            if (groups.size() > 0) {
                out.add(obj("Name", conf, "Abbr", abbrevOf(conf), "GroupId", confId,
                        "Teams", flat ? standingRows(teamsOf(sym, conf)) : new JsonArray(), "Groups", flat ? new JsonArray() : groups));
            }
        }
        return out;
    }

    /** The standings' order: tables whose rows show points (soccer, hockey) rank by them, then by win share; the others by win share. */
    private int standingOrder(JsonObject a, JsonObject b) {
        int[] ra = record(a), rb = record(b);
        boolean byPoints = str(a, "sport").startsWith("soccer") || "NHL".equals(str(a, "sport"));
        int order = byPoints ? Integer.compare(points(b, rb), points(a, ra)) : 0;
        return order != 0 ? order : Double.compare(pct(rb), pct(ra));
    }

    private JsonArray standingRows(List<JsonObject> teamList) {
        List<JsonObject> sorted = new ArrayList<>(teamList);
        sorted.sort(this::standingOrder);
        JsonArray rows = new JsonArray();
        int[] lead = sorted.isEmpty() ? null : record(sorted.get(0));
        for (int i = 0; i < sorted.size(); i++) {
            JsonObject t = sorted.get(i);
            int[] rec = record(t);
            double gb = ((lead[0] - rec[0]) + (rec[1] - lead[1])) / 2.0;
            JsonObject st = obj("Wins", "" + rec[0], "Losses", "" + rec[1], "Ties", "" + rec[2], "Otl", "" + rec[3],
                    "Played", "" + (rec[0] + rec[1] + rec[2] + rec[3]),
                    "WinPct", String.format(Locale.US, "%.3f", pct(rec)).replaceFirst("^0", ""),
                    "GamesBack", gb == 0 ? "-" : String.format(Locale.US, "%.1f", gb), "Points", "" + points(t, rec),
                    "PointsFor", "" + rec[4], "PointsAgainst", "" + rec[5], "PointsDifferential", "" + (rec[4] - rec[5]),
                    "Streak", streak(str(t, "id")), "RecordLast10", lastTen(str(t, "id")), "RecordOverall", recordText(rec), "Position", "" + (i + 1));
            rows.add(obj("DisplayName", displayName(t), "CSNID", str(t, "id"), "Abbreviation", str(t, "abbrev"),
                    "YahooIdFull", yahooId(t), "Name", str(t, "name"), "Standings", st));
        }
        return rows;
    }

    /** A table row's points: in soccer 3 a win and 1 a draw, else 2 a win and 1 an overtime loss. */
    private static int points(JsonObject t, int[] rec) {
        return str(t, "sport").startsWith("soccer") ? rec[0] * 3 + rec[2] : rec[0] * 2 + rec[3];
    }

    // /api/v6/game/{id}[/...]
    private Reply game(Req r) {
        JsonObject g = gameById(String.valueOf(r.s(1)));
        if (g == null) {
            return notFound("game " + r.s(1));
        }
        switch (r.s(2) == null ? "" : r.s(2)) {
            case "":
                return json(gameMvo(g));
            case "details":
                return json(gameDetails(g));
            case "playerStats":
                return json(statTables(g));
            case "boxscore":
                // The teams and score; the per-player lines are in playerStats.
                JsonObject mvo = gameMvo(g);
                return json(obj("AwayTeam", mvo.get("AwayTeamFullName"), "HomeTeam", mvo.get("HomeTeamFullName"),
                        "AwayScore", mvo.get("AwayScore"), "HomeScore", mvo.get("HomeScore")));
            case "tweets":
                return json(obj("LastFetchId", 0, "FirstFetchId", 0, "Tweets", new JsonArray()));
            case "teamSeasonStatRanks":
                // Always an empty object here.
                return json(new JsonObject());
            case "periodGamePlays":
            case "scoringGamePlays":
                return json(obj("PlaysByPeriod", playsByPeriod(g, "scoringGamePlays".equals(r.s(2)) ? DataService::scoringPlay : p -> true)));
            case "statLeaders":
                return statLeaders(r.s(1));
            case "coverphoto":
                // The cover photo is a picture generated in the home team's colours, not a photo.
                return picture(teams.get(str(g, "home")), 600, 360);
            case "lineup":
                return json(gameDetails(g));
            case "playsTable":
                // Soccer plays, latest first, as SoccerPlaysMVO reads them.
                JsonArray rows = new JsonArray();
                soccerPlays(g).forEach(p -> rows.add(obj("Values", obj("Description", str(p, "text"), "Time", num(p, "minute", 0) + "'",
                        "AwayScore", orEmpty(p.get("score")).get(0), "HomeScore", orEmpty(p.get("score")).get(1), "Type", soccerEvent(p)))));
                return json(obj("Name", "Plays", "Rows", reversed(rows)));
            default:
                return notFound("game/" + r.s(1) + "/" + r.s(2));
        }
    }

    /** For each stat the game's players have, the best line of each side. */
    private Reply statLeaders(String gameId) {
        JsonObject g = gameById(gameId);
        if (g == null) {
            return notFound("game " + gameId);
        }
        Set<String> stats = new LinkedHashSet<>();
        for (JsonObject p : players.values()) {
            if (gameLine(p, gameId) != null) {
                stats.addAll(gameLine(p, gameId).keySet());
            }
        }
        JsonArray out = new JsonArray();
        for (String stat : stats) {
            out.add(obj("Title", stat, "Abbreviation", stat, "AwayLeader", leader(gameId, str(g, "away"), stat),
                    "HomeLeader", leader(gameId, str(g, "home"), stat)));
        }
        return json(out);
    }

    private JsonObject leader(String gameId, String teamId, String stat) {
        JsonObject best = null;
        for (JsonObject p : players.values()) {
            JsonObject line = gameLine(p, gameId);
            if (teamId.equals(str(p, "team")) && line != null && line.has(stat)
                    && (best == null || dbl(str(line, stat)) > dbl(str(gameLine(best, gameId), stat)))) {
                best = p;
            }
        }
        if (best == null) {
            return null;
        }
        String value = str(gameLine(best, gameId), stat);
        return obj("PlayerCsnId", str(best, "id"), "PlayerYahooId", str(best, "id"), "PlayerName", fullName(best),
                "StatLine", value + " " + stat, "Stats", obj("Value", value, "Label", stat));
    }

    private static JsonObject gameLine(JsonObject p, String gameId) {
        JsonObject lines = p.has("games") ? p.getAsJsonObject("games") : new JsonObject();
        return lines.has(gameId) ? lines.getAsJsonObject(gameId) : null;
    }

    /** Player stat tables of a game: one table a side, one row a player with a line. */
    private JsonArray statTables(JsonObject g) {
        JsonArray groups = new JsonArray();
        for (String side : new String[] {"away", "home"}) {
            List<JsonObject> rows = new ArrayList<>();
            Set<String> cols = new LinkedHashSet<>();
            for (JsonObject p : players.values()) {
                JsonObject line = gameLine(p, str(g, "id"));
                if (str(g, side).equals(str(p, "team")) && line != null) {
                    rows.add(merge(line.deepCopy(), obj("#name", str(p, "first").charAt(0) + ". " + str(p, "last"))));
                    cols.addAll(line.keySet());
                }
            }
            JsonObject t = teams.get(str(g, side));
            groups.add(tableGroup(t == null ? side : displayName(t), str(g, side), cols, rows));
        }
        return groups;
    }

    private static JsonObject tableGroup(String label, String key, Set<String> cols, List<JsonObject> rows) {
        JsonArray columns = new JsonArray();
        columns.add(obj("Title", "Name", "DataType", "string", "DisplayPriority", 1));
        cols.forEach(c -> columns.add(obj("Title", c, "DataType", "number", "DisplayPriority", 1)));
        JsonArray rowArr = new JsonArray();
        for (JsonObject row : rows) {
            JsonArray cells = new JsonArray();
            cells.add(obj("Value", str(row, "#name")));
            cols.forEach(c -> cells.add(obj("Value", row.has(c) ? str(row, c) : "-")));
            rowArr.add(obj("Cells", cells));
        }
        JsonArray tables = new JsonArray();
        tables.add(obj("Label", label, "Key", key, "Columns", columns, "Rows", rowArr));
        return obj("Label", label, "Key", key, "Tables", tables);
    }

    // /api/v6/team/{csnid, yahooIdFull or the bracket game's "ncaab.t.{bracket team id}"}[/...]
    private Reply team(Req r) {
        JsonObject t = teams.get(String.valueOf(r.s(1)));
        for (JsonObject o : teams.values()) {
            t = t == null && (yahooId(o).equals(r.s(1)) || ("ncaab.t." + bracketTeamId(str(o, "id"))).equals(r.s(1))) ? o : t;
        }
        if (t == null) {
            return notFound("team " + r.s(1));
        }
        String id = str(t, "id");
        switch (r.s(2) == null ? "" : r.s(2)) {
            case "":
                return json(teamMvo(t));
            case "yahooIdFull":
                return json(obj("csnId_rt", id, "YahooIdFull", yahooId(t), "TeamId", id));
            case "yslogo":
            case "coverphoto":
                int w = r.s(3) == null ? 300 : Integer.parseInt(r.s(3));
                return picture(t, w, r.s(4) == null ? ("coverphoto".equals(r.s(2)) ? w * 3 / 5 : w) : Integer.parseInt(r.s(4)));
            case "roster":
                JsonArray roster = new JsonArray();
                players.values().stream().filter(p -> id.equals(str(p, "team"))).forEach(p -> roster.add(playerMvo(p)));
                return json(roster);
            case "games":
                break;
            default:
                return notFound("team/" + id + "/" + r.s(2));
        }
        List<JsonObject> list = new ArrayList<>();
        games.values().stream().filter(g -> id.equals(str(g, "home")) || id.equals(str(g, "away"))).forEach(list::add);
        list.sort(Comparator.comparing(this::startOf));
        if (r.q("startDate") != null || r.q("endDate") != null) {
            ZoneId tz = zoneOf(r.q("tz"));
            LocalDate from = r.q("startDate") == null ? LocalDate.MIN : day(r.q("startDate"));
            LocalDate to = r.q("endDate") == null ? LocalDate.MAX : day(r.q("endDate"));
            list.removeIf(g -> localDay(g, tz).isBefore(from) || localDay(g, tz).isAfter(to));
        } else if (r.q("last_x") != null || r.q("next_x") != null) {
            // The last x finished games, the games going on and the next x to come.
            List<JsonObject> done = new ArrayList<>();
            List<JsonObject> picked = new ArrayList<>();
            List<JsonObject> coming = new ArrayList<>();
            list.forEach(g -> ("FINAL".equals(str(g, "status")) ? done : isLive(g) ? picked : coming).add(g));
            picked.addAll(0, done.subList(Math.max(0, done.size() - r.num("last_x", 0)), done.size()));
            picked.addAll(coming.subList(0, Math.min(r.num("next_x", 0), coming.size())));
            list = picked;
        }
        JsonArray out = new JsonArray();
        list.forEach(g -> out.add(gameMvo(g)));
        return json(out);
    }

    /**
     * The players' transfers (players.json "transfers"), latest first: teamId= those from or to the team,
     * else sport= those of the league's teams; certaintyFilter=CONFIRMED the confirmed ones, RUMORED the others.
     */
    private JsonObject soccerTransfers(Req r) {
        String team = r.q("teamId");
        String sport = r.q("sport");
        String filter = r.q("certaintyFilter");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : players.values()) {
            for (JsonElement e : orEmpty(p.get("transfers"))) {
                JsonObject t = merge(e.getAsJsonObject().deepCopy(), obj("player", str(p, "id")));
                JsonObject from = teams.get(String.valueOf(str(t, "from")));
                JsonObject to = teams.get(String.valueOf(str(t, "to")));
                boolean inScope = team != null ? team.equals(str(t, "from")) || team.equals(str(t, "to"))
                        : sport == null || from != null && sport.equals(str(from, "sport")) || to != null && sport.equals(str(to, "sport"));
                if (inScope && (filter == null || "CONFIRMED".equals(filter) == "CONFIRMED".equals(str(t, "certainty")))) {
                    list.add(t);
                }
            }
        }
        list.sort(Comparator.comparingInt(t -> -num(t, "day", 0)));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            JsonObject p = players.get(str(t, "player"));
            JsonObject from = teams.get(String.valueOf(str(t, "from")));
            JsonObject to = teams.get(String.valueOf(str(t, "to")));
            String certainty = str(t, "certainty");
            out.add(obj("TransferId", Math.abs((str(t, "player") + str(t, "day")).hashCode()),
                    "Date", wire(LocalDate.now(zone).plusDays(num(t, "day", 0)), LocalTime.NOON), "PlayerId", str(p, "id"),
                    "PlayerFirstName", str(p, "first"), "PlayerLastName", str(p, "last"), "PlayerDisplayName", fullName(p),
                    "PlayerPositionAbbr", str(p, "position"), "FromTeamId", str(t, "from"), "FromTeamName", from == null ? null : displayName(from),
                    "FromLeagueId", from == null ? null : str(from, "sport"), "ToTeamId", str(t, "to"), "ToTeamName", to == null ? null : displayName(to),
                    "ToLeagueId", to == null ? null : str(to, "sport"), "Certainty", certainty,
                    "CertaintyDisplay", certainty.charAt(0) + certainty.substring(1).toLowerCase(Locale.ROOT), "TypeDisplay", "Transfer",
                    "FeeDisplay", str(t, "fee"), "Source", str(t, "source")));
        }
        return obj("TeamId", team, "LeagueId", team == null ? sport : null, "TotalTransactions", out.size(), "Transactions", out);
    }

    // /api/v6/athlete/...
    private Reply athlete(Req r) {
        String id = String.valueOf(r.s(1));
        if (id.equals("statLeaders")) {
            return json(playerStatLeaders(r));
        } else if (id.equals("soccerTransfers")) {
            return json(soccerTransfers(r));
        }
        JsonObject p = players.get(id);
        if (p == null) {
            return notFound("athlete " + id);
        } else if (r.s(2) == null) {
            return json(playerDetail(p));
        } else if (!r.s(2).equals("stats")) {
            return r.s(2).startsWith("headshot") ? picture(teams.get(str(p, "team")), 120, 150)
                    : r.s(2).equals("coverphoto") ? picture(teams.get(str(p, "team")), 600, 360) : notFound("athlete/" + id + "/" + r.s(2));
        }
        // A season table and a game log.
        JsonObject season = p.has("season") ? p.getAsJsonObject("season") : new JsonObject();
        JsonArray out = new JsonArray();
        out.add(tableGroup("Season", "season", season.keySet(), Collections.singletonList(merge(season.deepCopy(), obj("#name", "Season")))));
        List<JsonObject> rows = new ArrayList<>();
        Set<String> cols = new LinkedHashSet<>();
        JsonObject lines = p.has("games") ? p.getAsJsonObject("games") : new JsonObject();
        for (String gid : lines.keySet()) {
            JsonObject g = games.get(gid);
            JsonObject line = lines.getAsJsonObject(gid);
            if (g != null && line.size() > 0) {
                boolean home = str(p, "team").equals(str(g, "home"));
                JsonObject opp = teams.get(str(g, home ? "away" : "home"));
                rows.add(merge(line.deepCopy(), obj("#name", startOf(g).format(DateTimeFormatter.ofPattern("M/d", Locale.US)) + (home ? " vs " : " at ") + str(opp, "abbrev"))));
                cols.addAll(line.keySet());
            }
        }
        out.add(tableGroup("Game log", "gamelog", cols, rows));
        return json(out);
    }

    /**
     * Players of a sport (or team) by the stat asked for (statType: the app's stat name, mapped to a
     * season stat code by config.json's statTypes, "-" first where the lowest leads), those without
     * it left out; with no known statType, by their first season stat, highest first.
     */
    private JsonArray playerStatLeaders(Req r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : players.values()) {
            JsonObject t = teams.get(str(p, "team"));
            if (t != null && (r.q("teamId") == null || r.q("teamId").equals(str(t, "id")))
                    && (r.q("sport") == null || r.q("sport").equalsIgnoreCase(str(t, "sport")))) {
                list.add(p);
            }
        }
        String code = r.q("statType") == null || !config.has("statTypes") ? null : str(config.getAsJsonObject("statTypes"), r.q("statType"));
        String stat = code == null ? null : code.replaceFirst("^-", "");
        if (stat != null) {
            list.removeIf(p -> !p.has("season") || !p.getAsJsonObject("season").has(stat));
        }
        list.sort(Comparator.comparingDouble((JsonObject p) -> stat == null ? -firstStat(p)
                : (code.startsWith("-") ? 1 : -1) * dbl(str(p.getAsJsonObject("season"), stat))));
        JsonArray out = new JsonArray();
        for (JsonObject p : list.subList(0, Math.min(r.num("limit", 10), list.size()))) {
            out.add(obj("Player", playerMvo(p), "Stats", p.has("season") ? p.get("season") : new JsonObject(),
                    "StatCategories", new JsonObject(), "TeamName", displayName(teams.get(str(p, "team")))));
        }
        return out;
    }

    private static double firstStat(JsonObject p) {
        JsonObject season = p.has("season") ? p.getAsJsonObject("season") : new JsonObject();
        return season.size() == 0 ? 0 : dbl(str(season, season.keySet().iterator().next()));
    }

    // /api/v6/liveScores/{Method}.json: the web service methods the app still calls
    private Reply liveScores(Req r) {
        String method = String.valueOf(r.s(1));
        JsonObject g = games.get(String.valueOf(r.q("gameID")));
        if (method.equals("GetNBAPlayersInGame.json") && g != null) {
            JsonArray out = new JsonArray(); // the away side's players first: the app takes the first five of each side
            for (String side : new String[] {"away", "home"}) {
                for (JsonObject p : players.values()) {
                    JsonObject line = gameLine(p, str(g, "id"));
                    if (line != null && line.size() > 0 && str(g, side).equals(str(p, "team"))) {
                        out.add(obj("AthleteCsnid", str(p, "id"), "PlayerName", fullName(p),
                                "AwayHome", side.toUpperCase(Locale.US), "Points", (int) dbl(str(line, "PTS")),
                                "PersonalFouls", (int) dbl(str(line, "PF")), "Assists", (int) dbl(str(line, "AST"))));
                    }
                }
            }
            return json(obj("PlayerStats", out));
        }
        if (method.equals("GetMLBGameLineup.json") && g != null) {
            return json(lineup(g));
        }
        // Plays from data/plays.json: all, the scoring ones, or hockey's goals and penalties.
        if ((method.equals("GetGamePlayDetails.json") || method.equals("GetScoringGamePlayDetails.json")) && g != null) {
            return json(obj("Details", playsByPeriod(g, method.startsWith("GetScoring") ? DataService::scoringPlay : p -> true)));
        }
        if (method.equals("GetNHLScoringPenaltyDetails.json") && g != null) {
            return json(obj("ScoringDetails", playsByPeriod(g, DataService::scoringPlay),
                    "PenaltyDetails", playsByPeriod(g, p -> "penalty".equals(str(p, "type")))));
        }
        if (method.equals("GetGolfTournaments.json") || method.equals("GetGolfTournamentResults.json")) {
            return golf(r, method);
        }
        if (method.matches("Get\\w+PlayerGameStats?\\.json")) {
            return playerGameStat(r, method);
        }
        return notFound("liveScores/" + method + (g == null && r.q("gameID") != null ? " game " + r.q("gameID") : ""));
    }

    /**
     * A baseball game's lineups as BaseballGameLineup reads them: each side's batters (the team's
     * players with a season batting average, in data set order) and pitcher (the first with a
     * position ending in "P"), with their lines of this game (0 before it).
     */
    private JsonObject lineup(JsonObject g) {
        JsonObject out = new JsonObject();
        for (String side : new String[] {"Away", "Home"}) {
            JsonArray batters = new JsonArray();
            for (JsonObject p : players.values()) {
                if (!str(g, side.toLowerCase(Locale.US)).equals(str(p, "team"))) {
                    continue;
                }
                JsonObject season = p.has("season") ? p.getAsJsonObject("season") : new JsonObject();
                JsonObject found = gameLine(p, str(g, "id"));
                JsonObject line = found == null ? new JsonObject() : found;
                java.util.function.Function<String, String> stat = k -> line.has(k) ? str(line, k) : "0";
                if (String.valueOf(str(p, "position")).endsWith("P") && !out.has(side + "Pitcher")) {
                    out.add(side + "Pitcher", obj("PlayerCsnId", str(p, "id"), "FirstName", str(p, "first"), "LastName", str(p, "last"),
                            "InningsPitched", stat.apply("IP"), "Hits", stat.apply("H"), "EarnedRuns", stat.apply("ER"),
                            "Walks", stat.apply("BB"), "Strikeouts", stat.apply("K")));
                } else if (season.has("AVG")) {
                    batters.add(obj("PlayerCsnid", str(p, "id"), "BattingOrder", batters.size() + 1, "FirstName", str(p, "first"),
                            "LastName", str(p, "last"), "Position", str(p, "position"), "Stat", stat.apply("H") + "-" + stat.apply("AB"),
                            "Runs", stat.apply("R"), "RBIs", stat.apply("RBI"), "Average", dbl(str(season, "AVG"))));
                }
            }
            out.add(side + "Players", batters);
        }
        return out;
    }

    /**
     * A game's plays (data/plays.json, in game order) that pass the filter, grouped by period as
     * PeriodPlayDetailsMVO reads them: {Period, PlayDetails: [GamePlayDetailImpl fields]}; a play
     * with a down and yards to go is read as a football play.
     */
    private JsonArray playsByPeriod(JsonObject g, Predicate<JsonObject> which) {
        String sym = str(g, "sport");
        Map<String, JsonArray> byPeriod = new LinkedHashMap<>();
        for (JsonElement e : orEmpty(lists.get("plays"))) {
            JsonObject p = e.getAsJsonObject();
            if (!str(g, "id").equals(str(p, "game")) || !which.test(p)) {
                continue;
            }
            String label = (p.has("half") ? str(p, "half") + " " : "") + periodName(sym, num(p, "period", 1));
            boolean home = "home".equals(str(p, "team"));
            boolean scoring = "score".equals(str(p, "type"));
            JsonObject player = players.get(String.valueOf(str(p, "player")));
            JsonArray score = orEmpty(p.get("score"));
            String clock = p.has("clock") ? str(p, "clock") : "0:00";
            JsonObject play = obj("Type", "" + (Arrays.asList("score", "penalty", "other").indexOf(str(p, "type")) + 1), "ScoringPlay", scoring,
                    "PlayerCsnid", str(p, "player"), "Name", player == null ? null : fullName(player),
                    "PlayTime", Integer.parseInt(clock.split(":")[0]) * 60 + Integer.parseInt(clock.split(":")[1]),
                    "AwayHome", home ? 72 : 65, "Details", str(p, "text"), "AwayScore", score.size() > 1 ? score.get(0).getAsString() : null,
                    "HomeScore", score.size() > 1 ? score.get(1).getAsString() : null, "ScoringTeam", scoring ? str(p, "team") : null,
                    "PeriodNum", num(p, "period", 1));
            if (p.has("yardsToGo")) {
                merge(play, obj("Down", str(p, "down"), "YardsToGo", str(p, "yardsToGo"), "BallSpotYard", str(p, "ballSpot"),
                        "BallSpotField", home ? "AWAY" : "HOME", "HomeTeamOnOffense", home));
            }
            byPeriod.computeIfAbsent(label, k -> new JsonArray()).add(play);
        }
        JsonArray out = new JsonArray();
        byPeriod.forEach((label, list) -> out.add(obj("Period", label, "PlayDetails", list)));
        return out;
    }

    private static boolean scoringPlay(JsonObject p) {
        return "score".equals(str(p, "type"));
    }

    /** Stat keys of the data set's game lines and the fields of the sport's player game stat they fill. */
    private static final Map<String, String> GAME_STAT_FIELDS = new LinkedHashMap<>();
    static {
        String[][] fields = {{"NBA", "PTS:Points REB:Rebounds REB:TotalRebounds AST:Assists STL:Steals BLK:Blocks TO:Turnovers PF:PersonalFouls"},
            {"MLB", "IP:InningsPitched H:Hits ER:EarnedRuns K:Strikeouts R:Runs HR:Homeruns RBI:Rbis AB:AtBats BB:Walks"},
            {"nfl", "CMP:PassingCompletions ATT:PassingAttempts YDS:PassingYards TD:PassingTds INT:PassingInts"},
            {"NHL", "G:Goals A:Assists SOG:ShotsOnGoal PIM:PenaltyMinutes +/-:PlusMinus SV:Saves GA:GoalsAgainst"}};
        for (String[] f : fields) {
            for (String pair : f[1].split(" ")) {
                GAME_STAT_FIELDS.merge(f[0] + "." + pair.split(":")[0], pair.split(":")[1], (a, b) -> a + " " + b);
            }
        }
    }

    /**
     * Get*PlayerGameStat(s).json?playerID=[&gameID=]: {Game, Stats} (soccer: PlayerStats) of the
     * player's line in the game; with no game, in the player's latest game that has a line.
     */
    private Reply playerGameStat(Req r, String method) {
        JsonObject p = players.get(String.valueOf(r.q("playerID")));
        if (p == null) {
            return notFound("player " + r.q("playerID"));
        }
        JsonObject g = r.q("gameID") == null ? null : games.get(r.q("gameID"));
        if (r.q("gameID") == null) {
            JsonObject lines = p.has("games") ? p.getAsJsonObject("games") : new JsonObject();
            for (String gid : lines.keySet()) {
                JsonObject c = games.get(gid);
                if (c != null && lines.getAsJsonObject(gid).size() > 0 && !"SCHEDULED".equals(str(c, "status"))
                        && (g == null || startOf(c).isAfter(startOf(g)))) {
                    g = c;
                }
            }
        }
        JsonObject line = g == null ? null : gameLine(p, str(g, "id"));
        if (g == null || line == null) {
            return notFound(method + " player " + str(p, "id") + " game " + r.q("gameID"));
        }
        String sym = str(g, "sport");
        boolean home = str(p, "team").equals(str(g, "home"));
        JsonObject stats = obj("Played", line.size() > 0, "Games", 1, "@AwayHome", home ? "H" : "A", "@PlayerName", fullName(p),
                "AthleteCsnid", str(p, "id"));
        for (String key : line.keySet()) {
            for (String field : String.valueOf(GAME_STAT_FIELDS.get(sym + "." + key)).split(" ")) {
                if (!field.equals("null")) {
                    stats.addProperty(field, str(line, key));
                }
            }
        }
        if (line.has("MIN")) {
            stats.addProperty("PlayTime", (int) dbl(str(line, "MIN")) * 60); // seconds
        }
        String pos = String.valueOf(str(p, "position"));
        if ("MLB".equals(sym)) {
            stats.addProperty("XsiType", pos.endsWith("P") ? "PitchingStats" : "BattingStats");
        } else if ("nfl".equals(sym)) {
            stats.addProperty("XsiType", pos.equals("QB") ? "FootballPasserStats" : "FootballRunnerReceiverStats");
        } else if ("NHL".equals(sym)) {
            stats.addProperty("XsiType", pos.equals("G") ? "HockeyGoaltendingStats" : "HockeyPlayerStats");
        }
        return json(obj("Game", gameDetails(g), method.startsWith("GetSoccer") ? "PlayerStats" : "Stats", stats));
    }

    // /api/v6/auth/register_anon, token, merge: anonymous fan identities and their sessions
    private Reply auth(Req r) {
        switch (String.valueOf(r.s(1))) {
            case "register_anon":
            case "merge":
                // a merge names the signed-in Yahoo user by its cookies ("yt_cookies"): the same user keeps one fan
                String yahooUser = null;
                for (JsonElement e : "merge".equals(r.s(1)) && r.body.trim().startsWith("[") ? JsonParser.parseString(r.body).getAsJsonArray()
                        : new JsonArray()) {
                    yahooUser = e.isJsonObject() && str(e.getAsJsonObject(), "yt_cookies") != null ? str(e.getAsJsonObject(), "yt_cookies") : yahooUser;
                }
                String fanId = yahooUser != null ? fansOfYahooUsers.computeIfAbsent(yahooUser, k -> "fan" + nextId.incrementAndGet())
                        : "fan" + nextId.incrementAndGet();
                fans.putIfAbsent(fanId, Long.toHexString(Double.doubleToLongBits(Math.random())));
                // a fan merged into a Yahoo user gets no password (AuthInfo.isMerged)
                return json(obj("FanId", fanId, "Pass", yahooUser != null ? null : fans.get(fanId), "Session", session(fanId)));
            case "token":
                String user = String.valueOf(r.q("username"));
                if ("password".equals(r.q("grant_type")) && !String.valueOf(fans.get(user)).equals(r.q("password"))) {
                    return error(401, "unknown fan or wrong password");
                }
                return json(session(fans.containsKey(user) ? user : "fan" + nextId.incrementAndGet()));
            default:
                return notFound("auth/" + r.s(1));
        }
    }

    private JsonObject session(String fanId) {
        return obj("access_token", "token-" + fanId + "-" + nextId.incrementAndGet(), "token_type", "bearer", "expires_in", 3600,
                "refresh_token", "refresh-" + fanId, "FanId", fanId);
    }

    // /config/cache-break-config.json, /config/outage-msg-config.json
    private Reply configFile(String name) {
        JsonObject outage = config.has("outage") ? config.getAsJsonObject("outage") : new JsonObject();
        if (name.startsWith("cache-break")) {
            return json(obj("CacheBreak", str(config, "cacheBreak")));
        } else if (name.startsWith("outage")) {
            return json(obj("OutageEnabled", bool(outage, "outageEnabled"), "OutageProduction", bool(outage, "outageProduction"),
                    "OutageMessage", str(outage, "outageMessage")));
        }
        return notFound("config/" + name);
    }

    // /api/v6/search?text=&type=&prioritySport=
    private Reply search(Req r) {
        if (r.q("text") == null) {
            return error(400, "text is required");
        }
        String needle = r.q("text").toLowerCase(Locale.US);
        String type = r.q("type");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject t : teams.values()) {
            if ((type == null || type.equals("team")) && (displayName(t).toLowerCase(Locale.US).contains(needle)
                    || str(t, "abbrev").equalsIgnoreCase(needle))) {
                found.add(obj("Sddocname", "team", "Id", str(t, "id"), "YahooIdFull", yahooId(t), "DisplayName", displayName(t),
                        "Abbreviation", str(t, "abbrev"), "PrimaryLeague", str(t, "sport"), "Leagues", array(str(t, "sport"))));
            }
        }
        for (JsonObject p : players.values()) {
            JsonObject t = teams.get(str(p, "team"));
            if ((type == null || type.equals("player")) && fullName(p).toLowerCase(Locale.US).contains(needle)) {
                found.add(obj("Sddocname", "player", "Id", str(p, "id"), "DisplayName", fullName(p),
                        "PrimaryLeague", str(t, "sport"), "Leagues", t == null ? new JsonArray() : array(str(t, "sport"))));
            }
        }
        String priority = r.q("prioritySport");
        if (priority != null) {
            found.sort(Comparator.comparing((JsonObject o) -> !priority.equals(str(o, "PrimaryLeague"))));
        }
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return json(out);
    }

    // /api/v6/news/article/{id}: the XML the news article parser reads
    private Reply newsArticle(Req r) {
        JsonObject n = "article".equals(r.s(1)) ? news.get(String.valueOf(r.s(2)).replaceFirst("^urn:", "")) : null;
        if (n == null) {
            return notFound("article " + r.s(2));
        }
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<article>\n<urn>" + xml(str(n, "id")) + "</urn>\n<title>"
                + xml(str(n, "title")) + "</title>\n<short_title>" + xml(str(n, "shortTitle")) + "</short_title>\n<byline>"
                + xml(str(n, "byline")) + "</byline>\n<unixtime>" + dayTime(n).toEpochSecond() + "</unixtime>\n<summary>"
                + xml(str(n, "summary")) + "</summary>\n<url>http://" + r.host + "/news/" + xml(str(n, "id")) + "</url>\n<text>"
                + str(n, "text") + "</text>\n</article>\n";
        return new Reply(200, "text/xml; charset=utf-8", xml);
    }

    // {MHR_YQL_BASE_URL}/v1/sports/newsfeed?category=&entity=&count=&start=: the news stream; the same from
    // v2/sports_news?leagues=&teams=&players=&count= (the news stream's league, team and player filters). A category
    // that names a sport or a section of news.json ("categories") picks its stories, author-{id} (the author stream) its
    // author's; another (NEWS, ALL) takes all.
    private Reply newsFeed(Req r) {
        String category = r.q("category");
        String leagues = r.q("leagues");
        String entity = r.q("entity") != null ? r.q("entity") : r.q("teams");
        String player = r.q("players");
        boolean knownCategory = category != null && (sports.values().stream().anyMatch(sp -> category.equalsIgnoreCase(str(sp, "symbol"))
                || category.equalsIgnoreCase(str(sp, "newsLeagueId"))) || news.values().stream().anyMatch(n -> inCategory(n, category)));
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : news.values()) {
            if ((!knownCategory || inCategory(n, category)) && (leagues == null || inCategory(n, leagues))
                    && (entity == null || aboutTeam(n, entity)) && (player == null || listed(n, "players", player))) {
                list.add(n);
            }
        }
        list.sort(Comparator.comparing(this::dayTime).reversed());
        int start = r.num("start", 0);
        int count = r.num("count", 20);
        List<JsonObject> shown = new ArrayList<>();
        JsonArray more = new JsonArray();
        for (int i = start; i < list.size(); i++) {
            if (i < start + count) {
                shown.add(list.get(i));
            } else {
                more.add(obj("uuid", str(list.get(i), "id")));
            }
        }
        return json(merge(stories(r, shown), obj("more", obj("result", more))));
    }

    /** Stories as the stream reads them: items, comment_infos for those open to comments (news.json "comments"), their polls and authors. */
    private JsonObject stories(Req r, List<JsonObject> list) {
        JsonArray result = new JsonArray();
        JsonArray commentInfos = new JsonArray();
        JsonArray polls = new JsonArray();
        Map<String, JsonObject> authors = new LinkedHashMap<>();
        for (JsonObject n : list) {
            result.add(newsItem(r, n));
            if (n.has("comments")) {
                commentInfos.add(obj("context_id", str(n, "id"), "enabled", true, "count", comments(n).size()));
            }
            if (n.has("poll")) {
                polls.add(poll(n.getAsJsonObject("poll")));
            }
            if (n.has("author")) {
                authors.putIfAbsent(str(n.getAsJsonObject("author"), "id"), author(r, n.getAsJsonObject("author")));
            }
        }
        JsonArray authorList = new JsonArray();
        authors.values().forEach(authorList::add);
        return obj("items", obj("result", result), "comment_infos", obj("result", commentInfos), "polls", obj("result", polls),
                "authors", obj("result", authorList));
    }

    /** A story's author (news.json "author": id, name, title) as the stream reads it, with the pictures authorImage draws. */
    private JsonObject author(Req r, JsonObject a) {
        String base = "http://" + r.host + "/author/" + str(a, "id") + "/";
        return obj("author_id", str(a, "id"), "name", str(a, "name"), "title", str(a, "title"),
                "profile_image", obj("resolutions", array(obj("url", base + "profile.png", "width", 120, "height", 120, "tag", "original"))),
                "signature", obj("resolutions", array(obj("url", base + "signature.png", "width", 240, "height", 60, "tag", "original"))));
    }

    // /author/{id}/profile.png, /author/{id}/signature.png: an author's pictures, in the colours of the first team of the author's first story
    private Reply authorImage(String id, String file) {
        JsonObject n = news.values().stream().filter(s -> id.equals(str(s.getAsJsonObject("author"), "id"))).findFirst().orElse(null);
        if (n == null || !file.matches("(profile|signature)\\.png")) {
            return notFound("author " + id + "/" + file);
        }
        JsonArray ts = orEmpty(n.get("teams"));
        JsonObject t = ts.size() == 0 ? null : teams.get(ts.get(0).getAsString());
        return file.startsWith("profile") ? picture(t, 120, 120) : picture(t, 240, 60);
    }

    /** A story's poll (news.json "poll") as the stream reads it: its question and choices, each with its votes and those cast while the service runs. */
    private JsonObject poll(JsonObject p) {
        JsonArray choices = new JsonArray();
        JsonArray given = orEmpty(p.get("choices"));
        for (int i = 0; i < given.size(); i++) {
            JsonObject c = given.get(i).getAsJsonObject();
            choices.add(obj("choice_id", i + 1, "choice_text", str(c, "text"),
                    "vote_count", num(c, "votes", 0) + pollVotes.getOrDefault(str(p, "id") + "/" + (i + 1), 0)));
        }
        return obj("poll_id", str(p, "id"), "title", str(p, "question"), "choices", choices);
    }

    // {MHR_YQL_BASE_URL}/v2/ugc/poll_vote_post, a POST of a JSON body (poll_id, choices: the choice ids): each vote is counted while
    // the service runs, and the answer is the poll as the stream reads it
    private Reply pollVote(Req r) {
        JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject p = news.values().stream().map(n -> n.getAsJsonObject("poll"))
                .filter(q -> q != null && String.valueOf(str(q, "id")).equals(str(in, "poll_id"))).findFirst().orElse(null);
        if (p == null) {
            return notFound("poll " + str(in, "poll_id"));
        }
        for (JsonElement c : orEmpty(in.get("choices"))) {
            if (c.getAsInt() < 1 || c.getAsInt() > orEmpty(p.get("choices")).size()) {
                return error(400, "no choice " + c + " in poll " + str(p, "id"));
            }
        }
        orEmpty(in.get("choices")).forEach(c -> pollVotes.merge(str(p, "id") + "/" + c.getAsInt(), 1, Integer::sum));
        return json(poll(p));
    }

    /** A story is in one of the comma-separated leagues or sections: its sport, its sport's news league, its "categories", or its author's author-{id}. */
    private boolean inCategory(JsonObject n, String names) {
        JsonObject sp = sports.get(str(n, "sport"));
        for (String name : names.split(",")) {
            if (name.equalsIgnoreCase(str(n, "sport")) || name.equalsIgnoreCase(str(sp, "newsLeagueId")) || listed(n, "categories", name)
                    || (n.has("author") && name.equalsIgnoreCase("author-" + str(n.getAsJsonObject("author"), "id")))) {
                return true;
            }
        }
        return false;
    }

    /** One of the comma-separated ids is in the object's list. */
    private static boolean listed(JsonObject o, String list, String ids) {
        for (String id : ids.split(",")) {
            if (orEmpty(o.get(list)).contains(new JsonPrimitive(id))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A story as the stream reads it. Its card type is news.json's "card" (hero_image, cavideo, square_image_poll,
     * before_after_swipe), else slideshow for a story with photos, else story; the card's pictures ("images", team ids) are
     * their cover photos (square on a poll), a video card's ("video", an id of videos.json) the video's playlist and picture.
     * A story with an "author" names its author's id (the stream's authors list the author).
     */
    private JsonObject newsItem(Req r, JsonObject n) {
        JsonArray slideshow = new JsonArray(); // a story's photos: its teams' cover photos, with captions
        for (JsonElement e : orEmpty(n.get("slideshow"))) {
            slideshow.add(obj("original_url", "http://" + r.host + "/api/v6/team/" + str(e.getAsJsonObject(), "team") + "/coverphoto/600/360",
                    "original_width", 600, "original_height", 360, "caption", str(e.getAsJsonObject(), "caption")));
        }
        String card = n.has("card") ? str(n, "card") : slideshow.size() > 0 ? "slideshow" : "story";
        int w = "square_image_poll".equals(card) ? 300 : 600, h = "square_image_poll".equals(card) ? 300 : 360;
        JsonArray images = new JsonArray();
        for (JsonElement t : orEmpty(n.get("images"))) {
            images.add(obj("resolutions", array(obj("url", "http://" + r.host + "/api/v6/team/" + t.getAsString() + "/coverphoto/" + w + "/" + h,
                    "width", w, "height", h))));
        }
        String video = n.has("video") ? "http://" + r.host + "/video/" + str(n, "video") : null;
        return obj("uuid", str(n, "id"), "context_id", str(n, "id"), "type", card, "title", str(n, "title"), "summary", str(n, "summary"),
                "content", str(n, "text"), "link", "http://" + r.host + "/news/" + str(n, "id"), "publisher", str(n, "byline"),
                "author", str(n, "byline"), "category", str(n, "sport"), "published_at", dayTime(n).toEpochSecond(), "slideshow", slideshow,
                "additional_images", images.size() > 0 ? images : null, "poll_id", n.has("poll") ? str(n.getAsJsonObject("poll"), "id") : null,
                "streams", video == null ? null : array(obj("url", video + ".m3u8", "mime_type", "application/x-mpegurl")),
                "main_image", video == null ? null : obj("resolutions", array(obj("url", video + ".png", "width", 320, "height", 180, "tag", "original"))),
                "author_id", n.has("author") ? str(n.getAsJsonObject("author"), "id") : null);
    }

    // {MHR_YQL_BASE_URL}/v2/ugc/comments?context_id={story}&sort_by=latest|top: the story's comments (comments())
    private Reply newsComments(Req r) {
        JsonObject n = news.get(String.valueOf(r.q("context_id")));
        if (n == null) {
            return notFound("story " + r.q("context_id"));
        }
        List<JsonObject> list = comments(n);
        if ("top".equals(r.q("sort_by"))) {
            list.sort(Comparator.comparingInt((JsonObject c) -> -(c.get("up").getAsInt() + rating(n, c)[0])));
        }
        return json(commentList(n, list));
    }

    // {MHR_YQL_BASE_URL}/v2/ugc/create_comment, a POST of a JSON body (context_id, content, and for a reply the comment_id it
    // answers): a comment on the story, or a reply kept under its comment, kept while the service runs and answered as the
    // comments call lists it. The request names no user (its Cookie header comes empty: the news library's Y and T cookies carry no
    // domain), so the comment has none.
    private Reply createComment(Req r) {
        JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject n = news.get(String.valueOf(str(in, "context_id")));
        JsonObject parent = n == null || !in.has("comment_id") ? null : comment(n, str(in, "comment_id"), null);
        if (n == null || (in.has("comment_id") && parent == null)) {
            return notFound(n == null ? "story " + str(in, "context_id") : "comment " + str(in, "comment_id"));
        }
        JsonObject c = obj("id", "c-" + nextId.incrementAndGet(), "text", str(in, "content"), "up", 0, "at", ZonedDateTime.now(zone).toEpochSecond(),
                "parent", str(parent, "id"));
        (parent == null ? postedComments : postedReplies).computeIfAbsent(parent == null ? str(n, "id") : str(n, "id") + "/" + str(parent, "id"),
                k -> Collections.synchronizedList(new ArrayList<>())).add(0, c);
        return json(commentList(n, Collections.singletonList(c)));
    }

    // {MHR_YQL_BASE_URL}/v2/ugc/replies?context_id={story}&comment_id=&sort_by=latest: a comment's replies, latest first
    private Reply commentReplies(Req r) {
        JsonObject n = news.get(String.valueOf(r.q("context_id")));
        if (n == null || comment(n, r.q("comment_id"), null) == null) {
            return notFound(n == null ? "story " + r.q("context_id") : "comment " + r.q("comment_id"));
        }
        return json(commentList(n, replies(n, r.q("comment_id"))));
    }

    // {MHR_YQL_BASE_URL}/v2/ugc/rate_comment, a POST of a JSON body (context_id, comment_id, parent_id for a reply, and rating_value
    // thumbsUp or thumbsDown, or for a report its reason): a rating counts in the comment's thumbs while the service runs; a report is
    // taken and changes nothing shown. Answered as the comments call lists the comment.
    private Reply rateComment(Req r) {
        JsonObject in = JsonParser.parseString(r.body).getAsJsonObject();
        JsonObject n = news.get(String.valueOf(str(in, "context_id")));
        JsonObject c = n == null ? null : comment(n, str(in, "comment_id"), str(in, "parent_id"));
        if (c == null) {
            return notFound(n == null ? "story " + str(in, "context_id") : "comment " + str(in, "comment_id"));
        }
        String rating = str(in, "rating_value");
        // A report (a body with a reason) is accepted and changes nothing; only thumbs are
        // counted.
        if (!in.has("reason")) {
            if (!"thumbsUp".equals(rating) && !"thumbsDown".equals(rating)) {
                return error(400, "no rating_value or reason");
            }
            int[] given = commentRatings.computeIfAbsent(str(n, "id") + "/" + str(c, "id"), k -> new int[2]);
            synchronized (given) {
                given["thumbsUp".equals(rating) ? 0 : 1]++;
            }
        }
        return json(commentList(n, Collections.singletonList(c)));
    }

    /** The story's comment of that id, or with a parent id that comment's reply of that id; null if there is none. */
    private JsonObject comment(JsonObject n, String id, String parentId) {
        List<JsonObject> list = parentId == null ? comments(n) : replies(n, parentId);
        return list.stream().filter(c -> String.valueOf(str(c, "id")).equals(id)).findFirst().orElse(null);
    }

    /** A comment's replies posted while the service runs, latest first. */
    private List<JsonObject> replies(JsonObject n, String commentId) {
        return new ArrayList<>(postedReplies.getOrDefault(str(n, "id") + "/" + commentId, Collections.emptyList()));
    }

    /** The thumbs up and down given to a comment or reply while the service runs. */
    private int[] rating(JsonObject n, JsonObject c) {
        return commentRatings.getOrDefault(str(n, "id") + "/" + str(c, "id"), new int[2]);
    }

    /** A story's comments: those posted while the service runs, latest first, then its "comments" in news.json. */
    private List<JsonObject> comments(JsonObject n) {
        List<JsonObject> list = new ArrayList<>(postedComments.getOrDefault(str(n, "id"), Collections.emptyList()));
        orEmpty(n.get("comments")).forEach(c -> list.add(c.getAsJsonObject()));
        return list;
    }

    /** Comments (or replies, with their parent_id) as the app reads them: the story's comment meta (its count of comments) and the items. */
    private JsonObject commentList(JsonObject n, List<JsonObject> list) {
        JsonArray items = new JsonArray();
        for (JsonObject c : list) {
            int[] given = rating(n, c);
            items.add(obj("comment_id", str(c, "id"), "context_id", str(n, "id"), "parent_id", str(c, "parent"), "user_name", str(c, "user"),
                    "content", str(c, "text"), "thumbs_up_count", c.get("up").getAsInt() + given[0], "thumbs_down_count", given[1],
                    "reply_count", c.has("parent") ? 0 : replies(n, str(c, "id")).size(),
                    "created_at", c.has("at") ? c.get("at").getAsLong() : dayTime(n).toEpochSecond()));
        }
        return obj("meta", obj("result", array(obj("context_id", str(n, "id"), "enabled", true, "count", comments(n).size()))),
                "items", obj("result", items));
    }

    // {MHR_YQL_BASE_URL}/v2/sports_article|homerun/deeplink|breakingnews/justin?uuid=: one story, as the stream lists it
    private Reply newsContent(Req r) {
        JsonObject n = news.get(String.valueOf(r.q("uuid")));
        return json(stories(r, n == null ? Collections.emptyList() : Collections.singletonList(n)));
    }

    // {MHR_YQL_BASE_URL}/v2/breakingnews/mbm?uuid=: a breaking story with its developing stories (news.json "updates"), latest first
    private Reply breakingNews(Req r) {
        JsonObject n = news.get(String.valueOf(r.q("uuid")));
        if (n == null) {
            return json(obj("items", obj("result", new JsonArray())));
        }
        List<JsonObject> updates = new ArrayList<>();
        orEmpty(n.get("updates")).forEach(u -> updates.add(u.getAsJsonObject()));
        updates.sort(Comparator.comparing(this::dayTime).reversed());
        JsonArray developing = new JsonArray();
        updates.forEach(u -> developing.add(obj("title", str(u, "title"), "summary", str(u, "summary"), "type", "story",
                "link", "http://" + r.host + "/news/" + str(n, "id"), "published_at", dayTime(u).toEpochSecond())));
        return json(obj("items", obj("result", array(obj("uuid", str(n, "id"), "title", str(n, "title"), "type", "breaking",
                "published_at", dayTime(n).toEpochSecond(), "developing_stories", developing)))));
    }

    // a news item is about one of the comma-separated teams, named by id or yahooIdFull
    private boolean aboutTeam(JsonObject n, String entity) {
        List<String> wanted = Arrays.asList(entity.toLowerCase(Locale.US).split(","));
        for (JsonElement t : orEmpty(n.get("teams"))) {
            JsonObject team = teams.get(t.getAsString());
            if (wanted.contains(t.getAsString().toLowerCase(Locale.US)) || (team != null && wanted.contains(yahooId(team)))) {
                return true;
            }
        }
        return false;
    }

    // /api/v6/favs/suggestions_by_geo, suggestions_by_team
    private Reply suggestions(Req r) {
        JsonArray out = new JsonArray();
        if ("suggestions_by_team".equals(r.s(1))) {
            JsonObject base = teams.get(String.valueOf(r.q("teamCsnId")));
            if (base == null) {
                return notFound("team " + r.q("teamCsnId"));
            }
            teams.values().stream().filter(t -> t != base && str(t, "sport").equals(str(base, "sport"))).forEach(t -> out.add(teamMvo(t)));
            return json(out);
        } else if ("suggestions_by_geo".equals(r.s(1))) {
            // The nearest team of each sport to the place asked for.
            double lat = Math.toRadians(dbl(r.q("lat"))), lon = Math.toRadians(dbl(r.q("lon")));
            Set<String> seen = new LinkedHashSet<>();
            teams.values().stream().sorted(Comparator.comparingDouble((JsonObject t) -> distance(t, lat, lon)))
                    .filter(t -> seen.add(str(t, "sport"))).forEach(t -> out.add(teamMvo(t)));
            return json(out);
        }
        return notFound("favs/" + r.s(1));
    }

    // /api/v6/user/{uid}/...
    private Reply user(Req r) {
        String uid = String.valueOf(r.s(1));
        switch (String.valueOf(r.s(2))) {
            case "favorite_teams":
                Set<String> favs = favoriteTeams.computeIfAbsent(uid, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
                if (!teams.containsKey(String.valueOf(r.s(3)))) {
                    return notFound("team " + r.s(3));
                } else if ("DELETE".equals(r.method)) {
                    favs.remove(r.s(3));
                } else if (!favs.contains(r.s(3)) && favs.size() >= 30) {
                    return new Reply(400, "text/plain; charset=utf-8", "Already have max number of teams");
                } else {
                    favs.add(r.s(3));
                }
                return new Reply(200, "text/plain; charset=utf-8", "OK");
            case "favorite_teamsFull":
                JsonArray teamList = new JsonArray();
                for (String id : new ArrayList<>(favoriteTeams.getOrDefault(uid, Collections.emptySet()))) {
                    if (teams.containsKey(id)) {
                        teamList.add(teamMvo(teams.get(id)));
                    }
                }
                return json(teamList);
            case "get_favorite_sports":
                JsonArray sportList = new JsonArray();
                favoriteSports.getOrDefault(uid, Collections.emptyList()).stream().filter(sports::containsKey)
                        .forEach(sym -> sportList.add(sportMvo(sports.get(sym), zone)));
                return json(sportList);
            case "post_favorite_sports":
                List<String> syms = new ArrayList<>();
                JsonArray names = new JsonArray();
                for (String sym : r.params.getOrDefault("sportModerns", Collections.emptyList())) {
                    if (sports.containsKey(sym) && !syms.contains(sym)) {
                        syms.add(sym);
                        names.add(str(sports.get(sym), "enumName")); // Sport constant names
                    }
                }
                favoriteSports.put(uid, syms);
                return json(names);
            case "pick":
                return userPick(r, uid, gameById(String.valueOf(r.s(3))));
            case "pickrank":
                int[] mine = pickScore(uid, r.s(3));
                List<String> users = pickUsers(r.s(3));
                if (!users.contains(uid)) {
                    users.add(uid);
                }
                return json(obj("Wins", mine[0], "Losses", mine[1], "TotalUsers", users.size(), "Rank", users.indexOf(uid) + 1));
            default:
                return notFound("user/" + uid + "/" + r.s(2));
        }
    }

    // ---------------------------------------------------------------- picks

    private Reply userPick(Req r, String uid, JsonObject g) {
        if (g == null) {
            return notFound("game " + r.s(3));
        }
        Map<String, String> picks = picksByGame.computeIfAbsent(str(g, "id"), k -> new ConcurrentHashMap<>());
        if ("POST".equals(r.method) || "PUT".equals(r.method)) {
            String teamId = String.valueOf(r.q("teamId"));
            if (!teamId.equals(str(g, "home")) && !teamId.equals(str(g, "away")) && !teamId.equals(DRAW)) {
                return error(400, "teamId must be a team of the game");
            } else if (!"SCHEDULED".equals(str(g, "status"))) {
                return error(400, "picks are closed for game " + str(g, "id"));
            }
            picks.put(uid, teamId);
        }
        // The app reads team 1 as the home team and adds the user's own pick to its side: team 1 is the home team, and the
        // totals are the other fans' picks.
        Map<String, String> others = new LinkedHashMap<>(picks);
        others.remove(uid);
        return json(merge(pickTotals(g, others.values(), "home", "away"), obj("PickTeamId", picks.get(uid), "DrawTotal", Collections.frequency(others.values(), DRAW))));
    }

    /** The team id the app sends and reads for a draw (PicksWebDao.PICK_DRAW_TEAMID, GamePickMVO.getDrawId). */
    private static final String DRAW = "-1";

    /** The game's teams (its "home" or "away" as team 1, the other as team 2), each with the count of the picks that chose it. */
    private static JsonObject pickTotals(JsonObject g, Collection<String> picks, String team1, String team2) {
        return obj("Team1Id", str(g, team1), "Team1Total", Collections.frequency(picks, str(g, team1)),
                "Team2Id", str(g, team2), "Team2Total", Collections.frequency(picks, str(g, team2)));
    }

    /** Right and wrong picks of a user on finished games of a sport (any sport when null). */
    private int[] pickScore(String uid, String sportSym) {
        int[] score = {0, 0};
        for (Map.Entry<String, Map<String, String>> e : picksByGame.entrySet()) {
            JsonObject g = games.get(e.getKey());
            String pick = e.getValue().get(uid);
            if (g != null && pick != null && "FINAL".equals(str(g, "status")) && (sportSym == null || sportSym.equalsIgnoreCase(str(g, "sport")))) {
                int diff = num(g, "awayScore", 0) - num(g, "homeScore", 0);
                score[pick.equals(diff > 0 ? str(g, "away") : diff < 0 ? str(g, "home") : DRAW) ? 0 : 1]++;
            }
        }
        return score;
    }

    /** Everyone who picked, best score first. */
    private List<String> pickUsers(String sportSym) {
        Set<String> users = new LinkedHashSet<>();
        picksByGame.values().forEach(m -> users.addAll(m.keySet()));
        List<String> out = new ArrayList<>(users);
        out.sort(Comparator.comparingInt((String u) -> -pickScore(u, sportSym)[0]));
        return out;
    }

    // /api/v6/picks/leaders/{sym}/{period}, /api/v6/picks/game/{id}/pickTotals
    private Reply picks(Req r) {
        if ("game".equals(r.s(1)) && "pickTotals".equals(r.s(3))) {
            JsonObject g = gameById(String.valueOf(r.s(2)));
            if (g == null) {
                return notFound("game " + r.s(2));
            }
            // everyone's picks, team 1 the away team (the pick map shows team 1 in its "away" text)
            Collection<String> picks = picksByGame.getOrDefault(str(g, "id"), Collections.emptyMap()).values();
            return json(obj("Totals", array(merge(obj("RegionId", r.num("regionId", 0), "State", ""), pickTotals(g, picks, "away", "home")))));
        } else if (!"leaders".equals(r.s(1))) {
            return notFound("picks/" + r.s(1));
        }
        List<String> users = pickUsers(r.s(2));
        JsonArray out = new JsonArray();
        for (int i = 0, rank = 1; i < users.size(); i++) {
            int wins = pickScore(users.get(i), r.s(2))[0];
            rank = i > 0 && pickScore(users.get(i - 1), r.s(2))[0] == wins ? rank : i + 1;
            boolean tied = (i > 0 && pickScore(users.get(i - 1), r.s(2))[0] == wins)
                    || (i + 1 < users.size() && pickScore(users.get(i + 1), r.s(2))[0] == wins);
            out.add(obj("Wins", wins, "Losses", pickScore(users.get(i), r.s(2))[1], "FanUserID", (long) Math.abs(users.get(i).hashCode()),
                    "Rank", "" + rank, "UserName", users.get(i), "RankTied", tied));
        }
        return json(out);
    }

    // ---------------------------------------------------------------- alerts

    private Reply alerts(Req r) {
        String what = String.valueOf(r.s(1));
        String device = String.valueOf(r.q("deviceId"));
        if (!what.equals("alertSubscriptions")) {
            switch (what) {
                case "eventsSince":
                    return json(alertsSince(device, r.num("secondsAgo", 0)));
                case "populateBreakingNewsSubscriptions":
                    // The subscriptions are always empty here, and nothing is stored.
                    return json(obj("FanId", device, "Subscriptions", new JsonArray()));
                case "registerGcm":
                case "unregisterGcm":
                case "sendTestAlert":
                case "nextAlertTime":
                    // Accepted with an empty answer: no device is registered, no alert is sent and
                    // no time is computed.
                    return ok();
                default:
                    return notFound("alerts/" + what);
            }
        } else if ("DELETE".equals(r.method)) {
            Set<String> ids = new LinkedHashSet<>(Arrays.asList(String.valueOf(r.q("subscriptionIds")).split(",")));
            alertsByDevice.values().forEach(subs -> subs.removeIf(s -> ids.contains(str(s, "SubscriptionID"))));
            return ok();
        } else if ("POST".equals(r.method)) {
            // An AlertsAddMVO: the device and the alerts (matcher type, event type, context) to add.
            JsonObject add = JsonParser.parseString(r.body).getAsJsonObject();
            device = String.valueOf(str(add, "DeviceId"));
            List<JsonObject> subs = alertsByDevice.computeIfAbsent(device, k -> Collections.synchronizedList(new ArrayList<>()));
            for (JsonElement e : add.getAsJsonArray("Alerts")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject sub = obj("MatcherType", str(a, "MatcherType"), "EventType", str(a, "EventType"),
                        "ContextId", a.has("ContextId") ? str(a, "ContextId") : str(a, "ContextSymbol"));
                if (subs.stream().noneMatch(s -> s.get("ContextId").equals(sub.get("ContextId")) && s.get("EventType").equals(sub.get("EventType"))
                        && s.get("MatcherType").equals(sub.get("MatcherType")))) {
                    subs.add(merge(sub, obj("SubscriptionID", nextId.incrementAndGet())));
                }
            }
        }
        return json(alertCollection(alertsByDevice.getOrDefault(device, Collections.emptyList())));
    }

    /** Subscriptions grouped as AlertCollectionMVO reads them: by team, game and league. */
    private JsonObject alertCollection(List<JsonObject> subs) {
        Map<String, JsonObject> byTeam = new LinkedHashMap<>();
        Map<String, JsonObject> byGame = new LinkedHashMap<>();
        Map<String, JsonObject> byLeague = new LinkedHashMap<>();
        for (JsonObject s : new ArrayList<>(subs)) {
            String ctx = str(s, "ContextId");
            JsonObject holder;
            if ("SRC_EQ_GAME".equals(str(s, "MatcherType")) && games.containsKey(ctx)) {
                holder = byGame.computeIfAbsent(ctx, c -> alertGame(games.get(c)));
            } else if (teams.containsKey(ctx)) {
                JsonObject t = teams.get(ctx);
                holder = byTeam.computeIfAbsent(ctx, c -> obj("CSNID", c, "TeamID", c, "TeamName", displayName(t), "YahooIdFull", yahooId(t),
                        "Sports", array(str(t, "sport")), "ConferenceId", conferenceId(t), "Alerts", new JsonArray()));
            } else {
                holder = byLeague.computeIfAbsent(ctx, c -> obj("CSNID", c, "LeagueSymbol", c, "Sport", c, "Alerts", new JsonArray()));
            }
            holder.getAsJsonArray("Alerts").add(obj("EventType", str(s, "EventType"), "SubscriptionID", s.get("SubscriptionID")));
        }
        return obj("Teams", values(byTeam), "Games", values(byGame), "Leagues", values(byLeague));
    }

    private JsonObject alertGame(JsonObject g) {
        JsonObject away = teams.get(str(g, "away"));
        JsonObject home = teams.get(str(g, "home"));
        return obj("CSNID", str(g, "id"), "GameID", str(g, "id"), "AwayTeam", displayName(away), "HomeTeam", displayName(home),
                "AwayTeamAbbrev", str(away, "abbrev"), "HomeTeamAbbrev", str(home, "abbrev"), "TimeTBD", false,
                "SportId", num(sports.get(str(g, "sport")), "sportId", 0), "StartTime", startOf(g).format(WIRE_DATE), "Alerts", new JsonArray());
    }

    /**
     * AlertMatchMVOs: the events of data/events.json ("minutesAgo" before now) from the last
     * secondsAgo seconds that a subscription of the device matches: same event type, and the game
     * itself (SRC_EQ_GAME), one of its teams (SRC_GAME_HAS_TEAM) or its league (SRC_EQ_LEAGUE).
     */
    private JsonArray alertsSince(String device, int secondsAgo) {
        JsonArray out = new JsonArray();
        JsonArray events = orEmpty(lists.get("events"));
        List<JsonObject> subs = new ArrayList<>(alertsByDevice.getOrDefault(device, Collections.emptyList()));
        for (int i = 0; i < events.size(); i++) {
            JsonObject e = events.get(i).getAsJsonObject();
            JsonObject g = games.get(String.valueOf(str(e, "game")));
            if (g == null || num(e, "minutesAgo", 0) * 60 > secondsAgo) {
                continue;
            }
            for (JsonObject sub : subs) {
                String ctx = str(sub, "ContextId");
                String matcher = String.valueOf(str(sub, "MatcherType"));
                boolean hit = matcher.equals("SRC_EQ_GAME") ? str(g, "id").equals(ctx)
                        : matcher.equals("SRC_GAME_HAS_TEAM") ? ctx.equals(str(g, "home")) || ctx.equals(str(g, "away"))
                        : matcher.equals("SRC_EQ_LEAGUE") && ctx.equalsIgnoreCase(str(g, "sport"));
                if (hit && String.valueOf(str(e, "type")).equals(str(sub, "EventType"))) {
                    out.add(obj("AlertMatchId", "am." + i + "." + str(sub, "SubscriptionID"), "AlertSubscriptionId", sub.get("SubscriptionID"),
                            "MatcherType", matcher, "When", ZonedDateTime.now(zone).minusMinutes(num(e, "minutesAgo", 0)).format(WIRE_DATE),
                            "EventType", str(e, "type"), "Num1", str(e, "num1"), "GameCsnid", str(g, "id")));
                }
            }
        }
        return out;
    }

    // /api/v6/keyStore/puts: a JSON list of KeyValueMVO
    private Reply keyStorePuts(Req r) {
        if (!"puts".equals(r.s(1))) {
            return notFound("keyStore/" + r.s(1));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(r.body).getAsJsonArray()) {
            keyStore.put(str(e.getAsJsonObject(), "Key"), String.valueOf(str(e.getAsJsonObject(), "Value")));
            out.add(str(e.getAsJsonObject(), "Key"));
        }
        return json(out);
    }

    // ---------------------------------------------------------------- bracket game (/api/v6/ncaabTourney)

    private Reply tourney(Req r) {
        String what = String.valueOf(r.s(1));
        String key = String.valueOf(r.s(2));
        JsonObject in = r.body.trim().startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : new JsonObject();
        what = "bracket".equals(what) && r.s(2) == null ? "games" : what; // "/bracket": the tourney library's games call
        switch (what) {
            case "config":
                JsonObject conf = config.has("tourney") ? config.getAsJsonObject("tourney").deepCopy() : new JsonObject();
                // The limits and refresh intervals are fixed values here; config.json's "tourney"
                // object, merged after them, replaces any it names.
                return json(merge(obj("MaxBracketsPerUser", 5, "MaxPoolsPerUser", 10, "MaxPoolsPerBracket", 10, "PasswordMinLength", 4,
                        "PasswordMaxLength", 20, "PoolNameMinLength", 3, "PoolNameMaxLength", 30, "BracketNameMinLength", 1,
                        "BracketNameMaxLength", 30, "CommissionerNoteMaxLength", 500, "AutoRefreshInterval", 60, "TourneyTipOffTime", tipOff(),
                        "ConfigAutoRefreshIntervalSecs", 60, "BracketAutoRefreshIntervalSecs", 60, "GameKey", num(tourney, "gameKey", 0),
                        "PickStatus", pickStatus(), "CurrentYearGameKey", str(tourney, "gameKey"), "ContestPoolId", str(contestPool(), "key"),
                        "RegionNamesInFinalFourMatchupsOrder", String.join(",", GSON.fromJson(orEmpty(tourney.get("regions")), String[].class))), conf));
            case "games":
                // The tourney library's views ("/bracket") read a game for every slot of their bracket (regions 1-4 with slots
                // 1-15 each, then "0_1" to "0_3"): a slot with no game in tourney.json is a placeholder, a game its teams as far as known.
                boolean everySlot = "bracket".equals(r.s(1));
                JsonObject slots = new JsonObject();
                JsonArray lost = new JsonArray();
                for (int i = 0; everySlot && i < 63; i++) {
                    String slot = i < 60 ? (i / 15 + 1) + "_" + (i % 15 + 1) : "0_" + (i - 59);
                    slots.add(slot, obj("SlotId", slot, "Placeholder", true));
                }
                for (JsonElement e : orEmpty(tourney.get("games"))) {
                    JsonObject g = everySlot ? knownTeams(str(e.getAsJsonObject(), "slot")) : slotGame(str(e.getAsJsonObject(), "slot"));
                    if (g != null) {
                        slots.add(str(g, "slot"), tourneyGameMvo(g));
                        if (loserOf(g) != null) {
                            lost.add(loserOf(g));
                        }
                    }
                }
                return json(obj("Slots", slots, "LostTeamIds", lost));
            case "user":
                // Phone verification comes only from tourney.json's "phoneVerified" list; no phone
                // is checked.
                return "phoneVerified".equals(r.s(2)) ? new Reply(200, JSON, String.valueOf(phoneVerified(r.fanId))) : notFound("ncaabTourney/user/" + r.s(2));
            case "createBracket":
                String name = String.valueOf(r.q("teamName")).trim();
                if (r.q("teamName") == null) {
                    return error(400, "teamName is required");
                } else if (name.isEmpty()) { // no name: the server names it, "Bracket 1", "Bracket 2", ... per user
                    name = defaultBracketName(r.fanId);
                }
                if (!"true".equals(r.q("acceptTos"))) {
                    return error(400, "the terms must be accepted");
                }
                return json(newBracket(r.fanId, name));
            case "groups":
                if ("public".equals(r.s(2))) { // the public groups of a kind (celeb, fan): tourney.json "groups"
                    JsonArray out = new JsonArray();
                    pools.values().stream().filter(p -> str(p, "password") == null && String.valueOf(r.s(3)).equals(str(p, "kind")))
                            .forEach(p -> out.add(poolYql(p, r.fanId)));
                    return json(out);
                } else if ("renewal".equals(r.s(2))) {
                    // Always an empty list here.
                    return json(new JsonArray());
                }
                JsonArray groups = new JsonArray();
                brackets.values().stream().filter(b -> r.fanId.equals(str(b, "owner"))).forEach(b -> groups.add(bracketStanding(b, "public", 0)));
                return json(obj("BracketPreSelectionSunday", false, "HaveGamesStarted", "postedit".equals(pickStatus()), "FailSafePushToWeb", false,
                        "AutoRefreshInterval", 60, "CurrentRound", currentRound(), "BracketGroups", groups));
            case "standings":
                List<JsonObject> ranked = bracketsOf(key);
                JsonArray rows = new JsonArray();
                for (int i = 0; i < ranked.size(); i++) {
                    rows.add(bracketStanding(ranked.get(i), key, i + 1));
                }
                return json(rows);
            case "picks":
            case "saveBracket":
                if (!brackets.containsKey(key)) {
                    return notFound("bracket " + key);
                }
                return json(savePicks(key, what.equals("saveBracket") ? in.getAsJsonArray("TournamentPicks") : null,
                        "Region", "Round", "Section", in));
            case "bracket":
                JsonObject b = brackets.get(key);
                if (b == null) {
                    return tourneyError(404, "no bracket " + key);
                } else if ("details".equals(r.s(3))) {
                    b.addProperty("BracketName", String.valueOf(str(in, "name")));
                    return ok();
                } else if (!"picks".equals(r.s(3))) {
                    return notFound("ncaabTourney/bracket/" + key + "/" + r.s(3));
                }
                Reply refusal = in.has("picks") ? pickRefusal(b, r.fanId, in.getAsJsonArray("picks")) : null;
                if (refusal != null) {
                    return refusal;
                }
                JsonObject saved = savePicks(key, in.getAsJsonArray("picks"), "slotId", null, null, in);
                JsonObject picks = new JsonObject();
                for (JsonElement e : saved.getAsJsonArray("TournamentPicks")) {
                    if (e.getAsJsonObject().has("slotId")) {
                        String slot = str(e.getAsJsonObject(), "slotId");
                        picks.add(slot, obj("selected_team_id", str(e.getAsJsonObject(), "teamId"), "slot_id", slot));
                    }
                }
                return json(obj("Team", bracketYql(b, r.fanId), "Picks", picks, "WinnerScore", saved.get("WinnerScore"),
                        "LoserScore", saved.get("LoserScore")));
            case "group":
                return pool(r, key, in);
            default:
                return notFound("ncaabTourney/" + what);
        }
    }

    /** The tournament's tip-off: the start of its first game. */
    private String tipOff() {
        return orEmpty(tourney.get("games")).asList().stream().map(e -> startOf(e.getAsJsonObject()))
                .min(Comparator.comparing(ZonedDateTime::toInstant)).map(t -> t.format(WIRE_DATE)).orElse(null);
    }

    /** Phone verified: a signed-in user whose Y cookie tourney.json lists in "phoneVerified". */
    private boolean phoneVerified(String fanId) {
        boolean verified = false;
        for (Map.Entry<String, String> u : fansOfYahooUsers.entrySet()) {
            verified |= u.getValue().equals(fanId) && orEmpty(tourney.get("phoneVerified")).contains(new JsonPrimitive(u.getKey().split(";")[0].trim()));
        }
        return verified;
    }

    // The tournament (tourney.json): a game per slot ("0_1" the final, "0_2" and "0_3" the semifinals, "r_n" the games of
    // region r); a game without teams gets the winners of the two slots before it once those are final.

    /** "preedit" until a game has its teams, "edit" until a game has started, then "postedit". */
    private String pickStatus() {
        boolean set = false;
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            JsonObject g = slotGame(str(e.getAsJsonObject(), "slot"));
            if (g != null && !"SCHEDULED".equals(str(g, "status"))) {
                return "postedit";
            }
            set |= g != null;
        }
        return set ? "edit" : "preedit";
    }

    /** A slot's round: a region's rounds from its first (the slots of the highest numbers) to its final ("r_1"), then "0_2" and "0_3", then "0_1". */
    private int roundOf(String slot) {
        int regionRounds = 0;
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            String[] p = String.valueOf(str(e.getAsJsonObject(), "slot")).split("_");
            regionRounds = "0".equals(p[0]) ? regionRounds : Math.max(regionRounds, 32 - Integer.numberOfLeadingZeros(Integer.parseInt(p[1])));
        }
        String[] p = slot.split("_");
        int n = Integer.parseInt(p[1]);
        return "0".equals(p[0]) ? regionRounds + (n == 1 ? 2 : 1) : regionRounds + Integer.numberOfLeadingZeros(n) - 31;
    }

    /** The round being played: the first with a game not final yet (the last once all are). */
    private int currentRound() {
        int current = 0;
        int last = 1;
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            String slot = str(e.getAsJsonObject(), "slot");
            JsonObject g = slotGame(slot);
            int round = roundOf(slot);
            last = Math.max(last, round);
            current = (g == null || winnerOf(g) == null) && (current == 0 || round < current) ? round : current;
        }
        return current == 0 ? last : current;
    }

    /** A right pick's points in a round: tourney.json "points", by round; else 1, 2, 4, ... */
    private int roundPoints(int round) {
        JsonArray points = orEmpty(tourney.get("points"));
        return round <= points.size() ? points.get(round - 1).getAsInt() : 1 << (round - 1);
    }

    /** The tournament's rounds: those of its games' slots, and at least those tourney.json gives points for. */
    private int rounds() {
        int rounds = orEmpty(tourney.get("points")).size();
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            rounds = Math.max(rounds, roundOf(str(e.getAsJsonObject(), "slot")));
        }
        return rounds;
    }

    /**
     * A bracket's points, correct picks and possible points: each pick of a slot's winner scores the round's points
     * (tourney.json "points", by round; else 1, 2, 4, ...); a pick of a slot still open whose team hasn't lost may.
     */
    private int[] score(String bracketId) {
        Set<String> lost = new LinkedHashSet<>();
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            JsonObject g = slotGame(str(e.getAsJsonObject(), "slot"));
            if (g != null && loserOf(g) != null) {
                lost.add(bracketTeamId(loserOf(g)));
            }
        }
        int[] score = new int[3];
        JsonObject stored = bracketPicks.getOrDefault(bracketId, obj("TournamentPicks", new JsonArray()));
        for (JsonElement e : stored.getAsJsonArray("TournamentPicks")) {
            String slot = str(e.getAsJsonObject(), "slotId");
            if (slot == null) {
                continue;
            }
            int round = roundOf(slot);
            int worth = roundPoints(round);
            JsonObject g = slotGame(slot);
            String winner = g == null ? null : winnerOf(g);
            boolean right = winner != null && bracketTeamId(winner).equals(str(e.getAsJsonObject(), "teamId"));
            score[0] += right ? worth : 0;
            score[1] += right ? 1 : 0;
            score[2] += right || winner == null && !lost.contains(str(e.getAsJsonObject(), "teamId")) ? worth : 0;
        }
        return score;
    }

    /** The two slots whose winners meet in a slot, the upper first. */
    private static String[] feeders(String slot) {
        String[] p = String.valueOf(slot).split("_");
        int n = Integer.parseInt(p[p.length - 1]);
        if ("0".equals(p[0])) {
            return n == 1 ? new String[] {"0_2", "0_3"} : new String[] {(2 * n - 3) + "_1", (2 * n - 2) + "_1"};
        }
        return new String[] {p[0] + "_" + 2 * n, p[0] + "_" + (2 * n + 1)};
    }

    private JsonObject tourneyGame(String slot) {
        for (JsonElement e : orEmpty(tourney.get("games"))) {
            if (String.valueOf(slot).equals(str(e.getAsJsonObject(), "slot"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A slot's game with both teams (the upper slot's winner at home, on top), or null while they aren't known. */
    private JsonObject slotGame(String slot) {
        JsonObject g = knownTeams(slot);
        return g != null && g.has("home") && g.has("away") ? g : null;
    }

    /**
     * A slot's game with its teams as far as they are known: a side whose slot before it has no winner yet is left out. A final
     * game without its "period" played the regulation periods of the tournament's sport.
     */
    private JsonObject knownTeams(String slot) {
        JsonObject g = tourneyGame(slot);
        g = g == null ? null : g.deepCopy();
        if (g != null && "FINAL".equals(str(g, "status")) && !g.has("period")) {
            g.addProperty("period", regulationPeriods(String.valueOf(str(tourney, "sport"))));
        }
        for (int i = 0; g != null && i < 2; i++) {
            String side = i == 0 ? "home" : "away";
            if (!g.has(side)) {
                JsonObject before = slotGame(feeders(slot)[i]);
                String winner = before == null ? null : winnerOf(before);
                if (winner == null) {
                    continue;
                }
                g.addProperty(side, winner);
                g.addProperty(side + "Seed", num(before, (winner.equals(str(before, "home")) ? "home" : "away") + "Seed", 0));
            }
        }
        return g;
    }

    /** The winner of a final game (a tie counts for the away team, as the app reads it), else null. */
    private static String winnerOf(JsonObject g) {
        return !"FINAL".equals(str(g, "status")) ? null : num(g, "homeScore", 0) > num(g, "awayScore", 0) ? str(g, "home") : str(g, "away");
    }

    /** The team that lost a final game, or null. */
    private static String loserOf(JsonObject g) {
        String winner = winnerOf(g);
        return winner == null ? null : winner.equals(str(g, "home")) ? str(g, "away") : str(g, "home");
    }

    /** A team's id in the bracket game: its number, as the mrest game answers give TeamId. */
    private static String bracketTeamId(String teamId) {
        return String.valueOf((long) Math.abs(String.valueOf(teamId).hashCode()));
    }

    /** The bracket ids of the teams that can reach a slot: those of its game, else of the slots before it. */
    private Set<String> reachable(String slot) {
        Set<String> out = new LinkedHashSet<>();
        JsonObject g = tourneyGame(slot);
        if (g != null && g.has("home") && g.has("away")) {
            out.add(bracketTeamId(str(g, "home")));
            out.add(bracketTeamId(str(g, "away")));
        } else if (g != null) {
            Arrays.stream(feeders(slot)).forEach(f -> out.addAll(reachable(f)));
        }
        return out;
    }

    /** A slot's game as TourneyBracketGameMvo (the app's and the tourney library's) reads it. */
    private JsonObject tourneyGameMvo(JsonObject g) {
        String status = g.has("status") ? str(g, "status") : "SCHEDULED";
        JsonObject o = obj("SlotId", str(g, "slot"), "GameYahooId", str(g, "id"), "GameCsnId", str(g, "id"), "StartTime",
                startOf(g).format(WIRE_DATE), "StartTimeTBD", false, "GameStatus", status, "Stations", str(g, "tv"),
                "HomeTeamOnTop", true, "PeriodNum", g.has("period") ? num(g, "period", 0) : null, "PeriodActive", "STARTED".equals(status),
                "PeriodDisplay", "SCHEDULED".equals(status) ? null : g.has("periodText") ? str(g, "periodText") : status);
        for (String side : new String[] {"away", "home"}) {
            if (!g.has(side)) {
                continue; // not known yet
            }
            JsonObject t = teams.get(str(g, side));
            String cap = side.equals("away") ? "Away" : "Home";
            merge(o, obj(cap + "TeamSeed", num(g, side + "Seed", 0), cap + "TeamYahooId", bracketTeamId(str(g, side)),
                    cap + "TeamCsnId", str(g, side), cap + "Team", displayName(t), cap + "TeamShort", str(t, "name"),
                    cap + "TeamName", displayName(t), cap + "TeamShortName", str(t, "name"), // the tourney library's names
                    cap + "TeamAbbr", str(t, "abbrev"), cap + "Score", "SCHEDULED".equals(status) ? null : num(g, side + "Score", 0)));
        }
        return o;
    }

    /** Why picks ({slotId, teamId}) can't be saved: not the owner's, picks closed, or a team that can't reach its slot; else null. */
    private Reply pickRefusal(JsonObject bracket, String fanId, JsonArray picks) {
        if (!fanId.equals(str(bracket, "owner"))) {
            return tourneyError(403, "only the owner of a bracket makes its picks");
        } else if (!"edit".equals(pickStatus())) {
            return tourneyError(400, "picks are closed");
        }
        for (JsonElement e : picks) {
            String slot = str(e.getAsJsonObject(), "slotId");
            if (!reachable(slot).contains(str(e.getAsJsonObject(), "teamId"))) {
                return tourneyError(400, "team " + str(e.getAsJsonObject(), "teamId") + " cannot reach slot " + slot);
            }
        }
        return null;
    }

    /** A bracket game error as the app's BracketRequestHelper reads it: {"error": {"description": ...}}. */
    private static Reply tourneyError(int status, String message) {
        return new Reply(status, JSON, GSON.toJson(obj("error", obj("description", message), "Status", status)));
    }

    private JsonObject newBracket(String owner, String name) {
        JsonObject b = obj("BracketID", String.valueOf(nextId.incrementAndGet()), "BracketName", name);
        brackets.put(str(b, "BracketID"), b);
        b.addProperty("owner", owner);
        return obj("BracketID", str(b, "BracketID"), "BracketName", name);
    }

    /** The name the server gives a fan's bracket made without one: "Bracket 1", "Bracket 2", ... per owner. */
    private String defaultBracketName(String owner) {
        return "Bracket " + (brackets.values().stream().filter(b -> owner.equals(str(b, "owner"))).count() + 1);
    }

    /** Stores picks: each replaces the pick in its slot (the fields named by k1, k2, k3). */
    private JsonObject savePicks(String bracketId, JsonArray newPicks, String k1, String k2, String k3, JsonObject in) {
        JsonObject stored = bracketPicks.computeIfAbsent(bracketId, k -> obj("TournamentPicks", new JsonArray()));
        synchronized (stored) {
            JsonArray list = stored.getAsJsonArray("TournamentPicks");
            for (JsonElement e : orEmpty(newPicks)) {
                for (int i = list.size() - 1; i >= 0; i--) {
                    JsonObject old = list.get(i).getAsJsonObject();
                    if (Arrays.stream(new String[] {k1, k2, k3}).allMatch(k -> k == null || String.valueOf(old.get(k))
                            .equals(String.valueOf(e.getAsJsonObject().get(k))))) {
                        list.remove(i);
                    }
                }
                list.add(e);
            }
            for (String[] k : new String[][] {{"WinnerScore", "winnerScore"}, {"LoserScore", "loserScore"}}) {
                JsonElement v = in.has(k[0]) ? in.get(k[0]) : in.get(k[1]);
                if (v != null && !v.isJsonNull()) {
                    stored.add(k[0], v);
                }
            }
            return stored.deepCopy();
        }
    }

    // /api/v6/ncaabTourney/group/{key}/...: pools (groups) of brackets
    private Reply pool(Req r, String key, JsonObject in) {
        if ("create".equals(key)) {
            String name = String.valueOf(str(in, "name")).trim();
            if (str(in, "name") == null || name.length() < 3) {
                return tourneyError(400, "the group name is too short");
            }
            String bracketId = str(in, "bracketId") != null ? str(in, "bracketId") : str(newBracket(r.fanId, name + " bracket"), "BracketID");
            String password = "".equals(str(in, "password")) ? null : str(in, "password"); // an empty password: an open group
            // keys as the app builds them from a group's number: "{game key}.g.{number}"
            JsonObject p = obj("key", str(tourney, "gameKey") + ".g." + nextId.incrementAndGet(), "name", name, "password", password, "owner", r.fanId,
                    "note", "", "members", array(bracketId));
            pools.put(str(p, "key"), p);
            return json(poolYql(p, r.fanId));
        }
        JsonObject p = pools.get(key);
        if (p == null) {
            return tourneyError(404, "no group " + key);
        }
        synchronized (p) {
            JsonArray members = p.getAsJsonArray("members");
            switch (String.valueOf(r.s(3))) {
                case "join":
                    String joining = str(in, "bracketId") == null || str(in, "bracketId").isEmpty() ? null : str(in, "bracketId");
                    if (str(p, "password") != null && !str(p, "password").equals(str(in, "password"))) {
                        return tourneyError(403, "wrong password for group " + p.get("name").getAsString());
                    } else if (joining != null && !brackets.containsKey(joining)) {
                        return tourneyError(404, "no bracket " + joining);
                    } else if (joining != null && !r.fanId.equals(str(brackets.get(joining), "owner"))) {
                        return tourneyError(403, "bracket " + joining + " is not yours");
                    }
                    joining = joining != null ? joining : str(newBracket(r.fanId, defaultBracketName(r.fanId)), "BracketID"); // none named: a new one joins
                    if (!members.contains(new JsonPrimitive(joining))) {
                        members.add(joining);
                    }
                    return json(poolYql(p, r.fanId));
                case "leave":
                    members.remove(new JsonPrimitive(String.valueOf(str(in, "bracketKey"))));
                    return ok();
                case "renew":
                    return json(poolYql(p, r.fanId));
                case "settings":
                    if ("PUT".equals(r.method) || "POST".equals(r.method)) {
                        if (!r.fanId.equals(str(p, "owner"))) {
                            return error(403, "only the commissioner changes the settings");
                        }
                        p.add("password", !in.has("password") ? p.get("password") : "".equals(str(in, "password")) ? null : in.get("password")); // empty: an open group
                        p.add("note", in.has("commissionerNote") ? in.get("commissionerNote") : p.get("note"));
                        return ok();
                    }
                    JsonArray scoring = new JsonArray(); // the points of a right pick, by round
                    JsonArray bonus = orEmpty(p.get("seedBonusPoints"));
                    for (int round = 1, rounds = rounds(); round <= rounds; round++) {
                        scoring.add(obj("Points", roundPoints(round), "round_id", round, "seed_bonus", round <= bonus.size() ? bonus.get(round - 1) : null));
                    }
                    return json(obj("Group", poolYql(p, r.fanId), "Settings", poolSettings(p), "Scoring", scoring,
                            "SeedBonusType", str(p, "seedBonus") != null ? str(p, "seedBonus") : "NONE"));
                case "standings":
                    JsonArray rows = new JsonArray();
                    List<JsonObject> ranked = bracketsOf(key);
                    for (int i = 0; i < ranked.size(); i++) {
                        JsonObject b = ranked.get(i);
                        int[] score = score(str(b, "BracketID"));
                        rows.add(obj("BracketId", str(b, "BracketID"), "BracketKey", str(b, "BracketID"), "BracketName", str(b, "BracketName"),
                                "UserName", str(b, "owner"), "IsMine", r.fanId.equals(str(b, "owner")), "IsInContest", inContest(b), "Rank", i + 1,
                                "Points", score[0], "PossiblePoints", score[2], "CorrectPicks", score[1]));
                    }
                    return json(obj("Group", poolYql(p, r.fanId), "Standings", rows, "Settings", poolSettings(p)));
                case "members":
                    JsonArray teamsOut = new JsonArray();
                    JsonArray mine = new JsonArray();
                    for (JsonObject b : bracketsOf(key)) {
                        teamsOut.add(bracketYql(b, r.fanId));
                        if (r.fanId.equals(str(b, "owner"))) {
                            mine.add(bracketYql(b, r.fanId));
                        }
                    }
                    return json(obj("Group", poolYql(p, r.fanId), "Teams", teamsOut, "Settings", poolSettings(p), "MyTeams", mine));
                default:
                    return notFound("group/" + key + "/" + r.s(3));
            }
        }
    }

    /** The brackets of a pool (all brackets for "public" or an unknown key), most points first. */
    private List<JsonObject> bracketsOf(String poolKey) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject p = pools.get(poolKey);
        brackets.values().stream().filter(b -> p == null || p.getAsJsonArray("members").contains(b.get("BracketID"))).forEach(list::add);
        Map<String, Integer> points = new LinkedHashMap<>();
        list.forEach(b -> points.put(str(b, "BracketID"), score(str(b, "BracketID"))[0]));
        list.sort(Comparator.comparingInt((JsonObject b) -> -points.get(str(b, "BracketID"))));
        return list;
    }

    /** A group's type as the app reads it: "closed" asks for its password. */
    private static String groupType(JsonObject p) {
        return str(p, "password") == null ? "public" : "closed";
    }

    private JsonObject poolYql(JsonObject p, String fanId) {
        return obj("group_key", str(p, "key"), "Name", str(p, "name"), "Type", groupType(p),
                "sports_team_id", p.has("team") ? bracketTeamId(str(p, "team")) : null,
                "num_teams", p.getAsJsonArray("members").size(), "is_commissioner", fanId.equals(str(p, "owner")) ? "1" : "0",
                "commissioner_nickname", str(p, "owner"), "iurl", "http://sports.example/bracket/group/" + str(p, "key"));
    }

    private static JsonObject poolSettings(JsonObject p) {
        // The limit of brackets a user may enter is fixed at 5 here, whatever the group.
        return obj("commissioner_note", str(p, "note"), "Password", str(p, "password"), "max_teams_per_user", 5);
    }

    // ---------------------------------------------------------------- bracket game over YQL (/v1/console/yql?q=...&format=json)

    /** The bracket queries: the user's brackets with their groups, standings and status, and their place in the contest; a bracket's picks (get and put). */
    private Reply yql(Req r) {
        String q = String.valueOf(r.q("q"));
        java.util.regex.Matcher rpath = java.util.regex.Pattern.compile("rpath='([^']*)'").matcher(q);
        if (!rpath.find()) {
            return tourneyError(400, "no rpath in " + q);
        }
        String[] path = rpath.group(1).split("/");
        JsonObject content;
        if (path[0].startsWith("users")) {
            JsonArray mine = new JsonArray();
            boolean entered = false;
            for (JsonObject b : bracketsOf("all")) {
                if (r.fanId.equals(str(b, "owner"))) {
                    entered |= inContest(b);
                    JsonObject team = merge(bracketYql(b, r.fanId), obj("name", str(b, "BracketName")));
                    JsonArray groups = new JsonArray();
                    JsonArray standings = new JsonArray();
                    int[] score = score(str(b, "BracketID"));
                    for (JsonObject p : pools.values()) {
                        if (p.getAsJsonArray("members").contains(b.get("BracketID"))) {
                            groups.add(merge(poolYql(p, r.fanId), obj("name", str(p, "name"), "type", groupType(p))));
                            standings.add(obj("team_key", str(b, "BracketID"), "group_key", str(p, "key"), "points", score[0], "correct_picks", "" + score[1],
                                    "possible_points", "" + score[2], "rank", String.valueOf(bracketsOf(str(p, "key")).indexOf(b) + 1)));
                        }
                    }
                    mine.add(merge(team, obj("groups", yqlList("group", groups), "standings", yqlList("standing", standings), "status",
                            obj("num_picks_made", pickCount(str(b, "BracketID")), "num_correct_picks", score[1],
                                    "is_complete", pickCount(str(b, "BracketID")) >= 63 ? 1 : 0))));
                }
            }
            int ended = (int) orEmpty(tourney.get("games")).asList().stream().map(e -> slotGame(str(e.getAsJsonObject(), "slot")))
                    .filter(g -> g != null && winnerOf(g) != null).count();
            // the user in the contest: a bracket of theirs in its group, complete once their phone is verified
            String contest = !entered ? "NOT_STARTED" : phoneVerified(r.fanId) ? "COMPLETE" : "INCOMPLETE";
            content = obj("users", obj("user", obj("games", obj("game", obj("game_key", str(tourney, "gameKey"), "game_status",
                    obj("num_games_ended", ended, "num_games_remaining", orEmpty(tourney.get("games")).size() - ended),
                    "contest_status", obj("user_status", contest), "teams", yqlList("team", mine))))));
        } else if (path.length == 3 && "team".equals(path[0]) && "picks".equals(path[2]) && brackets.containsKey(path[1])) {
            java.util.regex.Matcher body = java.util.regex.Pattern.compile("mbody='([^']*)'").matcher(q);
            if (body.find()) { // a put: <pick><slot_id/><selected_team_id/></pick>..., <tiebreaker><type/><value/></tiebreaker>...
                JsonArray picks = new JsonArray();
                java.util.regex.Matcher pick = java.util.regex.Pattern.compile(
                        "<pick><slot_id>([^<]*)</slot_id><selected_team_id>([^<]*)</selected_team_id></pick>").matcher(body.group(1));
                while (pick.find()) {
                    picks.add(obj("slotId", pick.group(1), "teamId", pick.group(2)));
                }
                JsonObject scores = new JsonObject();
                java.util.regex.Matcher tb = java.util.regex.Pattern.compile("<type>(\\w+)_score</type><value>(\\d+)</value>").matcher(body.group(1));
                while (tb.find()) {
                    scores.addProperty(tb.group(1) + "Score", Integer.parseInt(tb.group(2)));
                }
                Reply refusal = pickRefusal(brackets.get(path[1]), r.fanId, picks);
                if (refusal != null) {
                    return refusal;
                }
                savePicks(path[1], picks, "slotId", null, null, scores);
            }
            JsonObject saved = savePicks(path[1], null, "slotId", null, null, new JsonObject());
            JsonArray picks = new JsonArray();
            orEmpty(saved.get("TournamentPicks")).forEach(e -> picks.add(obj("slot_id", str(e.getAsJsonObject(), "slotId"),
                    "selected_team_id", str(e.getAsJsonObject(), "teamId"))));
            JsonArray tiebreakers = new JsonArray();
            for (String k : new String[] {"winner", "loser"}) {
                if (saved.has(Character.toUpperCase(k.charAt(0)) + k.substring(1) + "Score")) {
                    tiebreakers.add(obj("type", k + "_score", "value", saved.get(Character.toUpperCase(k.charAt(0)) + k.substring(1) + "Score")));
                }
            }
            content = obj("team", merge(bracketYql(brackets.get(path[1]), r.fanId), obj("name", str(brackets.get(path[1]), "BracketName"),
                    "team_picks", obj("picks", yqlList("pick", picks), "tiebreakers", yqlList("tiebreaker", tiebreakers)))));
        } else {
            return tourneyError(404, "no such rpath: " + rpath.group(1));
        }
        return json(obj("query", obj("count", 1, "results", obj("fantasy_content", content))));
    }

    /** A YQL list as the bracket parsers read it: "count", then one object alone or an array of several. */
    private static JsonObject yqlList(String item, JsonArray items) {
        return obj("count", items.size(), item, items.size() == 1 ? items.get(0) : items);
    }

    private JsonObject bracketYql(JsonObject b, String fanId) {
        return obj("team_key", str(b, "BracketID"), "team_id", str(b, "BracketID"), "Name", str(b, "BracketName"),
                "user_display_name", str(b, "owner"), "is_owned_by_current_login", fanId.equals(str(b, "owner")) ? 1 : 0, "is_in_contest", inContest(b) ? 1 : 0);
    }

    /** The contest: the group of tourney.json "groups" whose type is "contest" (the config names its key); null when there is none. */
    private JsonObject contestPool() {
        JsonArray groups = orEmpty(tourney.get("groups"));
        for (int i = 0; i < groups.size(); i++) {
            if ("contest".equals(str(groups.get(i).getAsJsonObject(), "type"))) {
                return pools.get(groupKey(i));
            }
        }
        return null;
    }

    /** The pool key of tourney.json's i-th group (numbered from 1). */
    private String groupKey(int i) {
        return str(tourney, "gameKey") + ".g." + (i + 1);
    }

    /** A bracket is in the contest once it has joined the contest's group. */
    private boolean inContest(JsonObject b) {
        JsonObject contest = contestPool();
        return contest != null && contest.getAsJsonArray("members").contains(b.get("BracketID"));
    }

    private int pickCount(String bracketId) {
        return bracketPicks.containsKey(bracketId) ? bracketPicks.get(bracketId).getAsJsonArray("TournamentPicks").size() : 0;
    }

    private JsonObject bracketStanding(JsonObject b, String groupId, int rank) {
        int[] score = score(str(b, "BracketID"));
        return obj("GroupID", groupId, "GroupName", pools.containsKey(groupId) ? str(pools.get(groupId), "name") : groupId,
                "BracketName", str(b, "BracketName"), "BracketID", str(b, "BracketID"), "Rank", rank == 0 ? "-" : "" + rank,
                "Points", "" + score[0], "CorrectPicks", "" + score[1],
                "Complete", pickCount(str(b, "BracketID")) >= 63);
    }

    // ---------------------------------------------------------------- racing (/api/v6/racing)

    // events/{series}?future=0|1, {series}/{eventId|currentEvent}, standings/{series}, driverInfo/{series}/{driverId}
    private Reply racing(Req r) {
        String what = String.valueOf(r.s(1));
        boolean byKind = Arrays.asList("events", "standings", "driverInfo").contains(what);
        String series = byKind ? r.s(2) : what;
        List<JsonObject> races = new ArrayList<>();
        orEmpty(lists.get("races")).forEach(e -> races.add(e.getAsJsonObject()));
        races.removeIf(x -> !String.valueOf(series).equals(str(x, "series")));
        races.sort(Comparator.comparing(this::dayTime));
        if (races.isEmpty()) {
            return notFound("racing series " + series);
        } else if (what.equals("events")) {
            boolean future = r.num("future", 0) == 1;
            JsonArray out = new JsonArray();
            races.stream().filter(x -> raceStarted(x) != future).forEach(x -> out.add(raceMvo(x)));
            return json(out); // by start time: the last past race is the latest (the widget reads it so)
        } else if (what.equals("standings") || what.equals("driverInfo")) {
            // Season points of each driver over the series' races, most first.
            Map<String, JsonObject> drivers = new LinkedHashMap<>();
            Map<String, Integer> points = new LinkedHashMap<>();
            for (JsonObject x : races) {
                for (JsonElement d : orEmpty(x.get("results"))) {
                    drivers.put(str(d.getAsJsonObject(), "id"), d.getAsJsonObject());
                    points.merge(str(d.getAsJsonObject(), "id"), num(d.getAsJsonObject(), "points", 0), Integer::sum);
                }
            }
            List<String> ids = new ArrayList<>(points.keySet());
            ids.sort(Comparator.comparingInt((String id) -> -points.get(id)));
            JsonArray out = new JsonArray();
            for (int i = 0; i < ids.size(); i++) {
                String id = ids.get(i);
                JsonObject row = merge(driverMvo(drivers.get(id)), obj("Rank", i + 1, "TotalPoints", points.get(id)));
                if (what.equals("driverInfo") && id.equals(r.s(3))) {
                    return json(row);
                }
                out.add(row);
            }
            return what.equals("standings") ? json(out) : notFound("driver " + r.s(3));
        }
        // The race asked for; "currentEvent": the one going on, else the latest started, else the next.
        JsonObject race = null;
        for (JsonObject x : races) {
            if ("currentEvent".equals(r.s(2))) {
                boolean live = race != null && raceStarted(race) && !raceOver(race);
                race = live || (race != null && !raceStarted(x)) ? race : x;
            } else if (String.valueOf(str(x, "id")).equals(r.s(2))) {
                race = x;
            }
        }
        if (race == null) {
            return notFound("race " + r.s(2));
        }
        JsonArray results = new JsonArray();
        JsonArray src = orEmpty(race.get("results"));
        for (int i = 0; i < src.size(); i++) {
            results.add(merge(driverMvo(src.get(i).getAsJsonObject()), obj("Rank", i + 1, "TotalPoints", num(src.get(i).getAsJsonObject(), "points", 0))));
        }
        int laps = num(race, "laps", 0);
        long minutes = java.time.Duration.between(dayTime(race), ZonedDateTime.now(zone)).toMinutes();
        int done = raceOver(race) ? laps : raceStarted(race) ? (int) Math.min(laps - 1, laps * minutes / 180) : 0;
        return json(merge(raceMvo(race), obj("PreviousWinner", str(race, "previousWinner"), "LapsCompleted", done,
                "Status", raceOver(race) ? "Final" : raceStarted(race) ? "In Progress" : "Scheduled", "TotalLaps", laps,
                "TotalMiles", race.get("miles"), "Results", results)));
    }

    private boolean raceStarted(JsonObject race) {
        return !dayTime(race).isAfter(ZonedDateTime.now(zone));
    }

    /** A race is over once it has results. */
    private static boolean raceOver(JsonObject race) {
        return orEmpty(race.get("results")).size() > 0;
    }

    private JsonObject raceMvo(JsonObject race) {
        return obj("EventCsnid", race.get("id"), "EventName", str(race, "name"), "Started", raceStarted(race),
                "TrackLocation", str(race, "location"), "TrackName", str(race, "track"), "StartTime", dayTime(race).format(WIRE_DATE));
    }

    private static JsonObject driverMvo(JsonObject d) {
        return obj("DriverName", str(d, "name"), "CarNumber", str(d, "car"), "DriverID", (long) Math.abs(str(d, "id").hashCode()),
                "CSNID", str(d, "id"));
    }

    // ---------------------------------------------------------------- golf (liveScores/GetGolfTournament*.json, data/golf.json)

    /**
     * GetGolfTournaments.json?sport=&future=true|false: the tour's tournaments to come or started, by start;
     * GetGolfTournamentResults.json?tournamentID=&startResult=&endResult=: a tournament and its leaderboard
     * (a negative id, minus a sport's id: the tour's tournament going on, else the latest started, else the next).
     */
    private Reply golf(Req r, String method) {
        List<JsonObject> list = new ArrayList<>();
        orEmpty(lists.get("golf")).forEach(e -> list.add(e.getAsJsonObject()));
        list.sort(Comparator.comparing(this::dayTime));
        if (method.equals("GetGolfTournaments.json")) {
            JsonArray out = new JsonArray();
            boolean future = Boolean.parseBoolean(r.q("future"));
            list.stream().filter(t -> String.valueOf(r.q("sport")).equalsIgnoreCase(str(t, "sport")) && raceStarted(t) != future)
                    .forEach(t -> out.add(golfTournament(t)));
            return json(obj("Tournaments", out));
        }
        int id = r.num("tournamentID", 0);
        JsonObject t = null;
        for (JsonObject x : list) {
            if (id < 0 && -id == num(x, "sportId", 0)) {
                t = t != null && raceStarted(t) && !golfOver(t) || t != null && !raceStarted(x) ? t : x;
            } else if (id == num(x, "id", 0)) {
                t = x;
            }
        }
        if (t == null) {
            return notFound("golf tournament " + id);
        }
        // Each golfer's score to par: completed rounds against the course's par plus the round under way.
        int par = num(t, "par", 72);
        List<JsonObject> golfers = new ArrayList<>();
        for (JsonElement e : orEmpty(t.get("golfers"))) {
            JsonObject g = e.getAsJsonObject();
            int strokes = 0;
            for (JsonElement round : orEmpty(g.get("rounds"))) {
                strokes += round.getAsInt();
            }
            golfers.add(merge(g.deepCopy(), obj("#strokes", strokes, "#toPar", strokes - par * orEmpty(g.get("rounds")).size() + num(g, "today", 0))));
        }
        golfers.sort(Comparator.comparing((JsonObject g) -> bool(g, "cut")).thenComparingInt(g -> num(g, "#toPar", 0)));
        JsonArray results = new JsonArray();
        for (int i = r.num("startResult", 0); i < golfers.size() && i <= r.num("endResult", golfers.size()); i++) {
            JsonObject g = golfers.get(i);
            List<JsonObject> level = golfers.stream().filter(o -> !bool(o, "cut") && num(o, "#toPar", 0) == num(g, "#toPar", 0)).toList();
            int first = level.isEmpty() ? i : golfers.indexOf(level.get(0));
            boolean tied = level.size() > 1;
            JsonObject row = obj("PlayerName", str(g, "name"), "Position", bool(g, "cut") ? "-" : (tied ? "T" : "") + (first + 1),
                    "Status", bool(g, "cut") ? "CUT" : "" + num(g, "#toPar", 0), "CurrentRound", g.has("thru") ? "" + num(g, "today", 0) : null,
                    "CurrentRoundHole", g.has("thru") ? str(g, "thru") : "F", "Total", num(g, "#strokes", 0));
            JsonArray rounds = orEmpty(g.get("rounds"));
            for (int n = 0; n < rounds.size() && n < 5; n++) {
                row.add("Round" + (n + 1), rounds.get(n));
            }
            results.add(row);
        }
        return json(obj("Tourney", golfTournament(t), "Results", results));
    }

    /** A tournament is over once its days are past. */
    private boolean golfOver(JsonObject t) {
        return dayTime(t).plusDays(num(t, "days", 4)).isBefore(ZonedDateTime.now(zone));
    }

    private JsonObject golfTournament(JsonObject t) {
        DateTimeFormatter local = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        return obj("Id", num(t, "id", 0), "Name", str(t, "name"), "CourseName", str(t, "course"), "Location", str(t, "location"),
                "TotalRounds", num(t, "rounds", 4), "StartDate", dayTime(t).format(local),
                "EndDate", dayTime(t).plusDays(num(t, "days", 4) - 1).format(local), "TotalPurse", t.get("purse"),
                "InProgress", raceStarted(t) && !golfOver(t), "TotalPlayers", orEmpty(t.get("golfers")).size());
    }

    // ---------------------------------------------------------------- tennis (/api/v6/tennis, data/tennis.json)

    /**
     * events/{sport}/{M-dd-yy}: the tour's tournaments, by start (the schedule); games/{sport}/{M-dd-yy}: the
     * tournaments with matches that day (in the tz asked for), with those matches (the scores).
     */
    private Reply tennis(Req r) {
        String what = String.valueOf(r.s(1));
        if (!what.equals("events") && !what.equals("games") || r.s(3) == null) {
            return notFound("tennis/" + String.join("/", r.seg));
        }
        LocalDate day = LocalDate.parse(r.s(3), DateTimeFormatter.ofPattern("M-dd-yy", Locale.US));
        ZoneId tz = zoneOf(r.q("tz"));
        List<JsonObject> list = new ArrayList<>();
        orEmpty(lists.get("tennis")).forEach(e -> list.add(e.getAsJsonObject()));
        list.removeIf(t -> !String.valueOf(r.s(2)).equalsIgnoreCase(str(t, "sport")));
        list.sort(Comparator.comparing(this::dayTime));
        JsonArray out = new JsonArray();
        for (JsonObject t : list) {
            JsonArray matches = new JsonArray();
            for (JsonElement e : orEmpty(t.get("matches"))) {
                JsonObject m = e.getAsJsonObject();
                if (what.equals("events") || dayTime(m).withZoneSameInstant(tz).toLocalDate().equals(day)) {
                    matches.add(tennisMatch(m));
                }
            }
            ZonedDateTime end = dayTime(t).plusDays(num(t, "days", 7) - 1);
            String status = ZonedDateTime.now(zone).isBefore(dayTime(t)) ? "SCHEDULED" : end.toLocalDate().isBefore(LocalDate.now(zone)) ? "FINAL" : "STARTED";
            if (what.equals("events") || matches.size() > 0) {
                out.add(obj("StartDate", dayTime(t).format(WIRE_DATE), "EndDate", end.format(WIRE_DATE), "Name", str(t, "name"),
                        "Status", status, "Surface", str(t, "surface"), "Purse", str(t, "purse"), "StadiumName", str(t, "stadium"),
                        "PreviousChampion", str(t, "previousChampion"), "Matches", matches));
            }
        }
        return json(out);
    }

    /** A match as TennisMatchMVO reads it: sets of [games, games] or [games, games, tiebreak points, tiebreak points]. */
    private JsonObject tennisMatch(JsonObject m) {
        JsonArray sets = new JsonArray();
        JsonArray src = orEmpty(m.get("sets"));
        for (int i = 0; i < src.size(); i++) {
            JsonArray set = src.get(i).getAsJsonArray();
            int a = set.get(0).getAsInt();
            int b = set.get(1).getAsInt();
            boolean done = Math.max(a, b) == 7 || Math.max(a, b) >= 6 && Math.abs(a - b) >= 2;
            sets.add(obj("SetNumber", i + 1, "Player1Score", a, "Player2Score", b, "Player1TiebreakerScore", set.size() > 3 ? set.get(2).getAsString() : "",
                    "Player2TiebreakerScore", set.size() > 3 ? set.get(3).getAsString() : "", "Winner", done ? (a > b ? 1 : 2) : null));
        }
        return obj("Player1", str(m, "player1"), "Player2", str(m, "player2"), "StartTime", dayTime(m).format(WIRE_DATE),
                "Period", m.has("winner") ? "FINAL" : src.size() > 0 ? "STARTED" : "SCHEDULED", "MatchWinner", num(m, "winner", 0), "Sets", sets);
    }

    // ---------------------------------------------------------------- videos

    // {MHR_YQL_BASE_URL}v2/sports_video?league=&count=&start=: data/videos.json, newest first
    private Reply videoList(Req r) {
        List<String> leagues = r.q("league") == null ? null : Arrays.asList(r.q("league").toLowerCase(Locale.US).split(","));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : orEmpty(lists.get("videos"))) {
            JsonObject v = e.getAsJsonObject();
            JsonObject sp = sports.get(str(v, "sport"));
            if (leagues == null || leagues.contains(String.valueOf(str(v, "sport")).toLowerCase(Locale.US))
                    || (sp != null && leagues.contains(String.valueOf(str(sp, "newsLeagueId")).toLowerCase(Locale.US)))) {
                list.add(v);
            }
        }
        list.sort(Comparator.comparing(this::dayTime).reversed());
        JsonArray result = new JsonArray();
        String base = "http://" + r.host + "/video/";
        for (JsonObject v : list.subList(Math.min(r.num("start", 0), list.size()), Math.min(r.num("start", 0) + r.num("count", 20), list.size()))) {
            result.add(obj("uuid", str(v, "id"), "title", str(v, "title"), "summary", str(v, "summary"), "publisher", str(v, "publisher"),
                    "link", base + str(v, "id"), "thumbnail", base + str(v, "id") + ".png", "main_image", obj("url", base + str(v, "id") + ".png"),
                    "streams", array(obj("url", base + str(v, "id") + ".m3u8")), "published_at", dayTime(v).toEpochSecond()));
        }
        return json(obj("items", obj("result", result)));
    }

    // /config/getConfig: the app's remote configuration (its TRAFFIC_SPLITTER_URL) with no experiments: config.json's "remoteConfig" domains
    // (such as the ad library's policy override), and the video SDK's lookups pointed here
    private Reply remoteConfig(Req r) {
        JsonObject feature = config.has("remoteConfig") ? config.getAsJsonObject("remoteConfig").deepCopy() : new JsonObject();
        return json(obj("experiments", new JsonObject(), "feature",
                merge(feature, obj("com.yahoo.mobile.client.android.yvideosdk", obj("sapiBaseUrl", "http://" + r.host + "/sapi/streams/%s")))));
    }

    // /sapi/streams/{id}: the video SDK's lookup of one video of data/videos.json (status 400 for an unknown id)
    private Reply videoLookup(Req r, String id) {
        JsonObject v = null;
        for (JsonElement e : orEmpty(lists.get("videos"))) {
            v = id.equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : v;
        }
        JsonObject media = v == null ? obj("id", id, "status", obj("code", "400", "msg", "Not found"))
                : obj("id", id, "status", obj("code", "100", "msg", "ok"), "meta", obj("title", str(v, "title"),
                        "duration", num(v, "seconds", 10), "thumbnail", "http://" + r.host + "/video/" + id + ".png"),
                        "streams", array(obj("host", "http://" + r.host, "path", "/video/" + id + ".m3u8", "live", false)));
        JsonObject ad = v == null ? null : preRollFor(id);
        if (ad != null) {
            media.add("yvap", videoAdRules(r, ad));
        }
        return json(obj("query", obj("results", obj("mediaObj", array(media)))));
    }

    // /video/{id}.m3u8 (a playlist of the video's length in 10 s segments), /video/{id}.png, /video/{id}.seg{n}.ts
    private Reply videoFile(Req r, String file) {
        String id = file.replaceFirst("(\\.seg\\d+)?\\.(m3u8|png|ts)$", "");
        JsonObject v = null;
        for (JsonElement e : concat(orEmpty(lists.get("videos")), orEmpty(lists.get("videoads")))) {
            v = id.equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : v;
        }
        if (v == null) {
            return notFound("video " + file);
        } else if (file.endsWith(".png")) {
            JsonArray ts = orEmpty(v.get("teams"));
            return picture(ts.size() == 0 ? null : teams.get(ts.get(0).getAsString()), 320, 180);
        } else if (file.endsWith(".ts")) {
            // Segments carry no picture or sound: each is the same four filler packets, whatever
            // the video or segment number.
            byte[] packet = new byte[188 * 4]; // MPEG-TS null packets
            for (int i = 0; i < packet.length; i += 188) {
                packet[i] = 0x47;
                packet[i + 1] = 0x1F;
                packet[i + 2] = (byte) 0xFF;
                packet[i + 3] = 0x10;
            }
            return new Reply(200, "video/mp2t", packet);
        }
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int left = num(v, "seconds", 10), n = 0; left > 0; left -= 10, n++) {
            m3u8.append("#EXTINF:").append(Math.min(10, left)).append(".0,\n").append(id).append(".seg").append(n).append(".ts\n");
        }
        return new Reply(200, "application/vnd.apple.mpegurl", m3u8.append("#EXT-X-ENDLIST\n").toString());
    }

    // ---------------------------------------------------------------- video ads

    /** The pre-roll ad of data/videoads.json that names the video in its "videos", or null. */
    private JsonObject preRollFor(String videoId) {
        for (JsonElement e : orEmpty(lists.get("videoads"))) {
            for (JsonElement v : orEmpty(e.getAsJsonObject().get("videos"))) {
                if (videoId.equals(v.getAsString())) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonArray concat(JsonArray a, JsonArray b) {
        JsonArray all = new JsonArray();
        all.addAll(a);
        all.addAll(b);
        return all;
    }

    /**
     * The lookup's "yvap" block as the video ads SDK reads it (adRules.result: allocation, adList,
     * ruleGroup): one DFP network at 100%, an ad before every clip, and a VAST wrapper whose ad tag
     * (${vid_cl_dfpurl}, the network's AdServerUrl) is /videoads/vast/{ad id} here.
     */
    private JsonObject videoAdRules(Req r, JsonObject ad) {
        JsonObject allocation = obj("Settings", array(obj("@name", "SELECTOR.1.NETWORK.1", "@value", "100"),
                        obj("@name", "NETWORK.1.AdServerUrl", "@value", "http://" + r.host + "/videoads/vast/" + str(ad, "id"))),
                "NetworkModules", array(obj("@id", "1", "@name", "DFP")));
        String wrapper = "<VAST version=\"2.0\"><Ad id=\"w-" + str(ad, "id") + "\"><Wrapper><AdSystem>dataservice</AdSystem>"
                + "<VASTAdTagURI>${vid_cl_dfpurl}</VASTAdTagURI></Wrapper></Ad></VAST>";
        JsonObject adList = obj("adXML", wrapper, "key", obj("pos", "preroll", "spaceId", "1", "network", "DFP"));
        JsonObject rule = obj("@lengthEnabled", "false", "@minDurEnabled", "false", "@length", "0", "@minDuration", "0", "@interval", "1");
        return obj("category", str(ad, "category"), "adRules", obj("result",
                obj("allocation", allocation, "adList", array(adList), "ruleGroup", obj("ruleGroup", array(obj("actionRule2", rule))))));
    }

    // Tracking beacons the video ads SDK sent, by ad id (kept while the service runs).
    private final Map<String, List<String>> videoAdBeacons = new ConcurrentHashMap<>();

    /**
     * /videoads/vast/{id}: the ad of data/videoads.json as an inline VAST 2.0 ad (its media the
     * playlist /video/{id}.m3u8 of its "seconds"; no Ad when it has no seconds);
     * /videoads/beacon/{id}?e={event}: a tracking beacon, recorded; /videoads/beacons/{id}: those recorded.
     */
    private Reply videoAd(Req r, String what, String id) {
        if (what.equals("beacon")) {
            videoAdBeacons.computeIfAbsent(id, k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(r.q("e"));
            return ok();
        } else if (what.equals("beacons")) {
            JsonArray seen = new JsonArray();
            videoAdBeacons.getOrDefault(id, new ArrayList<>()).forEach(seen::add);
            return json(seen);
        }
        JsonObject ad = null;
        for (JsonElement e : orEmpty(lists.get("videoads"))) {
            ad = id.equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : ad;
        }
        if (ad == null || !what.equals("vast")) {
            return notFound("video ad " + id);
        }
        StringBuilder vast = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><VAST version=\"2.0\">");
        int seconds = num(ad, "seconds", 0);
        if (seconds > 0) {
            String host = "http://" + r.host, beacon = host + "/videoads/beacon/" + id + "?e=";
            vast.append("<Ad id=\"").append(id).append("\"><InLine><AdSystem>dataservice</AdSystem><AdTitle>").append(str(ad, "title"))
                    .append("</AdTitle><Impression>").append(beacon).append("impression</Impression><Error>").append(beacon)
                    .append("error</Error><Creatives><Creative AdID=\"").append(id).append("\"><Linear><Duration>")
                    .append(String.format(Locale.US, "00:%02d:%02d", seconds / 60, seconds % 60)).append("</Duration><TrackingEvents>");
            for (String event : new String[] {"start", "firstQuartile", "midpoint", "thirdQuartile", "complete"}) {
                vast.append("<Tracking event=\"").append(event).append("\">").append(beacon).append(event).append("</Tracking>");
            }
            vast.append("</TrackingEvents><VideoClicks><ClickThrough>").append(host).append("/videoads/click/").append(id).append("</ClickThrough><ClickTracking>")
                    .append(beacon).append("click</ClickTracking></VideoClicks><MediaFiles><MediaFile delivery=\"streaming\" type=\"video/mp4\">")
                    .append(host).append("/video/").append(id).append(".m3u8</MediaFile></MediaFiles></Linear></Creative></Creatives></InLine></Ad>");
        }
        return new Reply(200, "application/xml; charset=utf-8", vast.append("</VAST>").toString());
    }

    // ---------------------------------------------------------------- ads

    /**
     * The ad server stand-in (YMAD_AD_URL = {base}/ymad/v2/ads): the ads library POSTs a JSON body
     * whose "ad_units" object names the placements it asks for; each placement that an ad of
     * ads.json lists in its "units" gets a single-ad unit with those ads, the others are left out
     * of "units" (the library's "no ad" for them); an ad with a "feedback" domain offers the feedback screen. Ad
     * images, impressions, clicks and feedback are served here too: /ymad/image/{id}.png (the ad team's colours),
     * /ymad/imp/{id}, /ymad/click/{id} and /ymad/info/{id} (the ad's page), /ymad/feedback/{id} (the feedback beacon).
     */
    private Reply ads(Req r) {
        String what = String.valueOf(r.s(1)), id = String.valueOf(r.s(2)).replaceFirst("\\.png$", "");
        JsonObject ad = null;
        for (JsonElement e : orEmpty(lists.get("ads"))) {
            ad = id.equals(str(e.getAsJsonObject(), "id")) ? e.getAsJsonObject() : ad;
        }
        if (Arrays.asList("image", "imp", "click", "info", "feedback").contains(what)) {
            return ad == null ? notFound("ad " + id) : what.equals("imp") || what.equals("feedback") ? ok() : what.equals("image")
                    ? picture(teams.get(str(ad, "team")), r.num("w", 300), r.num("h", 300))
                    : new Reply(200, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>"
                            + xml(str(ad, "sponsor")) + "</title></head><body><h1>" + xml(str(ad, "headline")) + "</h1><p>"
                            + xml(str(ad, "summary")) + "</p></body></html>");
        }
        JsonObject body = r.body.trim().startsWith("{") ? JsonParser.parseString(r.body).getAsJsonObject() : null;
        if (body == null || !"POST".equals(r.method)) {
            return json(obj("status", 1, "message", "an ad request is a POST of a JSON body"));
        }
        String base = "http://" + r.host + "/ymad/";
        JsonObject units = new JsonObject();
        JsonObject asked = body.has("ad_units") ? body.getAsJsonObject("ad_units") : new JsonObject();
        for (String unit : asked.keySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement e : orEmpty(lists.get("ads"))) {
                JsonObject a = e.getAsJsonObject();
                if (!orEmpty(a.get("units")).contains(new JsonPrimitive(unit))) {
                    continue;
                }
                String image = base + "image/" + str(a, "id") + ".png";
                list.add(obj("ad", obj("interaction_type", "cpc", "layout_type", str(a, "layout"), "id", str(a, "id"),
                        "headline", str(a, "headline"), "summary", str(a, "summary"), "sponsor", str(a, "sponsor"),
                        "click_url", base + "click/" + str(a, "id"), "impression_url", base + "imp/" + str(a, "id"),
                        "images", obj("thumbnail", obj("url", image + "?w=82&h=82", "width", 82, "height", 82),
                                "hq", obj("url", image + "?w=300&h=157", "width", 300, "height", 157)),
                        "feedback", a.has("feedback") ? obj("domain", str(a.getAsJsonObject("feedback"), "domain"),
                                "beacon_url", base + "feedback/" + str(a, "id") + "?f=$(AD_FEEDBACK)", "info_url", base + "info/" + str(a, "id")) : null)));
            }
            if (list.size() > 0) {
                units.add(unit, obj("display_type", "single", "layout_type", str(list.get(0).getAsJsonObject().getAsJsonObject("ad"),
                        "layout_type"), "ads", list));
            }
        }
        return json(obj("status", 0, "units", units));
    }

    // ---------------------------------------------------------------- msite (web view pages)

    private Reply msite(Req r) {
        String path = String.join("/", r.seg);
        StringBuilder sb = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>");
        JsonObject n = r.seg.size() == 2 && r.s(0).equals("news") ? news.get(r.s(1)) : null;
        if (n != null) {
            sb.append(xml(str(n, "title"))).append("</title></head><body><h1>").append(xml(str(n, "title"))).append("</h1><p>")
                    .append(xml(str(n, "byline"))).append("</p>").append(str(n, "text"));
        } else if (r.s(0).equals("news")) {
            return notFound("article " + r.s(1));
        } else if (path.equals("olympics/medals")) {
            // The medal table from the events decided (data/olympics.json): most golds first, then silvers, then bronzes.
            Map<String, int[]> count = new LinkedHashMap<>();
            for (JsonElement e : orEmpty(lists.get("olympics"))) {
                for (int i = 0; i < 3; i++) {
                    String c = str(e.getAsJsonObject(), new String[] {"gold", "silver", "bronze"}[i]);
                    if (c != null) {
                        count.computeIfAbsent(c, k -> new int[3])[i]++;
                    }
                }
            }
            List<String> order = new ArrayList<>(count.keySet());
            order.sort(Comparator.comparing((String c) -> count.get(c), (a, b) -> Arrays.compare(b, a)).thenComparing(c -> c));
            sb.append("Medals</title></head><body><h1>Medals</h1><table><tr><th></th><th>Country</th><th>G</th><th>S</th><th>B</th><th>Total</th></tr>");
            for (int i = 0, rank = 0; i < order.size(); i++) {
                int[] m = count.get(order.get(i));
                rank = i > 0 && Arrays.equals(m, count.get(order.get(i - 1))) ? rank : i + 1; // a tie shares its rank
                sb.append("<tr><td>").append(rank).append("</td><td>").append(xml(order.get(i))).append("</td><td>").append(m[0])
                        .append("</td><td>").append(m[1]).append("</td><td>").append(m[2]).append("</td><td>").append(m[0] + m[1] + m[2]).append("</td></tr>");
            }
            sb.append("</table>");
        } else {
            // Any other page (draft picks, the olympics schedule, world cup): the team asked for and the games.
            JsonObject t = teams.get(String.valueOf(r.q("teamId")));
            sb.append(xml(path)).append("</title></head><body><h1>").append(xml(path)).append("</h1>")
                    .append(t == null ? "" : "<p>" + xml(displayName(t)) + "</p>").append("<ul>");
            for (JsonObject g : games.values()) {
                sb.append("<li>").append(xml(str(teams.get(str(g, "away")), "abbrev"))).append(' ').append(num(g, "awayScore", 0))
                        .append(" - ").append(num(g, "homeScore", 0)).append(' ').append(xml(str(teams.get(str(g, "home")), "abbrev")))
                        .append(" (").append(xml(str(g, "status"))).append(")</li>");
            }
            sb.append("</ul>");
        }
        return new Reply(200, "text/html; charset=utf-8", sb.append("</body></html>").toString());
    }

    /** A w x h PNG in the team's primary colour with a band of its secondary colour (logos, cover photos). */
    static Reply picture(JsonObject t, int w, int h) {
        // Every image is generated: a flat colour with a middle band, clamped to 1 to 600 pixels a
        // side, never a real logo or photo.
        w = Math.max(1, Math.min(w, 600));
        h = Math.max(1, Math.min(h, 600));
        int primary = Integer.parseInt(t != null && t.has("primaryColor") ? str(t, "primaryColor") : "444444", 16);
        int secondary = Integer.parseInt(t != null && t.has("secondaryColor") ? str(t, "secondaryColor") : "DDDDDD", 16);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y > h * 2 / 5 && y < h * 3 / 5 ? secondary : primary);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            return error(500, String.valueOf(e));
        }
        return new Reply(200, "image/png", out.toByteArray());
    }

    // ---------------------------------------------------------------- wire objects

    private JsonArray gameList(Predicate<JsonObject> filter, Comparator<JsonObject> order) {
        JsonArray out = new JsonArray();
        allGames().stream().filter(filter).sorted(order == null ? Comparator.comparing(this::startOf) : order)
                .forEach(g -> out.add(gameMvo(g)));
        return out;
    }

    /** The data set's games, then the tournament's games whose teams are known (as games of tourney.json's "sport"). */
    private List<JsonObject> allGames() {
        List<JsonObject> all = new ArrayList<>(games.values());
        all.addAll(tourneyGames.values());
        return all;
    }

    private void indexTourneyGames() {
        tourneyGames.clear();
        for (JsonElement e : tourney.has("sport") ? orEmpty(tourney.get("games")) : new JsonArray()) {
            JsonObject g = slotGame(str(e.getAsJsonObject(), "slot"));
            if (g != null) {
                g.addProperty("sport", str(tourney, "sport"));
                tourneyGames.put(str(g, "id"), g);
            }
        }
    }

    private JsonObject gameById(String id) {
        return games.containsKey(id) ? games.get(id) : tourneyGames.get(id);
    }

    /** A game as GameMVO and its per-sport subclasses read it. */
    private JsonObject gameMvo(JsonObject g) {
        String sym = str(g, "sport");
        String status = g.has("status") ? str(g, "status") : "SCHEDULED";
        String period = periodName(sym, num(g, "period", 0));
        JsonObject o = obj("GameId", str(g, "id"), "SportModern", sym, "GameUrl", "http://sports.example/game/" + str(g, "id"),
                "GameStatus", status, "PeriodNum", g.has("period") ? periodNum(g) : null, "PeriodActive", "STARTED".equals(status),
                "GameStatePeriodTimeDisplayString", g.has("periodText") ? str(g, "periodText")
                        : "SCHEDULED".equals(status) ? startOf(g).toLocalTime().toString() : status,
                "StartTime", startOf(g).format(WIRE_DATE), "StartTimeTBD", false,
                "SeasonPhaseId", g.has("phase") ? str(g, "phase") : "REGULAR", "Location", str(g, "venue"), "Placeholder", false,
                "TimeRemainingFrac", "STARTED".equals(status) ? clockSeconds(g) : null, "HasHighlights", false, "MLB".equals(sym) ? "Inning" : "NBA".equals(sym) || "nfl".equals(sym) ? "Quarter" : "Period", period);
        for (String side : new String[] {"away", "home"}) {
            JsonObject t = teams.get(str(g, side));
            String cap = side.equals("away") ? "Away" : "Home";
            o.addProperty(cap + "TeamCSNID", str(g, side));
            o.addProperty(cap + "TeamId", (long) Math.abs(String.valueOf(str(g, side)).hashCode()));
            o.addProperty(cap + "Score", "SCHEDULED".equals(status) ? 0 : num(g, side + "Score", 0));
            if (t != null) {
                int[] rec = record(t);
                merge(o, obj(cap + "Team", str(t, "name"), cap + "TeamFullName", displayName(t), cap + "TeamAbbrev", str(t, "abbrev"),
                        cap + "TeamLocation", str(t, "location"), cap + "TeamYahooIdFull", yahooId(t),
                        cap + "PrimaryColor", str(t, "primaryColor"), cap + "SecondaryColor", str(t, "secondaryColor"),
                        cap + "SportacularColor", str(t, "primaryColor"), cap + "Wins", rec[0], cap + "Losses", rec[1], cap + "Ties", rec[2],
                        cap + "Division", str(t, "division"), cap + "OvertimeLosses", "NHL".equals(sym) ? rec[3] : null));
            }
        }
        if ("nfl".equals(sym) && "STARTED".equals(status)) {
            // A live game's down and distance and the ball's spot, from its last play (data/plays.json), spotted as the plays tab spots it.
            JsonObject last = null;
            for (JsonElement e : orEmpty(lists.get("plays"))) {
                last = str(g, "id").equals(str(e.getAsJsonObject(), "game")) ? e.getAsJsonObject() : last;
            }
            if (last != null && last.has("yardsToGo")) {
                boolean home = "home".equals(str(last, "team"));
                merge(o, obj("Possession", home ? "H" : "A", "Down", num(last, "down", 0), "YardsToGo", num(last, "yardsToGo", 0),
                        "BallSpotYard", num(last, "ballSpot", 0), "BallSpotField", home ? "A" : "H"));
            }
        }
        return o;
    }

    /** The clock that ends a game's periodText ("3rd 7:42"). */
    private static final java.util.regex.Pattern CLOCK = java.util.regex.Pattern.compile("(\\d+):(\\d\\d)$");

    /** The seconds left in the period, from the clock that ends the game's periodText; null without one. */
    private static Integer clockSeconds(JsonObject g) {
        java.util.regex.Matcher clock = CLOCK.matcher(g.has("periodText") ? str(g, "periodText") : "");
        return clock.find() ? Integer.parseInt(clock.group(1)) * 60 + Integer.parseInt(clock.group(2)) : null;
    }

    /** A game with details as GameYVO and its per-sport details classes read it. */
    private JsonObject gameDetails(JsonObject g) {
        String sym = str(g, "sport");
        JsonArray src = orEmpty(g.get("periods"));
        JsonArray periods = new JsonArray();
        for (int i = 0; i < Math.max(src.size(), regulationPeriods(sym)); i++) {
            boolean played = i < src.size();
            periods.add(obj("Period", periodLabel(sym, i + 1), "AwayScore", played ? src.get(i).getAsJsonArray().get(0).getAsInt() : 0,
                    "HomeScore", played ? src.get(i).getAsJsonArray().get(1).getAsInt() : 0, "Played", played ? "Y" : "N"));
        }
        JsonObject o = merge(gameMvo(g), obj("Venue", str(g, "venue"), "TVStations", str(g, "tv"), "Period", periodName(sym, num(g, "period", 0)),
                "GameType", PHASE_WORDS.get(g.has("phase") ? str(g, "phase") : "REGULAR"), "PeriodScores", periods));
        boolean withPlays = Arrays.asList("NBA", "NCAAB", "NHL", "MLB").contains(sym) && !"SCHEDULED".equals(str(g, "status"));
        JsonArray plays = withPlays ? playsByPeriod(g, p -> true) : null;
        if (("NBA".equals(sym) || "NCAAB".equals(sym)) && !"SCHEDULED".equals(str(g, "status"))) {
            // The leaders of the game, from the players' lines.
            String[][] leaders = {{"PTS", "Scoring", "Points"}, {"REB", "Rebound", "Rebounds"}, {"AST", "Assist", "Assists"}};
            for (String[] l : leaders) {
                JsonObject best = better(leader(str(g, "id"), str(g, "away"), l[0]), leader(str(g, "id"), str(g, "home"), l[0]));
                if (best != null) {
                    merge(o, obj(l[1] + "LeaderId", str(best, "PlayerCsnId"), l[1] + "LeaderName", str(best, "PlayerName"),
                            l[1] + "Leader" + l[2], (int) leaderValue(best)));
                }
            }
            o.addProperty("HasPlays", plays.size() > 0);
        } else if ("MLB".equals(sym)) {
            // Hits and errors are fixed at 0 here, whatever the game.
            merge(o, obj("AwayHits", 0, "HomeHits", 0, "AwayErrors", 0, "HomeErrors", 0));
        } else if (sym.startsWith("soccer")) {
            merge(o, soccerDetails(g));
        }
        if (withPlays) {
            // The game's plays as its latest plays, each with its period's name and clock (the
            // player's id left out: these sports' latest plays read it as a number, if at all).
            JsonArray latest = new JsonArray();
            plays.forEach(per -> per.getAsJsonObject().getAsJsonArray("PlayDetails").forEach(p -> {
                JsonObject play = merge(p.getAsJsonObject().deepCopy(), obj("Period", str(per.getAsJsonObject(), "Period"), "PlayTimeFrac", p.getAsJsonObject().get("PlayTime")));
                play.remove("PlayerCsnid");
                latest.add(play);
            }));
            o.add("LatestPlays", latest);
        }
        return o;
    }

    /** A soccer game's plays in time order (plays.json entries with a "minute"). */
    private List<JsonObject> soccerPlays(JsonObject g) {
        List<JsonObject> out = new ArrayList<>();
        orEmpty(lists.get("plays")).forEach(e -> out.add(e.getAsJsonObject()));
        out.removeIf(p -> !str(g, "id").equals(str(p, "game")));
        out.sort(Comparator.comparingInt(p -> num(p, "minute", 0)));
        return out;
    }

    /** The wire name of a soccer play's event type (SoccerEventType). */
    private static String soccerEvent(JsonObject p) {
        int id = Arrays.asList("caution", "expulsion", "score", "substitution").indexOf(str(p, "type"));
        return "soccer.plays.event_id." + (id < 0 ? 0 : new int[] {2, 7, 11, 22}[id]);
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) {
            out.add(a.get(i));
        }
        return out;
    }

    /**
     * What GameDetailsSoccerYVO and GameLineupSoccerYVO add to a game: each side's formation (rows and
     * bench, each player with his events), goals and cards, substitutions, latest plays, team stats.
     */
    private JsonObject soccerDetails(JsonObject g) {
        List<JsonObject> plays = soccerPlays(g);
        // A live game's clock: the minutes played, in seconds; a final game's, the full time of its periods (halves of 45
        // minutes, extra time halves of 15).
        int lastPeriod = num(g, "period", 2);
        JsonObject o = obj("Location", str(g, "venue"), "TimeRemainingFrac", g.has("minute") ? (Integer) (num(g, "minute", 0) * 60)
                : "FINAL".equals(str(g, "status")) ? (Math.min(lastPeriod, 2) * 45 + Math.max(0, Math.min(lastPeriod, 4) - 2) * 15) * 60 : null);
        JsonObject lineups = g.has("lineups") ? g.getAsJsonObject("lineups") : new JsonObject();
        for (String side : new String[] {"away", "home"}) {
            JsonObject l = lineups.has(side) ? lineups.getAsJsonObject(side) : null;
            JsonObject rows = new JsonObject();
            for (int i = 0; l != null && i <= orEmpty(l.get("rows")).size(); i++) {
                JsonArray ids = i < orEmpty(l.get("rows")).size() ? l.getAsJsonArray("rows").get(i).getAsJsonArray() : orEmpty(l.get("subs"));
                JsonArray slots = new JsonArray();
                for (JsonElement id : ids) {
                    JsonArray events = new JsonArray();
                    plays.stream().filter(p -> id.getAsString().equals(str(p, "player")) || id.getAsString().equals(str(p, "playerOut")))
                            .forEach(p -> events.add(obj("Name", soccerEvent(p), "Type", soccerEvent(p), "Time", String.valueOf(num(p, "minute", 0)))));
                    slots.add(obj("Player", playerLite(players.get(id.getAsString())), "Events", events));
                }
                rows.add(i < orEmpty(l.get("rows")).size() ? "Row" + (i + 1) : "Subs", slots);
            }
            o.add(side.equals("away") ? "AwayFormation" : "HomeFormation", l == null ? null : obj("Formation", str(l, "formation"), "Players", rows));
        }
        JsonArray events = new JsonArray();
        JsonArray subs = new JsonArray();
        JsonArray latest = new JsonArray();
        for (JsonObject p : plays) {
            int side = "home".equals(str(p, "team")) ? 72 : 65;
            JsonArray score = orEmpty(p.get("score"));
            JsonObject who = players.get(String.valueOf(str(p, "player")));
            JsonObject out = players.get(String.valueOf(str(p, "playerOut")));
            if ("substitution".equals(str(p, "type"))) {
                subs.add(obj("EventTime", num(p, "minute", 0) * 60, "AwayHome", side, "InPlayerName", who == null ? null : fullName(who),
                        "OutPlayerName", out == null ? null : fullName(out)));
            } else if (Arrays.asList("score", "caution", "expulsion").contains(str(p, "type"))) {
                events.add(obj("EventType", Arrays.asList("score", "caution", "expulsion").indexOf(str(p, "type")) + 1,
                        "EventTime", num(p, "minute", 0) * 60, "AwayHome", side, "PlayerName", who == null ? null : fullName(who),
                        "OwnGoal", false, "AwayScore", score.get(0), "HomeScore", score.get(1)));
            }
            latest.add(obj("Details", str(p, "text"), "AwayScore", score.get(0), "HomeScore", score.get(1), "ScoringPlay", "score".equals(str(p, "type")),
                    "ScoringTeam", "score".equals(str(p, "type")) ? str(g, str(p, "team")) : null, "PlayTime", num(p, "minute", 0) * 60,
                    "AwayHome", side == 72 ? "H" : "A", "AthleteCsnid", str(p, "player")));
        }
        JsonObject stats = g.has("teamStats") ? g.getAsJsonObject("teamStats") : new JsonObject();
        return merge(o, obj("GameEvents", events, "Substitutions", subs, "LatestPlays", reversed(latest), "TeamStats",
                obj(str(g, "away"), stats.has("away") ? stats.get("away") : new JsonObject(), str(g, "home"), stats.has("home") ? stats.get("home") : new JsonObject())));
    }

    private static JsonObject playerLite(JsonObject p) {
        return p == null ? null : obj("PlayerId", str(p, "id"), "DisplayName", fullName(p), "UniformNumber", String.valueOf(num(p, "number", 0)));
    }

    private static JsonObject better(JsonObject a, JsonObject b) {
        return a == null ? b : b == null || leaderValue(a) >= leaderValue(b) ? a : b;
    }

    private static double leaderValue(JsonObject leader) {
        return dbl(str(leader.getAsJsonObject("Stats"), "Value"));
    }

    /**
     * A game's period as the app counts it: baseball counts half-innings (odd the top), from the inning ("period") and
     * "half"; with no half, a final ends in the top when the home side leads (it needn't bat), other games are in the top.
     */
    private static int periodNum(JsonObject g) {
        int n = num(g, "period", 0);
        if (!"MLB".equals(str(g, "sport"))) {
            return n;
        }
        boolean top = g.has("half") ? "Top".equals(str(g, "half"))
                : !"FINAL".equals(str(g, "status")) || num(g, "homeScore", 0) > num(g, "awayScore", 0);
        return 2 * n - (top ? 1 : 0);
    }

    private static int regulationPeriods(String sym) {
        return "MLB".equals(sym) ? 9 : "NHL".equals(sym) ? 3 : sym.startsWith("soccer") || "NCAAB".equals(sym) ? 2 : 4;
    }

    private static String periodLabel(String sym, int n) {
        if ("NHL".equals(sym) && n > 3) {
            return n == 4 ? "OT" : "SO";
        }
        return ("NBA".equals(sym) || "nfl".equals(sym)) && n > 4 ? "OT" : String.valueOf(n);
    }

    private static String periodName(String sym, int n) {
        if (n <= 0) {
            return null;
        } else if (!"MLB".equals(sym) && !periodLabel(sym, n).equals(String.valueOf(n))) {
            return periodLabel(sym, n);
        }
        return n + (n % 100 >= 11 && n % 100 <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th");
    }

    /** A team as TeamMVO reads it, with its standings (position in the division, overall record). */
    private JsonObject teamMvo(JsonObject t) {
        int[] rec = record(t);
        List<JsonObject> division = new ArrayList<>();
        teams.values().stream().filter(o -> str(o, "sport").equals(str(t, "sport")) && divisionKey(o).equals(divisionKey(t)))
                .sorted(this::standingOrder).forEach(division::add);
        JsonObject standing = obj("Sport", str(t, "sport"), "Season", "" + LocalDate.now(zone).getYear(),
                "Positions", array(obj("GroupType", "division", "GroupName", str(t, "conference") + " " + str(t, "division"),
                        "Position", division.indexOf(t) + 1, "Primary", true)),
                "Records", array(obj("Type", "OVERALL", "Wins", rec[0], "Losses", rec[1], // hockey has overtime losses, no ties
                        "Ties", "NHL".equals(str(t, "sport")) ? null : rec[2], "Otl", rec[3])),
                "Polls", new JsonArray());
        return obj("Sports", array(str(t, "sport")), "ConferenceId", conferenceId(t), "DisplayName", displayName(t), "CSNID", str(t, "id"),
                "YahooIdFull", yahooId(t), "Abbreviation", str(t, "abbrev"), "Name", str(t, "name"), "PrimaryColor", str(t, "primaryColor"),
                "SecondaryColor", str(t, "secondaryColor"), "SportacularColor", str(t, "primaryColor"), "TeamType", "club",
                "Standings", array(standing));
    }

    /** A player as PlayerMVO reads it. */
    private JsonObject playerMvo(JsonObject p) {
        JsonObject t = teams.get(str(p, "team"));
        JsonObject o = obj("PlayerCsnId", str(p, "id"), "YahooIdFull", str(p, "id"), "FirstName", str(p, "first"), "LastName", str(p, "last"),
                "DisplayName", fullName(p), "Position", str(p, "position"), "JerseyNumber", p.has("number") ? num(p, "number", 0) : null);
        return t == null ? o : merge(o, obj("Sport", str(t, "sport"), "LeagueSymbol", str(t, "sport"), "TeamAbbrev", str(t, "abbrev"),
                "TeamName", str(t, "name"), "TeamLocation", str(t, "location"), "TeamCsnId", str(t, "id"),
                "TeamId", (long) Math.abs(str(t, "id").hashCode()), "TeamColor", str(t, "primaryColor")));
    }

    /** A player as PlayerDetailMVO reads it. */
    private JsonObject playerDetail(JsonObject p) {
        JsonObject t = teams.get(str(p, "team"));
        JsonElement height = p.get("height");
        JsonElement weight = p.get("weight");
        return merge(playerMvo(p), obj("Height", height, "Weight", weight, "DateOfBirth", str(p, "birthDate"),
                "Bio", obj("Height", height, "Weight", weight, "BirthDate", str(p, "birthDate"), "Nationality", str(p, "country")),
                "Country", str(p, "country"), "School", str(p, "school"), "Number", p.get("number"),
                "TeamRecord", t == null ? null : recordText(record(t))));
    }

    // ---------------------------------------------------------------- computed facts

    /** Wins, losses, ties, overtime losses, points for, points against: the base record plus finished games (a bracket's in no table). */
    private int[] record(JsonObject t) {
        int[] r = {num(t, "wins", 0), num(t, "losses", 0), num(t, "ties", 0), num(t, "otl", 0), 0, 0};
        String id = str(t, "id");
        for (JsonObject g : games.values()) {
            boolean home = id.equals(str(g, "home"));
            if ("FINAL".equals(str(g, "status")) && !g.has("slot") && (home || id.equals(str(g, "away")))) {
                int mine = num(g, home ? "homeScore" : "awayScore", 0);
                int theirs = num(g, home ? "awayScore" : "homeScore", 0);
                r[4] += mine;
                r[5] += theirs;
                r[mine > theirs ? 0 : mine == theirs ? 2 : "NHL".equals(str(g, "sport")) && num(g, "period", 3) > 3 ? 3 : 1]++;
            }
        }
        return r;
    }

    /** The great-circle angle, in radians, between a team's city ("lat", "lon" in teams.json) and a place given in radians. */
    private static double distance(JsonObject t, double lat, double lon) {
        double tLat = Math.toRadians(t.get("lat").getAsDouble()), tLon = Math.toRadians(t.get("lon").getAsDouble());
        return Math.acos(Math.min(1, Math.sin(lat) * Math.sin(tLat) + Math.cos(lat) * Math.cos(tLat) * Math.cos(tLon - lon)));
    }

    private static double pct(int[] r) {
        int played = r[0] + r[1] + r[2] + r[3];
        return played == 0 ? 0 : (r[0] + r[2] / 2.0) / played;
    }

    private static String recordText(int[] r) {
        return r[0] + "-" + r[1] + (r[2] > 0 || r[3] > 0 ? "-" + (r[2] + r[3]) : "");
    }

    /**
     * The record (W-L, or W-L-T) of the team's latest ten games: its results before the data set's
     * games (teams.json "recent", oldest first, e.g. "WLW"), then its finished games in the data set.
     */
    private String lastTen(String teamId) {
        String results = (teams.containsKey(teamId) && teams.get(teamId).has("recent") ? str(teams.get(teamId), "recent") : "") + results(teamId);
        String last = results.substring(Math.max(0, results.length() - 10));
        int[] r = new int[3];
        last.chars().forEach(c -> r["WLT".indexOf(c)]++);
        return r[0] + "-" + r[1] + (r[2] > 0 ? "-" + r[2] : "");
    }

    /** W, L or T and how many of the team's latest finished games in a row had that result. */
    private String streak(String teamId) {
        String results = results(teamId);
        int n = 0;
        while (n < results.length() && results.charAt(results.length() - 1 - n) == results.charAt(results.length() - 1)) {
            n++;
        }
        return n == 0 ? "-" : results.charAt(results.length() - 1) + "" + n;
    }

    /** The team's finished games in the data set as W, L or T, oldest first. */
    private String results(String teamId) {
        StringBuilder out = new StringBuilder();
        games.values().stream().filter(g -> "FINAL".equals(str(g, "status")) && (teamId.equals(str(g, "home")) || teamId.equals(str(g, "away"))))
                .sorted(Comparator.comparing(this::startOf)).forEach(g -> {
                    boolean home = teamId.equals(str(g, "home"));
                    int diff = num(g, home ? "homeScore" : "awayScore", 0) - num(g, home ? "awayScore" : "homeScore", 0);
                    out.append(diff > 0 ? 'W' : diff < 0 ? 'L' : 'T');
                });
        return out.toString();
    }

    private List<String> conferences(String sym) {
        List<String> out = new ArrayList<>();
        for (JsonObject t : teams.values()) {
            if ((sym == null || sym.equals(str(t, "sport"))) && t.has("conference") && !out.contains(str(t, "conference"))) {
                out.add(str(t, "conference"));
            }
        }
        // then the league's own list (sports.json "conferences"), for a league whose teams are listed under none
        for (JsonElement c : sym == null || !sports.containsKey(sym) ? new JsonArray() : orEmpty(sports.get(sym).get("conferences"))) {
            if (!out.contains(c.getAsString())) {
                out.add(c.getAsString());
            }
        }
        return out;
    }

    private List<JsonObject> teamsOf(String sym, String conf) {
        List<JsonObject> list = new ArrayList<>();
        teams.values().stream().filter(t -> sym.equals(str(t, "sport")) && conf.equals(str(t, "conference"))).forEach(list::add);
        return list;
    }

    private int conferenceId(JsonObject t) {
        return conferences(str(t, "sport")).indexOf(str(t, "conference")) + 1;
    }

    /** Group ids are numbers (the app sends them as longs): conference number * 100 + division number. */
    private String divisionKey(JsonObject t) {
        if (t == null) {
            return "";
        }
        List<String> divisions = new ArrayList<>();
        teamsOf(str(t, "sport"), str(t, "conference")).stream().map(o -> str(o, "division")).filter(d -> !divisions.contains(d))
                .forEach(divisions::add);
        return String.valueOf(conferenceId(t) * 100 + divisions.indexOf(str(t, "division")) + 1);
    }

    private static String abbrevOf(String name) {
        StringBuilder sb = new StringBuilder();
        Arrays.stream(name.split(" ")).filter(w -> !w.isEmpty()).forEach(w -> sb.append(Character.toUpperCase(w.charAt(0))));
        return sb.toString();
    }

    private static String displayName(JsonObject t) {
        // a national team has no place but its name
        return t == null ? null : t.has("location") ? str(t, "location") + " " + str(t, "name") : str(t, "name");
    }

    private static String fullName(JsonObject p) {
        return str(p, "first") + " " + str(p, "last");
    }

    private static String yahooId(JsonObject t) {
        return (str(t, "sport") + ".t." + str(t, "abbrev")).toLowerCase(Locale.US);
    }

    private static boolean isLive(JsonObject g) {
        return Arrays.asList("STARTED", "DELAYED", "SUSPENDED").contains(str(g, "status"));
    }

    /** A game's start: "start" (ISO with offset), or "day" (days from today) and "time" in the service's zone. */
    private ZonedDateTime startOf(JsonObject g) {
        return g.has("start") ? ZonedDateTime.parse(str(g, "start")) : dayTime(g);
    }

    private ZonedDateTime dayTime(JsonObject o) {
        LocalTime time = o.has("time") ? LocalTime.parse(str(o, "time")) : LocalTime.NOON;
        return ZonedDateTime.of(LocalDate.now(zone).plusDays(num(o, "day", 0)), time, zone);
    }

    private LocalDate localDay(JsonObject g, ZoneId tz) {
        return startOf(g).withZoneSameInstant(tz).toLocalDate();
    }

    /** The day of a "yyyy-MM-dd" or "yyyy-MM-dd'T'HH:mm:ss Z" parameter. */
    private static LocalDate day(String param) {
        return LocalDate.parse(param.length() > 10 ? param.substring(0, 10) : param);
    }

    private String wire(LocalDate d, LocalTime t) {
        return ZonedDateTime.of(d, t, zone).format(WIRE_DATE);
    }

    private ZoneId zoneOf(String tz) {
        try {
            return tz == null ? zone : ZoneId.of(tz);
        } catch (Exception e) {
            return zone;
        }
    }

    // ---------------------------------------------------------------- json helpers

    /** An object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else if (v != null) {
                o.addProperty((String) kv[i], v.toString());
            }
        }
        return o;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }

    static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(item instanceof JsonElement ? (JsonElement) item : new JsonPrimitive(String.valueOf(item)));
        }
        return a;
    }

    static JsonArray values(Map<String, JsonObject> m) {
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    static JsonArray orEmpty(JsonElement e) {
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) {
            return null;
        }
        return o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    static int num(JsonObject o, String k, int def) {
        try {
            return o == null || !o.has(k) || o.get(k).isJsonNull() ? def : o.get(k).getAsInt();
        } catch (RuntimeException e) {
            return def;
        }
    }

    static boolean bool(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonPrimitive() && o.get(k).getAsBoolean();
    }

    static double dbl(String s) {
        try {
            return s == null ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String xml(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
