/*
 * Puts a web-based pick'em game behind sign-in and opens it in an in-app browser. After init sets
 * up the login button and hides the view, the hosting activity calls checkLogin. Signed-out users
 * see this view; signed-in users either start the game or, when returning from it, finish the
 * activity. Starting runs ConfigPickemTask, which clears web cookies, waits a second, restores the
 * account's cookies, reads the game URL from startup values, then opens the browser on the main
 * thread and marks the activity as started. If the task fails, the activity is closed the same
 * way.
 */
package com.yahoo.mobile.ysports.view.misc;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.game.soccer.WCupPickemActivity;
import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.SAccount;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.ymobileminibrowser.YMobileMiniBrowserActivity;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.Map;

public class WorldCupPickem320w extends BaseRelativeLayout {
    private final Lazy<WCupPickemActivity> mWCupPickemActivity;
    private final Lazy<GenericAuthService> mAuth;
    private final Lazy<ConfigsDao> mConfigsDao;
    /**
     * Obtained in onPreExecute and then used in doInBackground to write the account cookies, so
     * the two steps share it.
     */
    private CookieManager mCookieManager;
    private static final String WCUP_PICKEM_URL_KEY = "worldCupFantasyTabURL";
    /**
     * Fallback used when the startup values have no entry for WCUP_PICKEM_URL_KEY.
     */
    private static final String DEFAULT_WCUP_PICKEM_URL = "http://wc.fantasysports.example/";
    private final TextView mLoginButton;
    private final Lazy<StartupValuesManager> startupValuesManager;

    public WorldCupPickem320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        mWCupPickemActivity = Lazy.attain(this, WCupPickemActivity.class);
        mAuth = Lazy.attain(this, GenericAuthService.class);
        mConfigsDao = Lazy.attain(this, ConfigsDao.class);
        startupValuesManager = Lazy.attain(this, StartupValuesManager.class);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_world_cup_pickem_320w, this, true);
        mLoginButton = (TextView) findViewById(R.id.world_cup_pickem_button);
    }
    
    public void init() {
        mLoginButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mAuth.get().doLogin(null, false);
                } catch (Exception ex) {
                    // Errors from starting the login are logged and swallowed.
                    SLog.e(ex);
                }
            }
        });
        // Hidden until checkLogin decides whether a signed-out user needs the button.
        setVisibility(GONE);
    }

    public void checkLogin(boolean startedPickem) {
        try {
            if (mAuth.get().isLoggedIn()) {

                // Logged in
                setVisibility(GONE);

                // The flag tells whether this check follows a return from the browser; the
                // listener sets it after launching and finishPickem clears it.
                if (startedPickem) {
                    // Coming back from Pickem
                    finishPickem();
                } else {
                    // Start Pickem
                    launchPickemWebView();
                }
            } else {
                setVisibility(VISIBLE);
            }

        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    private void launchPickemWebView() {

        ConfigPickemTask task = new ConfigPickemTask(new ConfigPickemListener() {
            @Override
            public void onStartPickem(String worldCupFantasyTabURL) {

                WCupPickemActivity activity = mWCupPickemActivity.get();
                Sportacular app = (Sportacular) activity.getApplication();
                app.startActivity(activity, YCSIntent.newIntent(YMobileMiniBrowserActivity.getIntent(activity, worldCupFantasyTabURL)));
                // Set only after the browser has been started, so a failed launch leaves the flag
                // false.
                activity.setStartedPickem(true);
            }
        });
        task.execute();
    }

    private void finishPickem() {
        WCupPickemActivity activity = mWCupPickemActivity.get();
        // The flag is cleared before the activity is closed through its back-press handling.
        activity.setStartedPickem(false);
        // Finish activity
        activity.onBackPressed();
    }

    public interface ConfigPickemListener {
        void onStartPickem(String worldCupFantasyTabURL);
    }

    private class ConfigPickemTask extends AsyncTaskSimple<Void> {

        private final ConfigPickemListener mListener;
        private String mUrl = DEFAULT_WCUP_PICKEM_URL;

        public ConfigPickemTask(ConfigPickemListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            // Clear cookies before starting
            try {
                // createInstance must run before the CookieSyncManager.getInstance call in
                // doInBackground.
                CookieSyncManager.createInstance(getContext());
                mCookieManager = CookieManager.getInstance();
                // Clearing first means the browser starts from the account cookies set in
                // doInBackground rather than from earlier ones.
                mCookieManager.removeAllCookie();
            } catch (Exception e) {
                SLog.e(e);
            }
        }

        @Override
        protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
            // 1 second delay before setting cookies and loading the browser
            SystemClock.sleep(1000);

            // Put Y cookies back
            SAccount account = mAuth.get().getYahooAccount();
            String yCookie = account.getYCookie();
            String tCookie = account.getTCookie();
            String sslCookie = account.getSSLCookie();
            // Each cookie is set only when the account has it, and all three go under the same
            // domain.
            if (yCookie != null) {
                mCookieManager.setCookie("yahoo.com", yCookie);
            }
            if (tCookie != null) {
                mCookieManager.setCookie("yahoo.com", tCookie);
            }
            if (sslCookie != null) {
                mCookieManager.setCookie("yahoo.com", sslCookie);
            }
            CookieSyncManager.getInstance().sync();

            // Get URL
            mUrl = startupValuesManager.get().getStartupParamsValue(WCUP_PICKEM_URL_KEY, mUrl);
            return null;
        }

        @Override
        protected void onPostExecute(Map<String, Object> keyvals, final AsyncPayload<Void> payload) {

            try {
                // On failure the activity is finished first; the rethrow only brings the exception
                // to the log below.
                if (payload.hasException()) {
                    // Error
                    finishPickem();
                    payload.rethrowIfHasException();
                } else {
                    // Runs after doInBackground, so the listener gets the configured URL or the
                    // default.
                    mListener.onStartPickem(mUrl);
                }
            } catch (Exception ex) {
                SLog.e(ex);
            }
        }
    }
}
