/*
 * Sets up Crittercism crash reporting for the app and wraps its handled-exception and breadcrumb
 * calls. onAppCreate runs init to build the shared config, then starts Crittercism only for builds
 * young enough per RTConf, with an app id chosen by build type, and attaches a username and
 * timezone and locale metadata. Non-release builds get a custom version name, while release builds
 * keep the library default. The static log and breadcrumb helpers call Crittercism directly and
 * need no instance.
 */
package com.yahoo.mobile.ysports.extern.critter;

import com.crittercism.app.Crittercism;
import com.crittercism.app.CrittercismConfig;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.RTConf;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SBuild;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

@AppSingleton
public class CrittercismHelper extends FuelBaseObject {

private static final String APP_ID_DEV = "YOUR_CRITTERCISM_APP_ID_DEV";

    private static final String APP_ID_DOGFOOD = "YOUR_CRITTERCISM_APP_ID_DOGFOOD";

private static final String APP_ID_PROD = "YOUR_CRITTERCISM_APP_ID_PROD";

    private static final String CRITTERCISM_METADATA_TIMEZONE = "timezone";
    private static final String CRITTERCISM_METADATA_LOCALE = "locale";

    /**
     * Built by init and read by doCrittercismAppLoad, so init must run first; until then it is
     * null.
     */
    private CrittercismConfig config;

    // Inject
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<RTConf> mRtConf = Lazy.attain(this, RTConf.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    /**
     * Unlike the breadcrumb helpers, this has no try, so any exception thrown by the library call
     * reaches the caller.
     */
    public static void log(Exception e){
        Crittercism.logHandledException(e);
    }

    protected void init() {
        config = new CrittercismConfig();
        config.setVersionCodeToBeIncludedInVersionString(false);
        config.setOptmzEnabled(false);
        // If getVersionName throws, as it does for a non-release build that is neither dogfood nor
        // debug, the warning is logged and the default version name stays.
        if(!SBuild.isRelease()){
            try{
                config.setCustomVersionName(getVersionName());
            }
            catch(Exception e){
                SLog.w(e);
            }
        }
    }

    private String getVersionName() throws Exception{
        String versionName;
        if(SBuild.isDogfood()) {
            // Dogfood names join the app version and version code with a dash, e.g. version 5.2
            // and code 140 give "5.2-140"; debug names use the build date as month and day instead
            // of the code.
            versionName = String.format("%s-%s", mApp.get().getAppVersion(), mApp.get().getVersionCode());
        }
        else if(SBuild.isDebug()){
            versionName = String.format("%s-%s", mApp.get().getAppVersion(), DateUtil.toString_MMDD(mApp.get().getBuildDate()));
        }
        else{
            throw new IllegalStateException("version name should be default for prod");
        }
        return versionName;
    }

    public void onAppCreate() {
        try {
            // init must come first because the config it builds is passed to
            // Crittercism.initialize; a failure in either step is logged as a warning and not
            // thrown out of app start-up.
            init();
            doCrittercismAppLoad();
        } catch (Exception e) {
            SLog.w(e);
        }
    }

    // Crittercism is only started for builds younger than the configured max age
    private void doCrittercismAppLoad() throws Exception {
        // The test is strict: with a max age of 30, a 29-day-old build starts Crittercism but a
        // 30-day-old one does not.
        int buildAgeDays = mApp.get().getBuildAgeInDays();
        if (buildAgeDays < mRtConf.get().getCrittercismMaxAgeDays()) {
            Crittercism.initialize(mApp.get(), getAppId(), config);
            // Username and metadata are set only after initialize, so a build too old to start
            // Crittercism sends neither.
            setUsername();
            setMetaData();
        }
    }

    private String getAppId(){
        if(SBuild.isDebug()) {
            return APP_ID_DEV;
        }
        else if(SBuild.isDogfood()) {
            return APP_ID_DOGFOOD;
        }
        else{
            return APP_ID_PROD;
        }
    }

    private void setUsername(){
        String username = getUsername();
        // getUsername returns null when it finds no usable id or fails, and then no username is
        // set.
        if(username != null){
            Crittercism.setUsername(username);
        }
    }

    private void setMetaData(){
        try {
            JSONObject metadata = new JSONObject();
            metadata.put(CRITTERCISM_METADATA_TIMEZONE, TimeZone.getDefault().getID());
            metadata.put(CRITTERCISM_METADATA_LOCALE, Locale.getDefault());
            Crittercism.setMetadata(metadata);
        }
        catch (Exception e) {
            SLog.w(e);
        }
    }

    // the username is the prefixed user id, falling back to the device id
    public final String getUsername() {
        try {
            // Logged-in ids get "Y_" and others "A_", e.g. logged-in id 123 becomes "Y_123"; the
            // prefix is only added to the account id, not to the email or device id fallbacks.
            String prefix = mAuth.get().isLoggedIn() ? "Y_" : "A_";
            String userId = mAuth.get().getUserId();
            if(StrUtl.isNotEmpty(userId)){
                userId = prefix + userId;
            }
            if(SBuild.isDebug() && StrUtl.isEmpty(userId)){
                userId = mApp.get().getEmail();
            }
            if (StrUtl.isEmpty(userId)) {
                userId = mApp.get().getDeviceId_2();
            }
            if (StrUtl.isNotEmpty(userId)) {
                // truncate ids longer than 32 characters
                if(userId.length() > 32){
                    // The result is at most 32 characters long.
                    userId = userId.substring(0, 32);
                }
                return userId;
            }
        } catch (Exception e) {
            // The exception is logged and the method falls through to return null, the same result
            // as finding no id.
            SLog.e(e);
        }

        return null;
    }

    public static void leaveBreadCrumb(String breadCrumb) {
        try {
            Crittercism.leaveBreadcrumb(breadCrumb);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void leaveBreadCrumb(Class<?> classToLeaveBreadCrumb) {
        leaveBreadCrumb(classToLeaveBreadCrumb, null);
    }

    public static void leaveBreadCrumb(Class<?> classToLeaveBreadCrumb, String contextMessage) {
        try {
            String className = classToLeaveBreadCrumb.getSimpleName();
            // With a null or empty context the crumb is just the simple class name; otherwise
            // MainActivity and "resume" give "MainActivity, context: resume".
            if(StrUtl.isEmpty(contextMessage)) {
                leaveBreadCrumb(className);
            }
            else{
                leaveBreadCrumb(String.format("%s, context: %s",className, contextMessage));
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }
}
