/*
 * Makes the account calls against the MREST auth endpoints and two fixed external endpoints:
 * merging identities into one account, refreshing a session token, registering an anonymous user,
 * reading a user profile and fetching a crumb. Each method builds a WebRequest, attaches a content
 * transformer that turns the response body into the result type, and loads it through the lazily
 * attained web loader. Only mergeFans goes through the auth web loader with MREST OAuth. Two Gson
 * flavors are held: the MREST one serializes the merge body, and the vanilla one parses the
 * profile.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.AuthInfo;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.UnauthorizedResponseException;
import com.yahoo.citizen.common.net.ContentTransformer;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.StringContentTransformer;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.MapAsJsonMVO;
import com.yahoo.citizen.vdata.data.v2.user.RegisterAnonResponseMVO;
import com.yahoo.citizen.vdata.data.v2.user.TokenResponseMVO;
import com.yahoo.citizen.vdata.data.v2.user.YahooUserProfileMVO;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;

import java.util.List;
import java.util.Map;

@AppSingleton
public class UserWebDao extends BaseWebDao {

    /**
     * Serializes the identity list that mergeFans posts as JSON.
     */
    final private Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
    /**
     * Used only to map the extracted profile object onto YahooUserProfileMVO.
     */
    final private Lazy<Gson> vanillaGson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_VANILLA);
    final private Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    final private Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    final private Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    final private Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    private final static String PATH_authMerge = "/auth/merge";
    private final static String PATH_authRegisterAnon = "/auth/register_anon";
    private final static String PATH_authToken = "/auth/token";
    private final static String URL_GETCRUMB = "https://crumb.api.example/v1/test/getcrumb";
    private final static String URL_userQuery = "https://profile.api.example/v1/console/yql";

    /**
     * The body is a JSON array with the password identity first, then the cookie identity; with a
     * null or already merged oldAuthInfo and an empty ytCookie the posted body is an empty array.
     */
    public RegisterAnonResponseMVO mergeFans(AuthInfo oldAuthInfo, String ytCookie) throws Exception {
        // This method sends 0, 1 or 2 identities.
        SLog.d("YAUTH: mergeFans: before->oldAuthInf: %s", oldAuthInfo);
        final List<MapAsJsonMVO> identities = Lists.newArrayList();

        if (oldAuthInfo != null) {

            // An AuthInfo already marked merged adds nothing, so its credentials are not sent
            // again.
            if (!oldAuthInfo.isMerged()) {
                final Map<String, String> identityData = Maps.newHashMap();
                identityData.put("grant_type", "password");
                identityData.put("username", oldAuthInfo.getUserId());
                identityData.put("password", oldAuthInfo.getPassword());

                identities.add(new MapAsJsonMVO(identityData));
            }
        }

        // Any non-empty cookie counts as logged in and adds an ytsession identity alongside the
        // password one.
        final boolean isYahooLoggedIn = StrUtl.isNotEmpty(ytCookie);
        if (isYahooLoggedIn) {
            final Map<String, String> identityData = Maps.newHashMap();
            identityData.put("grant_type", "urn:cs:oauth:ytsession");
            identityData.put("yt_cookies", ytCookie);
            identities.add(new MapAsJsonMVO(identityData));
        }

        String postContent = gson.get().toJson(identities);

        final WebRequest.Builder<RegisterAnonResponseMVO> wrb = webLoader.get().newBuilderByBaseUrl(
                urlHelper.get().getMrestSslApiURL() + PATH_authMerge);
        wrb.setMethod(WebRequest.MethodType.POST);
        wrb.setPostContent(postContent);
        wrb.addHeader("Content-Type", "application/json");
        wrb.setContentTransformer(transformerHelper.get().forClass(RegisterAnonResponseMVO.class));

        // Only each identity's keys are logged; values, including the password and cookie, are not
        // written.
        for (MapAsJsonMVO j : identities) {
            SLog.d("YAUTH: identities: -----");
            for (final String key : j.getData().keySet()) {
                SLog.d("YAUTH: identities: '%s'", key);
            }
        }


        // The request is marked for MREST OAuth and loaded through authWebLoader, unlike every
        // other call in this class.
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        final WebResponse<RegisterAnonResponseMVO> response = authWebLoader.get().loadOrFail(wrb.build());

        RegisterAnonResponseMVO content = response.getContent();
        SLog.d("YAUTH: identities gave us: %s", content);
        return content;
    }

    /**
     * The credentials go as form parameters, not JSON. A non-empty ytCookie takes precedence and
     * authInfo is then ignored; otherwise authInfo's user id and password are sent, so authInfo
     * must be non-null when the cookie is empty.
     */
    public TokenResponseMVO refreshSession(AuthInfo authInfo, String ytCookie) throws Exception, UnauthorizedResponseException {
        final WebRequest.Builder<TokenResponseMVO> wrb = webLoader.get().newBuilderByBaseUrl(
                urlHelper.get().getMrestSslApiURL() + PATH_authToken);
        wrb.setContentTransformer(transformerHelper.get().forClass(TokenResponseMVO.class));
        wrb.setMethod(WebRequest.MethodType.POST);
        final boolean isYahooLoggedIn = StrUtl.isNotEmpty(ytCookie);
        if (isYahooLoggedIn) {
            wrb.addFormParam("grant_type", "urn:cs:oauth:ytsession");
            wrb.addFormParam("yt_cookies", ytCookie);
        } else {
            wrb.addFormParam("grant_type", "password");
            wrb.addFormParam("username", authInfo.getUserId());
            wrb.addFormParam("password", authInfo.getPassword());
        }
        final WebResponse<TokenResponseMVO> response = webLoader.get().loadOrFail(wrb.build());
        return response.getContent();
    }

    public YahooUserProfileMVO getYahooUserProfile(String cookie) throws Exception {
        // Parses the body as a tree and descends query, results, profile before mapping, so only
        // that nested object reaches Gson; a top level that is not a JSON object fails the cast.
        ContentTransformer<YahooUserProfileMVO> transformer = new StringContentTransformer<YahooUserProfileMVO>() {
            @Override
            public YahooUserProfileMVO fromString(String in) throws Exception {
                JsonParser parser = new JsonParser();
                JsonObject top = (JsonObject) parser.parse(in);
                JsonObject profile = JSUtl.traverse(top, "query", "results", "profile");
                return vanillaGson.get().fromJson(profile, YahooUserProfileMVO.class);
            }
        };
        // Goes to the fixed profile URL, not the MREST base, with the query and json format as
        // query parameters and the caller's cookie as the Cookie header.
        WebRequest.Builder<YahooUserProfileMVO> wrb = webLoader.get().newBuilderByBaseUrl(URL_userQuery);
        wrb.addQueryParam("q", "select * from social.profile where guid=me");
        wrb.addQueryParam("format", "json");
        wrb.addHeader("Cookie", cookie);
        wrb.setContentTransformer(transformer);
        // Uses load rather than the loadOrFail used by the other methods.
        return webLoader.get().load(wrb.build()).getContent();
    }

    /**
     * Posts with no body or form parameters and returns the registration response.
     */
    public RegisterAnonResponseMVO registerAnon() throws Exception {
        WebRequest.Builder<RegisterAnonResponseMVO> wrb = webLoader.get().newBuilderByBaseUrl(
                urlHelper.get().getMrestSslApiURL() + PATH_authRegisterAnon);
        wrb.setContentTransformer(transformerHelper.get().forClass(RegisterAnonResponseMVO.class));
        wrb.setMethod(WebRequest.MethodType.POST);

        // A successful response without content is reported with the raw response for diagnosis
        WebResponse<RegisterAnonResponseMVO> response = webLoader.get().loadOrFail(wrb.build());
        // A response that passes loadOrFail can still lack parsed content; that case is turned
        // into an exception carrying the status code, body length and raw body.
        if (response.getContent() == null) {
            String result;
            try {
                result = response.getResultString();
            } catch (Exception ignore) {
                // If the raw body itself cannot be read, the message reports the substitute text,
                // giving a length of 6.
                result = "failed";
            }
            String msg = "registerAnon content null http status code: " + response.getStatusCode() + " response length: "
                    + result.length() + " response: " + result;
            throw new Exception(msg);
        }
        return response.getContent();
    }

    public String getCrumb(String ytCookie) throws Exception {
        // Passes the body through unchanged, so the crumb is the raw response text.
        ContentTransformer<String> transformer = new StringContentTransformer<String>() {
            @Override
            public String fromString(String in) throws Exception {
                return in;
            }
        };
        WebRequest.Builder<String> wrb = webLoader.get().newBuilderByBaseUrl(URL_GETCRUMB);
        // The crumb is requested with the caller's ytCookie as the only credential; an empty
        // cookie is sent as is.
        wrb.addHeader("Cookie", ytCookie);
        wrb.setContentTransformer(transformer);
        String crumb = webLoader.get().loadOrFail(wrb.build()).getContent();
        SLog.d("crumb is %s", crumb);
        return crumb;
    }
}
