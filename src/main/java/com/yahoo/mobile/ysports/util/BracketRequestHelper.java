/*
 * Builds and sends bracket web requests through the app's web loaders. Callers get a builder from
 * setUpBracketRequest, which tags it with the app version and an optional cache-only staleness,
 * then pass it to one of the make*Request methods. The unauthenticated path loads through the
 * plain loader. The authenticated paths set auth types and stamp a per-account local cache key. On
 * failure they turn a 4xx error body that carries a description into a UserMessageException, and
 * otherwise hand off to the loader's informative bad-response exception.
 */
package com.yahoo.mobile.ysports.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.SAccount;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UserMessageException;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.v2.YsErrorMVO;

@AppSingleton
public class BracketRequestHelper extends BaseObject {

    private Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private Lazy<Gson> vanillaGson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);


    public <T> WebRequest.Builder<T> setUpBracketRequest(String url) {
        // Null staleness means a normal network load rather than a cache-only one.
        return setUpBracketRequest(url, null);
    }


    /**
     * A non-null staleness makes the request answer only from cache, accepting entries up to that
     * many seconds old; null means a normal network load. The "v" parameter is always "A" plus the
     * app version, e.g. "3.2" gives "A3.2".
     */
    public <T> WebRequest.Builder<T> setUpBracketRequest(String url, Integer allowedStaleSeconds) {
        final WebRequest.Builder<T> wrb = webLoader.get().newBuilderByBaseUrl(url);
        wrb.addQueryParam("v", "A" + app.get().getAppVersion());

        if(allowedStaleSeconds != null) {
            wrb.setAllowedStaleSeconds(allowedStaleSeconds);
            wrb.setOnlyIfCached(true);
        }
        return wrb;
    }




    public <T> WebResponse<T> makeRequestWithoutAuth(WebRequest.Builder<T> builder) throws Exception {
        final WebRequest<T> request = builder.build();

        if(SLog.isDebug()) {
            SLog.d("bracket request is: %s", request.toString());
        }

        // No local cache key is set on this path, unlike the authenticated one.
        return webLoader.get().loadOrFail(request);
    }



    public <T> WebResponse<T> makeYqlRequestWithAuth(WebRequest.Builder<T> builder) throws Exception {
        // YQL calls ask for JSON output and use only the YTCOOKIE auth type before the shared
        // authenticated load.
        builder.addQueryParam("format", "json");
        builder.setAuthTypes(WebRequest.AuthType.YTCOOKIE);

        return makeRequestWithAuth(builder, authWebLoader.get());
    }



    public <T> WebResponse<T> makeYqlRequestWithoutAuth(WebRequest.Builder<T> builder) throws Exception {
        builder.addQueryParam("format", "json");
        return makeRequestWithoutAuth(builder);
    }


    public <T> WebResponse<T> makeMrestRequestWithAuth(WebRequest.Builder<T> builder) throws Exception {
        // Sets both MREST auth types, OAUTH and YTCOOKIE_PASSTHRU, before the shared authenticated
        // load.
        builder.setAuthTypes(WebRequest.AuthType.MREST_OAUTH,
                WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU
        );

        return makeRequestWithAuth(builder, authWebLoader.get());
    }

    private <T> WebResponse<T> makeRequestWithAuth(WebRequest.Builder<T> builder,
                                                       IAuthWebLoader authWebLoader) throws Exception {
        final WebRequest<T> request = builder.build();

        if(SLog.isDebug()) {
            SLog.d("bracket request is: %s", request.toString());
        }

        // Runs before the load. It throws IllegalStateException when there is no login, so no
        // authenticated request is sent without an account, and it sets the per-account cache key.
        setLocalCacheKey(request);
        final WebResponse<T> response = authWebLoader.load(request);

        if(!response.isSuccess()) {
            // mrest error parsing
            if (response.getErrorContent() != null) {
                // Only 4xx responses that have an error body are parsed; other failures go
                // straight to the generic exception below.
                if (WebLoader.is400RangeResponse(response.getStatusCode())) {
                    YsErrorMVO errorMvo;
                    try {
                        JsonParser parser = new JsonParser();
                        // Expects a body shaped like {"error": {...}}. A non-object body fails the
                        // cast and lands in the catch, and a missing error member gives a null
                        // errorMvo.
                        JsonObject object = (JsonObject) parser.parse(response.getErrorContent());
                        JsonObject errorJson = object.getAsJsonObject("error");
                        errorMvo = vanillaGson.get().fromJson(errorJson, YsErrorMVO.class);
                    } catch (Exception e) {
                        SLog.e(e, "could not deal with fantasy api json");
                        webLoader.get().throwInformativeBadResponseException(request, response);
                        return null;
                    }

                    // A non-empty description becomes the user-facing message; an empty or absent
                    // one falls through to the generic bad-response exception.
                    if (errorMvo != null && StrUtl.isNotEmpty(errorMvo.getDescription())) {
                        throw new UserMessageException(errorMvo.getDescription());
                    }
                }
            }

            webLoader.get().throwInformativeBadResponseException(request, response);
        }

        return response;
    }

    private <T> void setLocalCacheKey(WebRequest<T> request) {
        final SAccount account = requireAuth();

        if(account == null) {
            throw new IllegalStateException( String.format("woah, had not yahoo login making request: %s",
                request.getUrlWithQueryParamsPublic()) );
        }

        // Keys the local cache by account GUID; e.g. GUID abc gives "GUID:abc".
        request.setLocalCacheKey("GUID:" + account.getGUID());
    }


    private SAccount requireAuth() {
        final String ytCookie = auth.get().getCookie();

        SAccount account = auth.get().getYahooAccount();
        // An account counts only when a cookie is present; with no cookie this returns null even
        // if getYahooAccount returned an account.
        if(ytCookie == null) {
            account = null;
        }
        return account;
    }
}
