package com.zaldedex.sportacular;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.EndpointViewPref;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.mobile.client.ApplicationConfig;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.SBuild;
import com.zaldedex.sportacular.data.persistent.SportacularDaoDb;

import org.conscrypt.OpenSSLProvider;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.Security;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.stream.Stream;

import dataservice.DataService;

/**
 * Test helper: runs the local data service (stubs/dataservice) in-process on a free port of
 * 127.0.0.1 and points the running app (Robolectric's Sportacular) at it.
 *
 * Use as a JUnit rule (before each test: service up and app pointed at it; after: app back to
 * the shipped release settings):
 *
 *     @Rule public final LocalDataService data = new LocalDataService();
 *     ... data.port(), data.baseUrl()
 *
 * or call {@code int port = LocalDataService.start();} in the test and
 * {@code LocalDataService.stop();} at its end. The app's own onCreate has already run (under the
 * shipped release settings) when either runs; activities started afterwards use the service.
 *
 * How (all through the app's own settings): the shipped config says BUILD_MODE RELEASE, and in a
 * release build SqlPrefs.getEndpointPref() ignores a stored endpoint. So this puts BUILD_MODE
 * DOGFOOD, MHR_YQL_BASE_URL (news, video lists), TRAFFIC_SPLITTER_URL_PRODUCTION (the remote
 * configuration, which gives the video SDK its lookup URL) and YMAD_AD_URL (the ads library's ad server) into ApplicationConfig.sAppConfig, merges it again
 * (ApplicationBase.setConfig) and re-reads the build mode (SBuild.init()); then stores the CUSTOM
 * endpoint (SqlPrefs.setEndpointPref) and the custom MREST, MREST_SSL and MSITE base URLs
 * (URLHelper.setCustomBaseURL). It also keeps the app's static database connection from
 * carrying prefs from one test into the next, so each test starts as a new user. SportsContentProvider has computed its authority under RELEASE
 * when Robolectric installed it, so it keeps the manifest's authority. Note that in the DOGFOOD
 * mode CoreExceptionHandler.handleError throws an IllegalStateException where a release build
 * shows its error dialog (stop() first to see the dialog).
 */
public class LocalDataService extends ExternalResource {

    private static HttpServer server;

    public int port() {
        return DataService.port(server);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    @Override
    protected void before() throws IOException {
        start();
    }

    @Override
    protected void after() {
        awaitBackgroundWork();
        stop();
        resetDatabase(null);
    }

    /**
     * Waits (up to 30 s) until AsyncTask's pool, where the app runs its background work, is idle.
     * A test may end while a task it started (such as the app init a screen asks for) still runs;
     * switching the settings (and so the prefs store) or dropping the database under it made it
     * lose what it had just stored (the init's new login: NullPointerException in
     * GenericAuthService.handleMergedButNoAccountUser), and its result then reached the next test.
     */
    private static void awaitBackgroundWork() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.nanoTime() + 30_000_000_000L;
        for (int quiet = 0; quiet < 3 && System.nanoTime() < end; ) {
            quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Has the service read a copy of the data set, which a test may change (the service reads a
     * changed file again), and returns the copy. Call it before the service starts in this JVM
     * (each test class runs in its own).
     */
    public static Path copyOfDataSet() {
        try {
            Path copy = Files.createTempDirectory("dataset");
            try (Stream<Path> files = Files.list(Paths.get("stubs/dataservice/data"))) {
                for (Path f : (Iterable<Path>) files::iterator) {
                    Files.copy(f, copy.resolve(f.getFileName()));
                }
            }
            System.setProperty("dataservice.data", copy.toString());
            return copy;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the service once per class loader, points the app at it and returns its port. */
    public static synchronized int start() throws IOException {
        // The app's start-up work (Sportacular.onCreate) finishes under the shipped settings first.
        awaitBackgroundWork();
        serve();
        String base = "http://127.0.0.1:" + DataService.port(server);
        Config.apply("DOGFOOD", base + "/", base + "/config/getConfig", base + "/ymad/v2/ads");
        Application app = RuntimeEnvironment.getApplication();
        resetDatabase(app);
        FuelInjector.attain(app, SqlPrefs.class).setEndpointPref(EndpointViewPref.CUSTOM);
        URLHelper urls = FuelInjector.attain(app, URLHelper.class);
        for (URLHelper.URLS name : URLHelper.URLS.values()) {
            urls.setCustomBaseURL(name, base);
        }
        return DataService.port(server);
    }

    /**
     * Starts the service once per class loader, without pointing the app at it (start() does that).
     * A test class that calls it from @BeforeClass has it listening before the app's onCreate, so it
     * answers the app's start ping (Sportacular.primeTheNetwork, to the production MREST host that the
     * hosts file maps to its TLS listener), which otherwise comes before it and is refused.
     */
    public static synchronized void serve() throws IOException {
        if (server == null) {
            // pom.xml gives each test JVM a loopback address and a hosts file mapping the hosts that the
            // code names with no setting to it: the service answers them there too, with TLS.
            String tls = System.getProperty("dataservice.tls");
            // Its TLS is the first security provider's: Conscrypt, which Robolectric puts first for each
            // test, but not yet before the first test (@BeforeClass).
            if (tls != null && Security.getProvider("Conscrypt") == null) {
                Security.insertProviderAt(new OpenSSLProvider(), 1);
            }
            // The JDK's HTTP server logs each answer (its request line and status) at FINE: answered() keeps them.
            HTTP_LOG.setLevel(Level.FINE);
            HTTP_LOG.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    ANSWERED.add(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
            server = DataService.start(0, DataService.findDataDir(), tls, tls == null ? null : Paths.get(System.getProperty("dataservice.tls.keystore")));
        }
    }

    private static final Logger HTTP_LOG = Logger.getLogger("com.sun.net.httpserver");
    private static final List<String> ANSWERED = new CopyOnWriteArrayList<>();

    /**
     * What the service has answered in this class loader, one line a request as its HTTP server logs
     * it ("GET /api/v6/test/ping?cache-control-max-age-secs=604800 HTTP/1.1 [200  OK] ()"), among that
     * server's other log lines.
     */
    public static List<String> answered() {
        return ANSWERED;
    }

    /**
     * Robolectric gives each test a new Application and data folder, but the app keeps its one
     * database connection (prefs, favourites, first-run flag) in statics of SportacularDaoDb,
     * which would live on into the next test of the same JVM. The rule drops it after each test,
     * so that the next test's app opens its own; start() opens it again in this test's folder if
     * an earlier test (without this rule) left it behind. So every test starts as a new user.
     */
    private static void resetDatabase(Application app) {
        try {
            Field helper = SportacularDaoDb.class.getDeclaredField("openHelper");
            Field db = SportacularDaoDb.class.getDeclaredField("db");
            Field owner = SportacularDaoDb.SportacularSQLiteOpenHelper.class.getDeclaredField("app");
            helper.setAccessible(true);
            db.setAccessible(true);
            owner.setAccessible(true);
            Object open = helper.get(null);
            if (open != null && owner.get(open) != app) {
                helper.set(null, null);
                db.set(null, null);
                if (app != null) {
                    new SportacularDaoDb();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Puts the shipped release settings back (the service keeps running for the next test). */
    public static synchronized void stop() {
        Config.apply("RELEASE", SHIPPED_YQL_BASE_URL, SHIPPED_REMOTE_CONFIG_URL, SHIPPED_AD_URL);
    }

    private static final String SHIPPED_YQL_BASE_URL = (String) ApplicationConfig.sAppConfig.get("MHR_YQL_BASE_URL");
    private static final String SHIPPED_REMOTE_CONFIG_URL = (String) ApplicationConfig.sAppConfig.get("TRAFFIC_SPLITTER_URL_PRODUCTION");
    private static final String SHIPPED_AD_URL = (String) ApplicationConfig.sAppConfig.get(ApplicationBase.KEY_YMAD_AD_URL);

    /** Reaches ApplicationBase.setConfig, which only subclasses may call; never instantiated. */
    private abstract static class Config extends ApplicationBase {
        static void apply(String buildMode, String yqlBaseUrl, String remoteConfigUrl, String adUrl) {
            HashMap<String, Object> config = ApplicationConfig.sAppConfig;
            config.put("BUILD_MODE", buildMode);
            config.put("MHR_YQL_BASE_URL", yqlBaseUrl);
            config.put("TRAFFIC_SPLITTER_URL_PRODUCTION", remoteConfigUrl);
            config.put(KEY_YMAD_AD_URL, adUrl);
            setConfig(config);
            SBuild.init();
        }
    }
}
