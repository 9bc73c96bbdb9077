/*
 * Describes one HTTP request: method, target URL, query and form parameters, body, headers,
 * caching rules, auth types, socket timeouts and a transformer that turns the response into type
 * T. Requests are made only through the nested Builder, which checks that the settings fit
 * together, fills in defaults and passes its collections to the private constructor. Once built,
 * query parameters and headers can still be changed. The query-parameter changes clear the two
 * cached URL strings, so the next call to getUrlWithQueryParams or getCacheKey rebuilds them.
 * CachePolicy values are turned by Builder.setCachePolicy into the allowed-stale seconds and the
 * ONLY_IF_CACHED or FORCE_FRESH flag that the built request exposes.
 */
package com.yahoo.citizen.common.net;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.EnumUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.lang.ByteArrayWrapper;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.collect.Lists;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * T is the type that getContentTransformer's transformer produces; a Builder with no transformer
 * set falls back to TRANSFORMER_byteArrayWrapper.
 */
public class WebRequest<T> extends BaseObject {
    /**
     * Passes the body text through unchanged, for requests whose caller wants the raw string.
     */
    public static final ContentTransformer<String> TRANSFORMER_string = new StringContentTransformer<String>() {
        @Override
        public String fromString(String in) {
            return in;
        }
    };

    /**
     * Always yields null, for requests where only success or failure matters and the body is
     * ignored.
     */
    public static final ContentTransformer<Void> TRANSFORMER_responseNotImportant = new StringContentTransformer<Void>() {
        @Override
        public Void fromString(String in) {
            return null;
        }
    };

    /**
     * Wraps the raw response bytes without decoding them; build() uses this when no transformer
     * was set.
     */
    public static final ContentTransformer<ByteArrayWrapper> TRANSFORMER_byteArrayWrapper = new ContentTransformer<ByteArrayWrapper>() {
        @Override
        public ByteArrayWrapper fromData(byte[] in) {
            return new ByteArrayWrapper(in);
        }
    };

    /**
     * Extra key that getCacheKey appends to the URL, so requests with the same URL can keep
     * separate cache entries.
     */
    private String localCacheKey;
    /**
     * Always non-null in practice, because the only caller of the constructor is Builder.build,
     * whose set starts as an empty EnumSet.
     */
    private EnumSet<AuthType> authTypes = null;

    /**
     * Lazily built URL strings; null means "not built yet", and any change to queryParams resets
     * both to null.
     */
    private String urlWithQueryParamsCached = null;
    private String urlWithQueryParamsPublicCached = null;

    private final MethodType method;
    private final String url;
    private final String baseUrl;
    /**
     * Sorted in place each time a URL is built, so its order can change after construction.
     */
    private final List<Pair<String, String>> queryParams;
    private final List<Pair<String, String>> formParams;
    /**
     * Body bytes for POST/PUT; Builder lets either this or formParams be set, not both.
     */
    private byte[] postContent;
    private final OldCachePolicy oldCachePolicy;
    private final ContentTransformer<T> contentTransformer;
    private final List<Pair<String, String>> headers;
    private final Integer defaultCacheSeconds;
    private final Integer allowedStale;
    /**
     * Filled by build() from runtime config when the caller gives none.
     */
    private long[] socketTimeouts;

    /**
     * Private so that every request passes through Builder.build's checks; the lists for query and
     * form params are kept as given, while headers are copied into a new list.
     */
    private WebRequest(Sportacular app, MethodType method, String url, String baseUrl,
                       List<Pair<String, String>> queryParams, List<Pair<String, String>> formParams,
                       byte[] postContent, List<Pair<String, String>> headers,
                       boolean includeDefaultHeaders, OldCachePolicy oldCachePolicy, Integer defaultCacheSeconds,
                       Integer allowedStale, ContentTransformer<T> contentTransformer, EnumSet<AuthType> authTypes, long[] socketTimeouts) {
        super();

        this.method = method;
        this.url = url;
        this.baseUrl = baseUrl;
        // A null list is replaced so that addQueryParam and replaceQueryParam can always append
        // without a null check.
        if (queryParams == null) {
            this.queryParams = Lists.newArrayList();
        } else {
            this.queryParams = queryParams;
        }
        this.formParams = formParams;
        this.postContent = postContent;
        this.oldCachePolicy = oldCachePolicy;
        this.contentTransformer = contentTransformer;
        this.headers = initHeaders(app, headers, includeDefaultHeaders);
        this.defaultCacheSeconds = defaultCacheSeconds;
        this.allowedStale = allowedStale;
        this.authTypes = authTypes;
        this.socketTimeouts = socketTimeouts;
    }

    /**
     * Default headers come first and the caller's headers are appended after them. Each caller
     * pair is copied into a new Pair, so the stored pairs are separate objects from the caller's.
     */
    private List<Pair<String, String>> initHeaders(Sportacular app, List<Pair<String, String>> headers, boolean includeDefaultHeaders) {
        List<Pair<String, String>> out;
        if (includeDefaultHeaders) {
            out = YHttpClient.getDefaultHeaders(app);
        } else {
            out = new ArrayList<Pair<String, String>>();
        }
        if (headers != null) {
            for (Pair<String, String> header : headers) {
                out.add(new Pair(header.getFirst(), header.getSecond()));
            }
        }
        return out;
    }

    public String prettyAuthTypes() {
        return AuthType.pretty(authTypes);
    }

    /**
     * Relies on authTypes being non-null, which holds for every request created by Builder.build.
     */
    public boolean hasAuthType(final AuthType authType) {
        return (authTypes.contains(authType));
    }

    public Integer getDefaultCacheSeconds() {
        return defaultCacheSeconds;
    }

    /**
     * Adds a cacheBreak parameter, which changes the URL and therefore the cache key produced by
     * getCacheKey.
     */
    void addCacheBreakQueryParam(String cacheBreak) {
        addQueryParam(Pair.newPair("cacheBreak", cacheBreak));
    }

    /**
     * Swaps the crumb value, for example after a fresh one is obtained, and clears the cached URLs
     * so the next URL uses the new value.
     */
    public void replaceCrumbQueryParam(String value) {
        replaceQueryParam("crumb", value);
    }

    /**
     * Only the first pair with this name is removed; if the list held two "crumb" entries, the
     * second stays. The new pair is appended at the end, which is harmless because URL building
     * sorts the list.
     */
    private void replaceQueryParam(String name, String value) {
        Pair<String, String> matched = null;

        for (Pair<String, String> params : queryParams) {
            if (StrUtl.equals(params.getFirst(), name)) {
                matched = params;
                break;
            }
        }

        if (matched != null) {
            removeQueryParam(matched);
        }
        addQueryParam(Pair.newPair(name, value));
    }

    /**
     * Every change to queryParams goes through this method or removeQueryParam, so the cached URL
     * strings can never hold out-of-date parameters.
     */
    private void addQueryParam(Pair<String, String> param) {
        queryParams.add(param);
        resetUrlWithQueryParamsCache();
    }

    private void removeQueryParam(Pair<String, String> param) {
        queryParams.remove(param);
        resetUrlWithQueryParamsCache();
    }

    private void resetUrlWithQueryParamsCache() {
        urlWithQueryParamsPublicCached = null;
        urlWithQueryParamsCached = null;
    }

    public void setLocalCacheKey(String localCacheKey) {
        this.localCacheKey = localCacheKey;
    }

    public String getCacheKey() {
        String url = getUrlWithQueryParams();

        if (url == null) {
            return null;
        } else if (localCacheKey != null) {
            return url + "---localCacheKey=" + localCacheKey;
        } else {
            return url;
        }
    }

    /**
     * Holds the real crumb value. If building returns null, nothing is cached, so the build is
     * retried on every call.
     */
    public String getUrlWithQueryParams() {
        if (urlWithQueryParamsCached == null) {
            urlWithQueryParamsCached = getUrlWithQueryParams(false);
        }
        return urlWithQueryParamsCached;
    }

    /**
     * Same URL but with the crumb value masked, for places where the string may be shown or
     * shared.
     */
    public String getUrlWithQueryParamsPublic() {
        if (urlWithQueryParamsPublicCached == null) {
            urlWithQueryParamsPublicCached = getUrlWithQueryParams(true);
        }
        return urlWithQueryParamsPublicCached;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * When a full url was given it is returned as is, and queryParams are never appended to it.
     * Otherwise the URL is baseUrl plus the sorted, form-encoded parameters.
     */
    private String getUrlWithQueryParams(final boolean shareSafe) {
        String url = null;
        if (this.url != null) {
            url = this.url;
        } else {
            try {
                if ((queryParams == null) || queryParams.isEmpty()) {
                    url = baseUrl;
                } else {
                    // Sorting first means that parameters added in a different order still produce
                    // the same string, and so the same cache key, as far as the comparator orders
                    // the pairs.
                    Collections.sort(queryParams, Pair.STRINGPAIRCOMPARATOR);

                    StringBuilder sb = new StringBuilder(baseUrl).append("?");
                    int i = 0;
                    for (Pair<String, String> pair : queryParams) {
                        // A pair with a null value is logged and left out of the URL entirely, key
                        // included.
                        if (pair.getSecond() == null) {
                            SLog.w("param value for %s was null", pair.getFirst());
                            continue;
                        }
                        final String paramValue;
                        // Only the value is masked; the name stays, giving for example
                        // "crumb=PRIVATE".
                        if (shareSafe && StrUtl.equals(pair.getFirst(), "crumb")) {
                            paramValue = "PRIVATE";
                        } else {
                            paramValue = pair.getSecond();
                        }
                        // i counts the pairs actually written, not the loop position, so skipped
                        // null-valued pairs never cause a leading "&". Example: (a,null),(b,"2")
                        // gives "base?b=2". If every value is null, the result ends in a bare "?".
                        if (i != 0) {
                            sb.append("&");
                        }
                        // URLEncoder does form encoding, so a space becomes "+" and "&" or "="
                        // inside a value becomes %26 or %3D.
                        sb.append(URLEncoder.encode(pair.getFirst(), "UTF-8"))
                                .append("=")
                                .append(URLEncoder.encode(paramValue, "UTF-8"));
                        i += 1;
                    }
                    url = sb.toString();
                }
            } catch (UnsupportedEncodingException e) {
                // url stays null
            }
        }

        return url;
    }

    public MethodType getMethod() {
        return method;
    }

    public Integer getAllowedStale() {
        return allowedStale;
    }

    /**
     * This flag and getForceFresh cannot both be true, because oldCachePolicy holds at most one
     * value. A null policy makes both false.
     */
    public boolean getOnlyIfCached() {
        return oldCachePolicy == OldCachePolicy.ONLY_IF_CACHED;
    }

    public boolean getForceFresh() {
        return oldCachePolicy == OldCachePolicy.FORCE_FRESH;
    }

    public String getLocalCacheKey() {
        return localCacheKey;
    }

    public ContentTransformer<T> getContentTransformer() {
        return contentTransformer;
    }

    /**
     * Sorts the caller's own list in place on every call, so form fields come out in comparator
     * order rather than insertion order.
     */
    public List<Pair<String, String>> getFormParams() {
        if (formParams != null) {
            Collections.sort(formParams, Pair.STRINGPAIRCOMPARATOR);
        }
        return formParams;
    }

    public byte[] getPostContent() {
        return postContent;
    }

    /**
     * Sorts in place, so the default headers lose their leading position once this has been
     * called.
     */
    public List<Pair<String, String>> getHeaders() {
        if (headers != null) {
            Collections.sort(headers, Pair.STRINGPAIRCOMPARATOR);
        }
        return headers;
    }

    /**
     * Appends without checking for an existing name, so duplicate headers are possible;
     * replaceHeader avoids that. No URL cache is cleared, because headers are not part of the URL.
     */
    public void addHeader(String name, String value) {
        headers.add(Pair.newPair(name, value));
    }

    /**
     * Because the search runs over the sorted list, with duplicate names it returns the first one
     * in comparator order, not the first one added.
     */
    public Pair<String, String> getHeader(String name) {
        Pair<String, String> matched = null;

        for (Pair<String, String> params : getHeaders()) {
            if (StrUtl.equals(params.getFirst(), name)) {
                matched = params;
                break;
            }
        }
        return matched;
    }

    public boolean hasHeader(String name) {
        return getHeader(name) != null;
    }

    /**
     * Like replaceQueryParam, this removes only the first matching header before appending the new
     * one.
     */
    public void replaceHeader(String name, String value) {
        Pair<String, String> matched = null;

        for (Pair<String, String> params : headers) {
            if (StrUtl.equals(params.getFirst(), name)) {
                matched = params;
                break;
            }
        }

        if (matched != null) {
            headers.remove(matched);
        }
        addHeader(name, value);
    }

    long[] getSocketTimeouts() {
        return socketTimeouts;
    }

    /**
     * Leaves out authTypes and socketTimeouts. postContent is printed as a list of byte values.
     */
    @Override
    public String toString() {
        return "WebRequest [url=" + url + ", baseUrl=" + baseUrl + ", method=" + method + ", queryParams="
                + queryParams + ", formParams=" + formParams + ", headers=" + headers + ", cachePolicy="
                + oldCachePolicy + ", defaultCacheSeconds=" + defaultCacheSeconds + ", allowedStale=" + allowedStale
                + ", postContent=" + Arrays.toString(postContent) + ", localCacheKey=" + localCacheKey
                + ", contentTransformer=" + contentTransformer + "]";
    }



    /**
     * Collects the settings for a request; build() checks them and then creates the WebRequest.
     * The URL and method setters fail if called twice, and setUrl and setBaseUrl cannot both be
     * used.
     */
    public static class Builder<BT> {
        private String url;
        private String baseUrl;
        private MethodType method;
        private List<Pair<String, String>> queryParams;
        private List<Pair<String, String>> formParams;
        private List<Pair<String, String>> headers;
        private byte[] postContent;
        private boolean includeDefaultHeaders = true;
        private OldCachePolicy oldCachePolicy;
        private Integer defaultCacheSeconds;
        private Integer allowedStaleSeconds;
        private ContentTransformer<BT> contentTransformer;
        private EnumSet<AuthType> authTypes = EnumSet.noneOf(AuthType.class);
        private long[] socketTimeouts;
        private CachePolicy cachePolicy;

        /**
         * Adds to the types already set rather than replacing them; a null array is ignored.
         */
        public Builder<BT> setAuthTypes(AuthType... authTypes) {
            if (authTypes != null) {
                this.authTypes.addAll(Arrays.asList(authTypes));
            }
            return this;
        }

        /**
         * A second call fails, unless the first call passed null, which leaves the field unset.
         */
        public Builder<BT> setMethod(MethodType method) {
            if (this.method != null) {
                throw new IllegalArgumentException();
            }
            this.method = method;
            return this;
        }

        /**
         * Works with query params: the final URL is baseUrl plus the params, and POST/PUT requests
         * must use this form.
         */
        public Builder<BT> setBaseUrl(String baseUrl) {
            if (this.baseUrl != null || url != null) {
                throw new IllegalArgumentException();
            }
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * A complete URL that is used as given; query params are never appended to it.
         */
        public Builder<BT> setUrl(String url) {
            if (this.url != null || baseUrl != null) {
                throw new IllegalArgumentException();
            }
            this.url = url;
            return this;
        }

        /**
         * Adds the entries in the map's own iteration order; that order doesn't matter, because
         * the URL is sorted when it is built.
         */
        public Builder<BT> addQueryParams(Map<String, String> parameters) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                addQueryParam(entry.getKey(), entry.getValue());
            }
            return this;
        }

        /**
         * Stores the caller's list without copying it, so later addQueryParam calls and the built
         * request's replace methods change that same list.
         */
        public Builder<BT> setQueryParams(List<Pair<String, String>> parameters) {
            if (queryParams != null || url != null) {
                throw new IllegalArgumentException("cannot setParams after some params were already added");
            }
            queryParams = parameters;
            return this;
        }

        /**
         * Starts a new list when none exists. Parameters are appended as given, including null
         * values, which URL building later skips.
         */
        public Builder<BT> addQueryParam(String key, String value) {
            if (queryParams == null || url != null) {
                queryParams = Lists.newArrayList();
            }
            queryParams.add(Pair.newPair(key, value));
            return this;
        }

        public Builder<BT> addQueryParam(String key, int value) {
            return addQueryParam(key, Integer.toString(value));
        }

        public Builder<BT> addQueryParam(String key, long value) {
            return addQueryParam(key, Long.toString(value));
        }

        /**
         * Like setQueryParams, keeps the caller's list itself, and the built request will later
         * sort it in place.
         */
        public Builder<BT> setFormParams(List<Pair<String, String>> parameters) {
            if (postContent != null) {
                throw new IllegalStateException("don't set form params if there is already post content");
            }
            if (formParams != null || url != null) {
                throw new IllegalArgumentException("cannot setFormParams after some params were already added");
            }
            formParams = parameters;
            return this;
        }

        /**
         * Form params and post content cannot both be set; whichever is set first makes the other
         * setter throw.
         */
        public Builder<BT> addFormParam(String key, String value) {
            if (postContent != null) {
                throw new IllegalStateException("don't set form params if there is already post content");
            }
            if (formParams == null || url != null) {
                formParams = Lists.newArrayList();
            }
            formParams.add(Pair.newPair(key, value));
            return this;
        }

        public Builder<BT> addFormParam(String key, int value) {
            return addFormParam(key, Integer.toString(value));
        }

        public Builder<BT> addFormParam(String key, long value) {
            return addFormParam(key, Long.toString(value));
        }

        public Builder<BT> setHeaders(List<Pair<String, String>> headers) {
            if (this.headers != null) {
                throw new IllegalArgumentException("cannot setHeaders after some headers were already added");
            }
            this.headers = headers;
            return this;
        }

        public Builder<BT> addHeader(String key, String value) {
            if (headers == null) {
                headers = Lists.newArrayList();
            }
            headers.add(Pair.newPair(key, value));
            return this;
        }

        /**
         * Only one default cache time may be given; a second call throws even if the value is the
         * same.
         */
        public Builder<BT> addDefaultCache(int numSeconds) {
            if (defaultCacheSeconds != null) {
                throw new IllegalStateException("can only specify default cache once");
            }
            defaultCacheSeconds = numSeconds;
            return this;
        }

        /**
         * Copies the policy's stale limit and its fresh-only or cache-only flag into this builder.
         * An Any policy sets neither flag and so keeps any earlier flag. A null stale limit clears
         * a limit set earlier.
         */
        public Builder<BT> setCachePolicy(CachePolicy cachePolicy) {
            this.cachePolicy = cachePolicy;
            setAllowedStaleSeconds(cachePolicy.getStaleMaxSeconds());
            setOnlyIfCached(cachePolicy.isCacheOnly());
            setForceFresh(cachePolicy.isFreshOnly());
            return this;
        }

        public Builder<BT> setAllowedStaleSeconds(Integer allowedStaleSeconds) {
            this.allowedStaleSeconds = allowedStaleSeconds;
            return this;
        }

        /**
         * Passing false never clears a flag set earlier. Between this and setForceFresh, the last
         * call with true wins.
         */
        public Builder<BT> setOnlyIfCached(boolean onlyIfCached) {
            if (onlyIfCached) {
                oldCachePolicy = OldCachePolicy.ONLY_IF_CACHED;
            }
            return this;
        }

        public Builder<BT> setForceFresh(boolean forceFresh) {
            if (forceFresh) {
                this.oldCachePolicy = OldCachePolicy.FORCE_FRESH;
            }
            return this;
        }

        /**
         * Converts the text with the platform's default charset.
         */
        public Builder<BT> setPostContent(String postContent) {
            if (formParams != null) {
                throw new IllegalStateException("don't set post content when there are already form params");
            }
            this.postContent = postContent.getBytes();
            return this;
        }

        public Builder<BT> setContentTransformer(ContentTransformer<BT> contentTransformer) {
            this.contentTransformer = contentTransformer;
            return this;
        }

        public Builder<BT> setIncludeDefaultHeaders(boolean include) {
            includeDefaultHeaders = include;
            return this;
        }

        public Builder<BT> setSocketTimeouts(long[] timeouts) {
            socketTimeouts = timeouts;
            return this;
        }

        /**
         * Checks the settings in this order: method defaults to GET, form params and body only for
         * POST/PUT, POST/PUT need a base URL, URLs must not be empty. Example: a GET with
         * addFormParam throws IllegalArgumentException here. A request with neither url nor
         * baseUrl passes these checks.
         */
        public WebRequest<BT> build() {
            if (method == null) {
                method = MethodType.GET;
            }

            boolean postOrPut = method == MethodType.POST || method == MethodType.PUT;
            if (!postOrPut && formParams != null) {
                throw new IllegalArgumentException("can't have formParams for non-post/put method");
            }
            if (!postOrPut && postContent != null) {
                throw new IllegalArgumentException("can't have postContent for non-post/put method");
            }
            if (postOrPut && url != null) {
                throw new IllegalArgumentException("only specify base url got POST/PUT");
            }
            if ((url != null && url.length() == 0) || (baseUrl != null && baseUrl.length() == 0)) {
                throw new IllegalArgumentException("no url specified");
            }
            if (contentTransformer == null) {
                // Unchecked cast: when no transformer is set, the request's result type is really
                // ByteArrayWrapper, whatever BT says.
                contentTransformer = (ContentTransformer<BT>) TRANSFORMER_byteArrayWrapper;
            }

            // The app object comes from the injector, so requests cannot be built before injection
            // is set up.
            final Sportacular app = (Sportacular) FuelInjector.getApp();
            if (app == null) {
                throw new IllegalStateException("App was found to be null. WebRequest build prior to FuelInjector initialization.");
            }

            // Each value from runtime config is multiplied by 1000, keeping the array's length and
            // order. Example: {10, 30} becomes {10000, 30000}.
            if (socketTimeouts == null) {
                // Set network timeout defaults
                Lazy<RTConf> rtconf = Lazy.attain(this, RTConf.class);
                int[] defTimeouts = rtconf.get().getAppToMrestTimeouts();
                socketTimeouts = new long[defTimeouts.length];
                for (int i=0; i<defTimeouts.length; i++) {
                    socketTimeouts[i] = defTimeouts[i] * 1000;
                }
            }

            return new WebRequest<BT>(app, method, url, baseUrl, queryParams, formParams, postContent, headers,
                    includeDefaultHeaders, oldCachePolicy, defaultCacheSeconds, allowedStaleSeconds, contentTransformer,
                    authTypes, socketTimeouts);
        }
    }


    /**
     * Which authentication types a request uses; a request may have none or several.
     */
    public static enum AuthType {
        MREST_OAUTH, MREST_YTCOOKIE_PASSTHRU, YTCOOKIE;
        /**
         * Joins the type names with commas, and returns an empty string for a null set.
         */
        public static String pretty(Set<WebRequest.AuthType> types) {
            return types != null ? StrUtl.joinComma(types.toArray()) : "";
        }
    }

    public static enum MethodType {
        GET, POST, DELETE, PUT;

        // values match Volley's Request.Method constants
        public int toVolleyMethodType() {
            // GET keeps the starting value of 0; the other constants are given their codes below.
            int i = 0;
            switch (this) {
                case POST:
                    i = 1;
                    break;
                case DELETE:
                    i = 3;
                    break;
                case PUT:
                    i = 2;
                    break;
                case GET:
                    break;
                default:
                    // Not reached for the four constants declared here.
                    throw new UnsupportedOperationException("Unsupported MethodType");
            }
            return i;
        }

        /**
         * The HTTP verb is simply the constant's name, for example "DELETE".
         */
        public String toHttpString() {
            return this.name();
        }
    }

    /**
     * Flag form of CachePolicy used by a built request; a null value means neither cache-only nor
     * force-fresh.
     */
    public static enum OldCachePolicy {
        ONLY_IF_CACHED, FORCE_FRESH;
    }

    /**
     * Any allows both cached and fetched data; FreshOnly only fetching; CacheOnly only the cache.
     */
    public enum CacheMethod {
        Any, FreshOnly, CacheOnly;
    }

    /**
     * Shared policies combine a cache method with an optional limit, in seconds, on how stale a
     * cached entry may be; null means no limit is given. Builder.setCachePolicy reads these
     * through the getters below.
     */
    public static abstract class CachePolicy {
        public static final CachePolicy forceFresh = new CachePolicyForceFresh();
        public static final CachePolicy cacheOnly = new CachePolicyCacheOnly();
        public static final CachePolicy anySource = new CachePolicyAnySource();

        /**
         * 3600 seconds is one hour, and 3600 * 24 = 86400 seconds is one day.
         */
        public static final CachePolicy cacheOnly_allowStale_hour = new CachePolicyCacheOnly(3600);
        public static final CachePolicy cacheOnly_allowStale_day = new CachePolicyCacheOnly(3600 * 24);
        /**
         * Integer.MAX_VALUE is used as a limit that, in practice, is never exceeded.
         */
        public static final CachePolicy cacheOnly_allowStale_forever = new CachePolicyCacheOnly(Integer.MAX_VALUE);

        public static final CachePolicy anySource_allowStale_hour = new CachePolicyAnySource(3600);
        public static final CachePolicy anySource_allowStale_day = new CachePolicyAnySource(3600 * 24);

        private final CacheMethod mCacheMethod;
        private final Integer mStaleMaxSeconds;

        protected CachePolicy(CacheMethod cacheMethod, Integer staleMaxSeconds) {
            this.mCacheMethod = cacheMethod;
            this.mStaleMaxSeconds = staleMaxSeconds;
        }

        public boolean isFreshOnly() {
            return CacheMethod.FreshOnly.equals(mCacheMethod);
        }

        /**
         * True for FreshOnly and Any, so only CacheOnly policies forbid going to the network.
         */
        public boolean isFetchAllowed() {
            return EnumUtl.contains(mCacheMethod, CacheMethod.FreshOnly, CacheMethod.Any);
        }

        public boolean isCacheOnly() {
            return CacheMethod.CacheOnly.equals(mCacheMethod);
        }

        /**
         * True for CacheOnly and Any, so only FreshOnly policies skip the cache.
         */
        public boolean isCacheAllowed() {
            return EnumUtl.contains(mCacheMethod, CacheMethod.CacheOnly, CacheMethod.Any);
        }

        public Integer getStaleMaxSeconds() {
            return mStaleMaxSeconds;
        }
    }

    /**
     * Fetch only, with no stale limit, because cached data is never used.
     */
    public static class CachePolicyForceFresh extends CachePolicy {
        public CachePolicyForceFresh() {
            super(CacheMethod.FreshOnly, null);
        }
    }

    /**
     * Uses cache or network; the one-argument form also accepts stale cache entries up to the
     * given age.
     */
    public static class CachePolicyAnySource extends CachePolicy {
        public CachePolicyAnySource() {
            super(CacheMethod.Any, null);
        }

        public CachePolicyAnySource(Integer staleMaxSeconds) {
            super(CacheMethod.Any, staleMaxSeconds);
        }
    }

    /**
     * Never fetches; the one-argument form accepts cached entries up to the given age.
     */
    public static class CachePolicyCacheOnly extends CachePolicy {
        public CachePolicyCacheOnly() {
            super(CacheMethod.CacheOnly, null);
        }

        public CachePolicyCacheOnly(Integer staleMaxSeconds) {
            super(CacheMethod.CacheOnly, staleMaxSeconds);
        }
    }

}
