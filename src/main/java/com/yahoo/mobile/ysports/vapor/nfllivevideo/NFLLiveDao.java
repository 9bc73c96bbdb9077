/*
 * Fetches the NFL live-stream configuration from the config service and returns it parsed as an
 * NFLLiveVideoConfigMVO. The four collaborators are resolved lazily on first use. Each getConfigs
 * call builds a new request tagged with the app's package name, the app version, the device
 * country and a fixed platform code, and then loads it.
 */
package com.yahoo.mobile.ysports.vapor.nfllivevideo;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

import java.util.Locale;

/**
 * Provides NFL Live Video data
 */
@AppSingleton
public class NFLLiveDao extends BaseWebDao {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    public WebResponse<NFLLiveVideoConfigMVO> getConfigs(WebRequest.CachePolicy cachePolicy) throws Exception {
        // The endpoint is the config service base URL with the /nflLiveStream path appended. The
        // transformer set on the next line parses the body into NFLLiveVideoConfigMVO.
        WebRequest.Builder<NFLLiveVideoConfigMVO> builder = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getConfigsSportServiceURL() + "/nflLiveStream");
        builder.setContentTransformer(transformerHelper.get().forClass(NFLLiveVideoConfigMVO.class));
        builder.addQueryParam("appId", app.get().getApplicationInfo().packageName);
        builder.addQueryParam("appVersion", app.get().getAppVersion());
        // The country comes from the device's default locale at call time, so the same app can
        // send different values after a locale change.
        builder.addQueryParam("countryCode", Locale.getDefault().getCountry());
        builder.addQueryParam("platform", "ANDRD");
        // The caller's cache policy decides whether a cached response may be used instead of a
        // fresh load.
        builder.setCachePolicy(cachePolicy);
        // Any failure while loading reaches the caller through the declared Exception.
        return webLoader.get().loadOrFail(builder.build());
    }

}
