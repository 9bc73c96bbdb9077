/*
 * Wraps the server's alert endpoints as blocking calls: registering and unregistering a push
 * registration id, reading, adding and removing alert subscriptions, pre-populating team news
 * subscriptions, fetching recent alert matches and triggering a test alert. Each request is built
 * from the SSL API base URL plus a fixed path and usually identifies the install by package name,
 * platform name and device id. It is marked for MREST_OAUTH and sent through the injected
 * IAuthWebLoader's loadOrFail, which throws on failure. Content transformers turn replies into
 * model objects, or discard them with TRANSFORMER_responseNotImportant. Collaborators are resolved
 * lazily on first use, and no request state is kept between calls.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.SocialPlatform;
import com.yahoo.citizen.vdata.data.alerts.AlertAddMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertCollectionMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertMatchMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertTeamNewsMVO;
import com.yahoo.citizen.vdata.data.alerts.AlertsAddMVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;

import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@AppSingleton
public class AlertsWebDao extends BaseWebDao {

	private static final String PATH_unregisterGcm               = "/alerts/unregisterGcm";
	private static final String PATH_registerGcm                 = "/alerts/registerGcm";
	/**
	 * The /ro paths serve the reads in getAlertSubscriptions and getAlertsSince, while adding and
	 * removing subscriptions go to the path without that prefix.
	 */
	private static final String PATH_alertSubscriptions_READ_ONLY= "/ro/alerts/alertSubscriptions";
    private static final String PATH_alertSubscriptions          = "/alerts/alertSubscriptions";
    private static final String PATH_prepopTeamSubs              = "/alerts/populateBreakingNewsSubscriptions";
	private static final String PATH_sendTest                    = "/alerts/sendTestAlert";
	private static final String PATH_alertEventsSince            = "/ro/alerts/eventsSince";
	private static final String PATH_alertNextAlertTime          = "/ro/alerts/nextAlertTime";

    /**
     * The platform value sent with the install's identifiers, resolved once when the class is
     * loaded.
     */
    private static final String ANDROID_PLATFORM = SocialPlatform.ANDROID.getUssPlatformName(); 

    /**
     * Gson of the MREST flavor, used here only to serialise the subscribe body.
     */
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    
    /**
     * Reuses the builder from getUnregisterGcmRequest and adds OAuth here, because that helper
     * leaves the auth types unset.
     */
    public void unregisterGcm(String registrationId) throws Exception {
        WebRequest.Builder<Void> wrb = getUnregisterGcmRequest(registrationId);
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        authWebLoader.get().loadOrFail(wrb.build());
    }
    
    public void unsubscribeFromAlerts(Collection<Long> subscriptionIds) throws Exception {
        // An empty collection sends nothing, so this method never issues a DELETE with an empty
        // subscriptionIds value.
        if (!subscriptionIds.isEmpty()) {
            // For ids 12 and 34 the query value is the two ids joined by StrUtl.JOINER_COMMA into
            // one string.
            String idsCommaSeparated = StrUtl.JOINER_COMMA.join(subscriptionIds);
            WebRequest.Builder<Void> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_alertSubscriptions);
            // Removal is a DELETE on the same path that subscribeToAlerts POSTs to, with the ids
            // passed as a query param.
            wrb.setMethod(WebRequest.MethodType.DELETE);
            wrb.addQueryParam("subscriptionIds", idsCommaSeparated);
            wrb.setContentTransformer(WebRequest.TRANSFORMER_responseNotImportant);
            wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
            authWebLoader.get().loadOrFail(wrb.build());
        }
    }

    public AlertCollectionMVO subscribeToAlerts(Collection<AlertAddMVO> alerts) throws Exception {
        AlertCollectionMVO mvo;
        // With nothing to add, this returns a fresh empty collection without a network call, so
        // this path still yields a non-null result.
        if (alerts.isEmpty()) {
            mvo = new AlertCollectionMVO();
        } else {
            // The body carries the platform, device id, the literal channel "GCM", the package
            // name and the alerts, and is then serialised to JSON with the MREST Gson.
            AlertsAddMVO alertsAdd = new AlertsAddMVO(ANDROID_PLATFORM, app.get().getDeviceId_2(), "GCM", app.get().getPackageName(), alerts);
            WebRequest.Builder<AlertCollectionMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_alertSubscriptions);
            wrb.setMethod(WebRequest.MethodType.POST);
            String postContent = gson.get().toJson(alertsAdd);
            wrb.setPostContent(postContent);
            // The breadcrumb sits in its own try so a tracking failure is only logged and the
            // subscription still goes ahead.
            try { SportTracker.leaveBreadCrumb(String.format("subscribeToAlerts data: %s", postContent)); } catch (Exception e) { SLog.e(e); }
            // The body is raw JSON rather than form params, so the content type is set explicitly.
            wrb.addHeader("Content-Type", "application/json");
            wrb.setContentTransformer(transformerHelper.get().forClass(AlertCollectionMVO.class));
            wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
            mvo = authWebLoader.get().loadOrFail(wrb.build()).getContent();
        }
        return mvo;
    }
    
    /**
     * Asks the server to fill in breaking news subscriptions for this install, and returns the
     * resulting team news model.
     */
    public AlertTeamNewsMVO prepopulateTeamNews() throws Exception {
        WebRequest.Builder<AlertTeamNewsMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_prepopTeamSubs);
        wrb.setMethod(WebRequest.MethodType.POST);
        wrb.addFormParam("appId", app.get().getPackageName());
        wrb.addFormParam("platform", ANDROID_PLATFORM);
        wrb.addFormParam("deviceId", app.get().getDeviceId_2());
        wrb.setContentTransformer(transformerHelper.get().forClass(AlertTeamNewsMVO.class));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        return authWebLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public AlertCollectionMVO getAlertSubscriptions() throws Exception {
        // Reads this install's subscriptions, identified by package name, platform and device id,
        // from the read-only path.
        WebRequest.Builder<AlertCollectionMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_alertSubscriptions_READ_ONLY);
        wrb.addQueryParam("appId", app.get().getPackageName());
        wrb.addQueryParam("platform", ANDROID_PLATFORM);
        wrb.addQueryParam("deviceId", app.get().getDeviceId_2());
        wrb.setContentTransformer(transformerHelper.get().forClass(AlertCollectionMVO.class));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        return authWebLoader.get().loadOrFail(wrb.build()).getContent();
    }
    
    /**
     * The alert matches of this install's subscriptions posted in the last secondsAgo seconds.
     */
    public Collection<AlertMatchMVO> getAlertsSince(long secondsAgo) throws Exception {
        WebRequest.Builder<List<AlertMatchMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_alertEventsSince);
        wrb.addQueryParam("appId", app.get().getPackageName());
        wrb.addQueryParam("platform", ANDROID_PLATFORM);
        wrb.addQueryParam("deviceId", app.get().getDeviceId_2());
        // secondsAgo is sent as given; for 3600 the server is asked for matches from the last
        // hour.
        wrb.addQueryParam("secondsAgo", secondsAgo);
        // An anonymous TypeToken subclass keeps the List<AlertMatchMVO> element type at runtime,
        // which a plain class literal cannot express.
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<List<AlertMatchMVO>>() {}));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        return authWebLoader.get().loadOrFail(wrb.build()).getContent();
    }

    public void registerGcm(String registrationId) throws Exception {
        // The locale comes from the app's current resource configuration and the timezone from the
        // JVM default. Both are read at call time, so each registration reports the settings in
        // effect then.
        Locale locale = app.get().getResources().getConfiguration().locale;
        WebRequest.Builder<Void> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_registerGcm);
        wrb.setMethod(WebRequest.MethodType.POST);
        wrb.addFormParam("platform", ANDROID_PLATFORM);
        wrb.addFormParam("appId", app.get().getPackageName());
        wrb.addFormParam("deviceId", app.get().getDeviceId_2());
        wrb.addFormParam("registrationId", registrationId);
        wrb.addFormParam("locale", locale.toString());
        wrb.addFormParam("timezone", TimeZone.getDefault().getID());
        wrb.setContentTransformer(WebRequest.TRANSFORMER_responseNotImportant);
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        authWebLoader.get().loadOrFail(wrb.build());
    }
    
    /**
     * Fires a test push for this install; the response is not read.
     */
    public void sendTestAlert() throws Exception {
        WebRequest.Builder<AlertCollectionMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_sendTest);
        wrb.setMethod(WebRequest.MethodType.POST);
        wrb.addFormParam("appId", app.get().getPackageName());
        wrb.addFormParam("platform", ANDROID_PLATFORM);
        wrb.addFormParam("deviceId", app.get().getDeviceId_2());
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        authWebLoader.get().loadOrFail(wrb.build());
    }
    
    /**
     * Builds the unregister POST without any auth type; unregisterGcm adds OAuth before sending.
     */
    private WebRequest.Builder<Void> getUnregisterGcmRequest(String registrationId) {
        WebRequest.Builder<Void> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + PATH_unregisterGcm);
        wrb.setMethod(WebRequest.MethodType.POST);
        wrb.addFormParam("platform", ANDROID_PLATFORM);
        wrb.addFormParam("appId", app.get().getPackageName());
        wrb.addFormParam("deviceId", app.get().getDeviceId_2());
        wrb.addFormParam("registrationId", registrationId);
        wrb.setContentTransformer(WebRequest.TRANSFORMER_responseNotImportant);
        return wrb;
    }
}
