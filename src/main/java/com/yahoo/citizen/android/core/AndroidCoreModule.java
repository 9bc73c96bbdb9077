/*
 * Guice module for app-wide bindings. It binds the web loader through a provider in singleton
 * scope. It also binds two named Gson instances: a default one, and one configured for the MREST
 * JSON format. Code that injects Gson picks one of them with the matching @Named value.
 */
package com.yahoo.citizen.android.core;

import android.net.ConnectivityManager;

import com.google.common.collect.Lists;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.inject.AbstractModule;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.google.inject.name.Names;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.web2.CachedWebLoader;
import com.yahoo.citizen.android.core.web2.WebLoader;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.vdata.data.JsonDateDayOnlyMVO;
import com.yahoo.citizen.vdata.data.JsonDateFullMVO;
import com.yahoo.citizen.vdata.data.MapAsJsonMVO;
import com.yahoo.citizen.vdata.data.football.FootballPlayerStatsXMVO;
import com.yahoo.citizen.vdata.data.mlb.BaseballPlayerXMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.List;

public class AndroidCoreModule extends AbstractModule {

  @Override
  protected void configure() {
    // Singleton scope means the provider's get runs once per injector, so the default headers are
    // read only when the loader is first built.
    bind(IWebLoader.class).toProvider(IWebLoaderProvider.class).in(Singleton.class);

    bind(Gson.class).annotatedWith(Names.named("VanillaGson")).toInstance(new Gson());

    // Upper camel case maps a field named gameId to the JSON key GameId. The registered adapters
    // take over conversion for the custom date types and for the listed game and player stats
    // types.
    Gson mrestGson = new GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
        .setDateFormat("yyyy-MM-dd'T'HH:mm:ss Z")
        .registerTypeAdapter(JsonDateFullMVO.class, new JsonDateFullMVO.JsonDateFullSerializer())
        .registerTypeAdapter(JsonDateFullMVO.class, new JsonDateFullMVO.JsonDateFullDeserializer())
        .registerTypeAdapter(JsonDateDayOnlyMVO.class, new JsonDateDayOnlyMVO.JsonDateDayOnlySerializer())
        .registerTypeAdapter(JsonDateDayOnlyMVO.class, new JsonDateDayOnlyMVO.JsonDateDayOnlyDeserializer())
        .registerTypeAdapter(MapAsJsonMVO.class, new MapAsJsonMVO.MapAsJsonMVODeserializer())
        .registerTypeAdapter(GameMVO.class, new GameMVO.GameMvoDeserializer())
        .registerTypeAdapter(FootballPlayerStatsXMVO.class, new FootballPlayerStatsXMVO.FootballPlayerStatsXmvoDeserializer())
        .registerTypeAdapter(BaseballPlayerXMVO.class, new BaseballPlayerXMVO.BaseballPlayerStatsXmvoDeserializer())
        .create();
    bind(Gson.class).annotatedWith(Names.named("MrestGson")).toInstance(mrestGson);
    
    
  }

  /**
   * Builds the shared web loader from the injected application, connectivity manager, URL helper
   * and cache DAO. Guice must fill these fields before get is called.
   */
  @Singleton
  public static class IWebLoaderProvider implements Provider<IWebLoader> {
    @Inject private CoreApplication app;
    @Inject private ConnectivityManager connectivityManager;
    @Inject private URLHelper urlHelper;
    @Inject private WebCacheDao webCacheDao;

    /**
     * The plain WebLoader is wrapped in a CachedWebLoader backed by webCacheDao, so callers always
     * get the caching wrapper.
     */
    public IWebLoader get() {
      List<Pair<String, String>> defaultHeaders = getDefaultHeaders();

      IWebLoader out = new WebLoader(false, defaultHeaders, connectivityManager, urlHelper);
      out = new CachedWebLoader(out, webCacheDao);
      return out;
    }

    /**
     * The app version header joins the package name and the version with one space; for package
     * a.b and version 2 it sends "a.b 2".
     */
    public List<Pair<String, String>> getDefaultHeaders() {
      List<Pair<String, String>> defaultHeaders = Lists.newArrayList();

      defaultHeaders.add(new Pair<String, String>("X-Device-Udid", app.getAndroidId()));
      defaultHeaders.add(new Pair<String, String>("X-App-Version", new StringBuilder().append(app.getApplicationInfo().packageName).append(" ").append(app.getAppVersion()).toString()));
      defaultHeaders.add(new Pair<String, String>("User-Agent", app.getUserAgent()));

      return defaultHeaders;
    }
  }
}
