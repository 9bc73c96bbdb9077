/*
 * Configures the Fuel dependency injector for the app. It sends Fuel's logging and breadcrumbs to
 * SLog and SportTracker, binds core base types and interfaces to this app's classes, and registers
 * providers for objects that need building logic. Two Gson instances are built once in configure()
 * with the same type adapters, and the injection flavor decides which one a requester receives.
 * Circle converters are sized per flavor from dimension resources. Cached web loaders are
 * assembled from a WebLoader, the web cache DAO and RTConf's cache-break value.
 */
package com.zaldedex.sportacular;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.AuthWebLoader;
import com.zaldedex.sportacular.data.webdao.TeamWebDao;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.zaldedex.sportacular.service.LocationService;
import com.zaldedex.sportacular.service.alert.render.DefaultGameAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.DefaultNewsAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.GameAlertRenderer;
import com.zaldedex.sportacular.service.alert.render.NewsAlertRenderer;
import com.zaldedex.sportacular.widget.PreferenceBasedWidgetManager;
import com.zaldedex.sportacular.widget.ScoresWidgetManager;
import com.yahoo.android.fuel.FuelInjectionException;
import com.yahoo.android.fuel.FuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.CoreApplication;
import com.yahoo.citizen.android.core.data.DefaultSportDaoIfc;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.webdao.CoreTeamWebDao;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.SportacularCachedWebLoader;
import com.yahoo.citizen.common.net.WebLoader;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.GamePlayDetailImpl;
import com.yahoo.citizen.vdata.data.HockeyGameAllPlaysDetailYVO;
import com.yahoo.citizen.vdata.data.JsonDateDayOnlyMVO;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.data.JsonInteger;
import com.yahoo.citizen.vdata.data.MapAsJsonMVO;
import com.yahoo.citizen.vdata.data.PeriodPlayDetailsMVO;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayerMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsXMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerXMVO;
import com.yahoo.citizen.vdata.data.soccer.SoccerBoxScore;
import com.yahoo.citizen.vdata.data.soccer.SoccerEventType;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.citizen.vdata.data.v2.game.Played;
import com.yahoo.citizen.vdata.data.v2.game.SeasonPhaseId;
import com.yahoo.citizen.vdata.data.v2.game.SoccerMatchTeamStatsYVO;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.analytics.SportTracker;

public class SportacularFuelModule extends FuelModule {
    /**
     * Flavor values that the providers below compare with Lazy.getFlavor(). The constants call
     * equals, so a requester with no flavor (null) falls through to the default branch.
     */
    public static final Integer FLAVOR_GSON_VANILLA = 1;
    public static final Integer FLAVOR_GSON_MREST = 2;
    /**
     * Flavors of the injected ImgHelper.CircleConverter: each crops images to a circle of its own
     * size (R.dimen.circleConverterPrimarySize, ...SecondarySize, ...LargeSize); any other flavor
     * gets the primary size.
     */
    public static final Integer FLAVOR_CIRCLECONVERTER_PRIMARYSIZE = 3;
    public static final Integer FLAVOR_CIRCLECONVERTER_SECONDARYSIZE = 4;
    public static final Integer FLAVOR_CIRCLECONVERTER_LARGESIZE = 5;

    @Override
    protected void logD(String msg) {
        SLog.d(msg);
    }

    @Override
    protected void logW(String msg) {
        SLog.w(msg);
    }

    @Override
    protected void logE(String msg) {
        SLog.e(msg);
    }

    @Override
    protected void logE(String msg, Exception e) {
        SLog.e(msg, e);
    }

    @Override
    protected void leaveBreadCrumb(String fmt, Object... args) {
        try {
            // The breadcrumb is prefixed with the current thread id: a thread with id 12 gives
            // "FLDBG (tid:12)" followed directly by the formatted message. Any exception, such as
            // a format string that does not match its args, is logged instead of reaching the
            // injector.
            SportTracker.leaveBreadCrumb("FLDBG (tid:" + Thread.currentThread().getId() + ")" + String.format(fmt, args));
        } catch (Exception e) {
            SLog.e(e, "could not leave fuel breadcrumb");
        }
    }

    @Override
    protected Context provideContext(Object o) {
        return super.provideContext(o);
    }

    @Override
    protected void configure() {
        super.configure();
        // Failures raised when a Lazy is resolved are only logged by this listener, not rethrown.
        setOnLazyGetFailedListener(new OnLazyGetFailed() {
            @Override
            public void onFail(FuelInjectionException fie) {
                SLog.e(fie);
            }
        });
        // The four application base types resolve to Sportacular and the three activity base types
        // resolve to SportacularActivity. Both concrete classes are also marked injectable.
        bind(Application.class, Sportacular.class);
        bind(ApplicationBase.class, Sportacular.class);
        bind(CoreApplication.class, Sportacular.class);
        bind(CSApplicationBase.class, Sportacular.class);
        markAsInjectable(Sportacular.class);
        bind(Activity.class, SportacularActivity.class);
        bind(FragmentActivity.class, SportacularActivity.class);
        bind(BaseActivity.class, SportacularActivity.class);
        markAsInjectable(SportacularActivity.class);
        // Interface-to-implementation bindings: a request for the first type is served by the
        // second class.
        bind(GameAlertRenderer.class, DefaultGameAlertRenderer.class);
        bind(NewsAlertRenderer.class, DefaultNewsAlertRenderer.class);
        bind(DefaultSportDaoIfc.class, SportacularDao.class);
        bind(ScoresWidgetManager.class, PreferenceBasedWidgetManager.class);
        bind(CoreWebDao.class, WebDao.class);
        bind(IAuthWebLoader.class, AuthWebLoader.class);
        bind(CoreTeamWebDao.class, TeamWebDao.class);
        bind(com.yahoo.mobile.ysports.analytics.IYI13N.class, com.yahoo.mobile.ysports.analytics.YahooTrackerImpl.class);
        //Configure GSON
        GsonBuilder[] sgb = {new GsonBuilder(), new GsonBuilder() };
        for (GsonBuilder gb : sgb) {
            gb.registerTypeAdapter(JsonDateFullMVO.class, new JsonDateFullMVO.JsonDateFullTypeAdapter());
            gb.registerTypeAdapter(JsonDateDayOnlyMVO.class, new JsonDateDayOnlyMVO.JsonDateDayOnlyTypeAdapter());
            gb.registerTypeAdapter(MapAsJsonMVO.class, new MapAsJsonMVO.MapAsJsonMVODeserializer());
            gb.registerTypeAdapter(SeasonPhaseId.class, new SeasonPhaseId.SeasonPhaseIdTypeAdapter());
            gb.registerTypeAdapter(Played.class, new Played.PlayedTypeAdapter());
            gb.registerTypeAdapter(GameMVO.class, new GameMVO.GsonTypeAdapter());
            gb.registerTypeAdapter(GameYVO.class, new GameYVO.GsonTypeAdapter());
            gb.registerTypeAdapter(SportMVO.class, new SportMVO.GsonTypeAdapter());
            gb.registerTypeAdapter(GamePlayDetail.class, new GamePlayDetailImpl.GsonTypeAdapter());
            gb.registerTypeAdapter(PeriodPlayDetailsMVO.class, new PeriodPlayDetailsMVO.PeriodPlayDetailYVOTypeAdapter());
            gb.registerTypeAdapter(HockeyGameAllPlaysDetailYVO.class, new HockeyGameAllPlaysDetailYVO.HockeyGameAllPlaysDetailYVOTypeAdapter());
            gb.registerTypeAdapter(SoccerMatchTeamStatsYVO.class, new SoccerMatchTeamStatsYVO.SoccerMatchTeamStatsTypeAdapter());
            gb.registerTypeAdapter(SoccerEventType.class, new SoccerEventType.SoccerEventTypeTypeAdapter());
            gb.registerTypeAdapter(FantasyPlayerMVO.class, new FantasyPlayerMVO.FantasyPlayerMvoDeserializer());
            gb.registerTypeAdapter(AlertTypeServer.class, new AlertTypeServer.AlertTypeServerTypeAdapter());
            gb.registerTypeAdapter(FootballPlayerStatsXMVO.class, new FootballPlayerStatsXMVO.FootballPlayerStatsXmvoDeserializer());
            gb.registerTypeAdapter(BaseballPlayerXMVO.class, new BaseballPlayerXMVO.BaseballPlayerStatsXmvoDeserializer());
            gb.registerTypeAdapter(SoccerBoxScore.class, new SoccerBoxScore.GsonTypeAdapter());
        }

        // Both instances are created once, when configure() runs, and the Gson provider returns
        // one of these same two objects on every request.
        final Gson vanillaGson = sgb[0].create();
        // The MREST variant maps Java field names to upper camel case, so a field gameId is read
        // from the JSON key GameId. It parses dates with the pattern yyyy-MM-dd'T'HH:mm:ss Z and
        // adds a JsonInteger deserializer that the vanilla instance lacks.
        final Gson mrestGson = sgb[1].setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z")
                .registerTypeAdapter(JsonInteger.class,JsonInteger.JSON_INTEGER_DESERIALIZER)
                .create();
        bind(Gson.class, new FuelProvider<Gson>() {
            @Override
            public Gson provide(Lazy injector) {
                Gson rtnval;
                // Only the MREST flavor gets the customized instance; any other flavor, including
                // none, gets the vanilla one.
                if (FLAVOR_GSON_MREST.equals(injector.getFlavor())) {
                    SLog.d("FLAVOR MREST");
                    rtnval = mrestGson;
                } else {
                    SLog.d("FLAVOR VANILLA");
                    rtnval = vanillaGson;
                }
                return rtnval;
            }

            @Override
            public Class<Gson> getType(Class baseClass, Integer flavor) {
                return Gson.class;
            }
        });

        bind(ImgHelper.CircleConverter.class, new FuelProvider<ImgHelper.CircleConverter>() {
            @Override
            public ImgHelper.CircleConverter provide(Lazy injector) {
                int dimenRes = R.dimen.circleConverterPrimarySize;
                if (FLAVOR_CIRCLECONVERTER_SECONDARYSIZE.equals(injector.getFlavor())) {
                    dimenRes = R.dimen.circleConverterSecondarySize;
                } else if (FLAVOR_CIRCLECONVERTER_LARGESIZE.equals(injector.getFlavor())) {
                    dimenRes = R.dimen.circleConverterLargeSize;
                }
                // getDimensionPixelSize converts the dimension to whole pixels for the current
                // display density. A new square converter is built on every request, with width
                // and height both set to that value.
                int sizePx = getApplication().getResources().getDimensionPixelSize(dimenRes);
                return new ImgHelper.CircleConverter(sizePx, sizePx);
            }

            @Override
            public Class getType(Class baseClass, Integer flavor) {
                return ImgHelper.CircleConverter.class;
            }
        });

        // Onboarding and its tracker only read the last known location through getLongLat(), so
        // outside its runs as a started service LocationService is made as a plain object.
        bind(LocationService.class, new FuelProvider<LocationService>() {
            @Override
            public LocationService provide(Lazy lazy) {
                return new LocationService();
            }

            @Override
            public Class getType(Class baseClass, Integer flavor) {
                return LocationService.class;
            }
        });

        // IWebLoader is bound to SportacularCachedWebLoader, and that class is in turn bound to
        // the provider below, which assembles it.
        bind(IWebLoader.class, SportacularCachedWebLoader.class);
        bind(SportacularCachedWebLoader.class, new FuelProvider<IWebLoader>() {
            // These Lazy handles are attained when the provider is constructed during configure().
            // Each one is resolved with get() only when provide() runs.
            private final Lazy<Sportacular> app = Lazy.attain(getApplication(), Sportacular.class);
            private final Lazy<WebCacheDao> webCacheDao = Lazy.attain(getApplication(), WebCacheDao.class);
            private final Lazy<RTConf> rtConf = Lazy.attain(getApplication(), RTConf.class);

            @Override
            public IWebLoader provide(Lazy ia) {
                // Each request builds a fresh WebLoader and wraps it in a new cached loader.
                // RTConf's cache-break value is read at that moment, so a changed value reaches
                // loaders created afterward.
                WebLoader webLoader = new WebLoader(app.get());
                IWebLoader out = new SportacularCachedWebLoader(webLoader, webCacheDao.get(), rtConf.get().getCacheBreak());
                return out;
            }

            @Override
            public Class getType(Class<?> baseType, Integer Flavor) {
                return SportacularCachedWebLoader.class;
            }
        });
    }
}
