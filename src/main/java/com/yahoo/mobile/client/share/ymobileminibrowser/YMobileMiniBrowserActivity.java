/*
 * Hosts a WebView mini browser that is opened with the Intent from getIntent plus optional extras.
 * onCreate first applies the extras in inspectIntent: transition ids, result receiver, custom
 * cookies, the sharing flag and the session id. It then builds the toolbar and WebView, configures
 * the view in initWebView, and loads a URL or HTML in loadInWebView. The web view and chrome
 * clients call back here for progress, titles, page-timing telemetry and full-screen custom views,
 * which are shown in a separate container. Closing goes through prepareToFinish, and onStop
 * reports RESULT_OK to an optional ResultReceiver.
 */
package com.yahoo.mobile.client.share.ymobileminibrowser;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ZoomButtonsController;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.android.sharing.services.CopyToClipboardProvider;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.telemetry.Telemetry;
import com.yahoo.mobile.client.share.telemetry.TelemetryLog;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.client.share.ymobileminibrowser.utils.Analytics;
import com.yahoo.mobile.client.share.ymobileminibrowser.utils.TypefaceUtils;
import com.yahoo.mobile.client.share.ymobileminibrowser.web.GoldenGateCookie;
import com.yahoo.mobile.client.share.ymobileminibrowser.web.YMobileMiniBrowserWebChromeClient;
import com.yahoo.mobile.client.share.ymobileminibrowser.web.YMobileMiniBrowserWebClientCallback;
import com.yahoo.mobile.client.share.ymobileminibrowser.web.YMobileMiniBrowserWebViewClient;

import java.lang.reflect.Method;
import java.util.HashMap;

// This activity houses a web view where links can be opened, this will not open a full web browser.
public class YMobileMiniBrowserActivity extends FragmentActivity implements
        View.OnClickListener, YMobileMiniBrowserWebClientCallback {

    /**
     * Static, so once a reflective call fails, the flag stays false for every later instance in
     * the process and the lookup is not tried again.
     */
    private static boolean sWebViewPauseResume = true; // may fail on
                                                       // WebView.onResume()
    private static boolean sWebViewPauseResumeTimers = true; // may fail on
                                                             // WebView.onResumeTimers()

    private FrameLayout mCustomViewContainer;
    private TextView mPageTitle;
    private TextView mBackButton;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Set true by the first onPageFinished, so the page-load analytics event fires only once per
     * activity instance.
     */
    private boolean mFirstLoad = false;
    private TextView mShareButton;
    private ResultReceiver mResultReceiver;
    private TextView mDoneButton;

    /**
     * Comes from the "sid" extra; while null, the page and resource timing telemetry is skipped.
     */
    private String mSessionId;
    /**
     * Read from resources in loadInWebView; onProgressChanged compares the bar's progress against
     * it to reset and hide the bar.
     */
    private int progressBarMaxValue;

    /**
     * The animation ids stay 0 unless both the matching USE_ flag and id extras are passed, and 0
     * given to overridePendingTransition means no animation.
     */
    private boolean useFinishAnimation = false;
    private int mFinishExitAnimationId = 0;
    private int mFinishEnterAnimationId = 0;
    private int mStartExitAnimationId = 0;
    private int mStartEnterAnimationId = 0;

    /**
     * Maps a URL to the start time in ms recorded by onPageStarted; onPageFinished reads and
     * removes the entry.
     */
    private HashMap<String, Long> urlLoadDurations = new HashMap<String, Long>();
    private boolean mDisableSharing = false;
    private boolean mUseCustomCookies = false;

    /**
     * @param appContext Application context
     * @param url The URL to show in the mini browser
     * @return an intent to be used by the caller
     */
    public static Intent getIntent(final Context appContext, final String url) {
        // Only WEB_URL is set here, so callers add any other extras read by inspectIntent and
        // loadInWebView to the returned Intent before starting it.
        final Intent intent = new Intent(appContext.getApplicationContext(), YMobileMiniBrowserActivity.class);
        intent.putExtra("WEB_URL", url);
        return intent;
    }

    /**
     * Show either a URL, or the HTML specified below. Defaults to the HTML if both are provided.
     *
     * @param url The URL to show in the mini browser
     * @param html the HTML to show in the mini browser
     */
    private void loadInWebView(String url, String html) {
        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();

        // With neither value, the activity finishes, yet the progress bar lookup at the end of
        // this method still runs.
        if (Util.isEmpty(url) && Util.isEmpty(html)) {
            // Don't load anything if we don't have a url or an html string
            prepareToFinish();
        } else {

            // Both extras must be present. They are appended as a " name/version" token, for
            // example a default agent plus " App/2.3". The append string below is added with no
            // separator.
            if (b.containsKey("App_Name") && b.containsKey("App_Version")) {
                mWebView.getSettings().setUserAgentString(
                        mWebView.getSettings().getUserAgentString() + " " + intent.getStringExtra("App_Name")
                                + "/" + intent.getStringExtra("App_Version"));
            }
            if (b.containsKey("User_Agent_Append_String")) {
                mWebView.getSettings().setUserAgentString(
                        mWebView.getSettings().getUserAgentString() + intent.getStringExtra("User_Agent_Append_String"));
            }

            if (!Util.isEmpty(url)) {
                // Runs for the URL before any load call below, so it precedes the first request.
                GoldenGateCookie.setCookie(url);
            }

            if (!Util.isEmpty(html)) {
                if (!Util.isEmpty(url)) {
                    // HTML with a URL uses that URL as base and history URL so relative links
                    // resolve against it; HTML alone is loaded with no base.
                    mWebView.loadDataWithBaseURL(url, html, "text/html", "UTF-8", url);
                } else {
                    mWebView.loadData(html, "text/html", "UTF-8");
                }
            } else {
                if (b.containsKey("Referer")) {
                    String ref = intent.getStringExtra("Referer");
                    // The title shows the raw URL until onReceivedTitle replaces it with the page
                    // title.
                    mPageTitle.setText(url);
                    mWebView.loadUrl(url);
                    // add extra HTTP headers if Referer string is present
                    HashMap<String, String> mHashMap = new HashMap<String, String>();
                    mHashMap.put("Referer", ref);
                    mWebView.loadUrl(url, mHashMap);
                } else {
                    mPageTitle.setText(url);
                    mWebView.loadUrl(url);
                }
            }
            mWebView.requestFocus();
        }

        // The progress bar is looked up here rather than in onCreate. onProgressChanged and
        // onBackPressed use it, so this must have run first; it starts hidden.
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mProgressBar.setVisibility(View.GONE);
        progressBarMaxValue = getResources().getInteger(R.integer.progressBarMaxValue);
    }

    protected void inspectIntent(Intent intent) {

        if (intent != null) {

            Bundle extras = intent.getExtras();

            if (extras != null) {

                // Start transition ids are read only when this flag is present and true; a missing
                // id extra leaves its id at 0.
                if (extras.containsKey("USE_START_ANIMATION")) {

                    boolean useStartAnimation = extras.getBoolean("USE_START_ANIMATION");

                    if (useStartAnimation) {
                        if (extras.containsKey("START_ENTER_ANIMATION_ID")) {
                            mStartEnterAnimationId = extras.getInt("START_ENTER_ANIMATION_ID");
                        }
                        if (extras.containsKey("START_EXIT_ANIMATION_ID")) {
                            mStartExitAnimationId = extras.getInt("START_EXIT_ANIMATION_ID");
                        }
                    }
                }

                if (extras.containsKey("USE_FINISH_ANIMATION")) {

                    // The finish flag is kept in a field because prepareToFinish checks it later,
                    // at close time.
                    useFinishAnimation = extras.getBoolean("USE_FINISH_ANIMATION");

                    if (useFinishAnimation) {
                        if (extras.containsKey("FINISH_ENTER_ANIMATION_ID")) {
                            mFinishEnterAnimationId = extras.getInt("FINISH_ENTER_ANIMATION_ID");
                        }
                        if (extras.containsKey("FINISH_EXIT_ANIMATION_ID")) {
                            mFinishExitAnimationId = extras.getInt("FINISH_EXIT_ANIMATION_ID");
                        }
                    }
                }

                // Kept so that onStop can tell the caller when the activity finishes.
                if (extras.containsKey("Extra_Result_Receiver")) {
                    mResultReceiver = extras.getParcelable("Extra_Result_Receiver");
                }

                // The key's presence alone turns on custom-cookie mode, even with a null or empty
                // bundle, and onCreate then turns off cookie syncing in the web view client.
                mUseCustomCookies = extras.containsKey("USE_CUSTOM_COOKIES");
                if (mUseCustomCookies) {
                    Bundle cookiesBundle = extras.getBundle("USE_CUSTOM_COOKIES");
                    if (cookiesBundle != null) {
                        // Each bundle key is passed to CookieManager.setCookie as the URL, with
                        // its string value as the cookie; null values are skipped.
                        for (String key : cookiesBundle.keySet()) {
                            String value = cookiesBundle.getString(key);
                            if (value != null) {
                                CookieManager cookieManager = CookieManager.getInstance();
                                cookieManager.setCookie(key, value);
                            }
                        }
                    }
                }
                // Sharing stays on unless the extra is present and true.
                mDisableSharing = extras.getBoolean("Disable_Sharing", false);

                if (extras.containsKey("sid")) {
                    mSessionId = extras.getString("sid");
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView for it to apply to the
        // inflated views.
        setTheme(android.R.style.Theme_Light_NoTitleBar);
        super.onCreate(savedInstanceState);

        // This must run first: the transition, share button and web view client setup below all
        // read fields it sets.
        inspectIntent(getIntent());

        overridePendingTransition(mStartEnterAnimationId, mStartExitAnimationId);

        setContentView(R.layout.ymobile_mini_browser_layout);

        setProgressBarVisibility(false);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mPageTitle = (TextView) findViewById(R.id.title);

        mBackButton = (TextView) findViewById(R.id.back_button);
        mBackButton.setClickable(true);
        mBackButton.setOnClickListener(this);
        mBackButton.setVisibility(View.GONE);
        mBackButton.setTypeface(TypefaceUtils.getYahooIconTypeface(this));

        mDoneButton = (TextView) findViewById(R.id.done_button);
        mDoneButton.setText(getResources().getString(R.string.ymmb_done));
        mDoneButton.setOnClickListener(this);

        mShareButton = (TextView) findViewById(R.id.share_button);

        // A hidden share button gets no click listener, so onClick's share branch cannot be
        // reached.
        if (mDisableSharing) {
            mShareButton.setVisibility(View.GONE);
        } else {
            mShareButton.setTypeface(TypefaceUtils.getYahooIconTypeface(this));
            mShareButton.setOnClickListener(this);
        }

        mWebView = (WebView) findViewById(R.id.web_search_results);
        mCustomViewContainer = (FrameLayout) findViewById(R.id.custom_view_container);

        mWebView.setVisibility(View.VISIBLE);
        YMobileMiniBrowserWebViewClient webViewClient = new YMobileMiniBrowserWebViewClient(this);
        // Cookie syncing is turned off when the caller supplied its own cookies.
        webViewClient.setSyncCookies(!mUseCustomCookies);

        mWebView.setWebChromeClient(new YMobileMiniBrowserWebChromeClient(this));
        mWebView.setWebViewClient(webViewClient);

        initWebView();

        String url;
        // After recreation, the saved current URL replaces the launch URL. HTML_STRING is still
        // read from the intent, so any HTML is reloaded with the saved URL as its base.
        if (savedInstanceState != null && savedInstanceState.containsKey("RESUME_URL")) {
            url = savedInstanceState.getString("RESUME_URL");
        } else {
            url = getIntent().getStringExtra("WEB_URL");
        }

        loadInWebView(url, getIntent().getStringExtra("HTML_STRING"));
    }

    @SuppressLint("NewApi")
    private void initWebView() {

        // CookieSyncManager.getInstance throws unless createInstance has been called, so the
        // instance is created before the web view is set up.
        CookieSyncManager.createInstance(getApplicationContext());

        WebSettings ws = mWebView.getSettings();
        ws.setLightTouchEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setUseWideViewPort(true);
        ws.setDefaultFontSize(16);
        ws.setDefaultFixedFontSize(13);
        ws.setSaveFormData(true);
        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setPluginState(WebSettings.PluginState.ON);
        ws.setSupportMultipleWindows(false);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // Honeycomb and later keep pinch zoom but hide the on-screen buttons. Older versions reach
        // getZoomButtonsController by reflection, and a failure is only logged, so the buttons
        // then stay visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ws.setDisplayZoomControls(false);
        } else {
            // for older APIs, hide the controller on the container
            try {
                Method getZoomButtons = mWebView.getClass().getMethod("getZoomButtonsController");
                ZoomButtonsController zoomController = (ZoomButtonsController) getZoomButtons
                        .invoke(mWebView);
                // setting container visibility to be gone
                zoomController.getContainer().setVisibility(View.GONE);
            } catch (Exception e) {
                Log.e("YMobileMiniBrowserActivity", e.getMessage());
            }
        }

        ws.setGeolocationEnabled(true);
        ws.setGeolocationDatabasePath("/tmp/");
        ws.setNeedInitialFocus(false);
        ws.setAllowFileAccess(false);
        ws.setAppCacheEnabled(true);
        ws.setDatabaseEnabled(true);
        ws.setDomStorageEnabled(true);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);

        // From Lollipop, WebView rejects third-party cookies by default; they are accepted here
        // for this view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Analytics errors are caught so that they cannot break onStart.
        try {
            Analytics.logScreenView("mssdk_browser_screen", true);
        } catch (Exception e) {
            Log.e("YMobileMiniBrowserActivity", "Snoopy error", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only below Ice Cream Sandwich is the analytics SDK told about pause and resume here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            YSNSnoopy.getInstance().activityOnPause(this);
        }
        // The full-screen view is dismissed with its callback notified before the web view itself
        // is paused.
        hideFullScreenVideo(true);
        pauseWebView();
    }

    @Override
    protected void onStop() {
        // if finishing, notify the result receiver
        if (isFinishing() && mResultReceiver != null) {
            Bundle bundle = new Bundle();
            mResultReceiver.send(Activity.RESULT_OK, bundle);
        }
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            YSNSnoopy.getInstance().activityOnResume(this);
        }
        resumeWebView();
    }

    @Override
    protected void onDestroy() {
        // The web view is detached from its parent before destroy, so it is no longer in the view
        // hierarchy when destroyed.
        ViewParent parent = mWebView.getParent();

        if (parent instanceof ViewGroup) {
            ViewGroup wvgroup = ViewGroup.class.cast(parent);
            wvgroup.removeView(mWebView);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate as RESUME_URL, so a recreated activity reopens the page being
        // shown.
        outState.putString("RESUME_URL", mWebView.getUrl());
    }

    @Override
    public void onBackPressed() {
        // Back is handled in order: full-screen video, then page history, then closing. Only the
        // last case finishes the activity.
        if (isShowingFullScreenVideo()) {
            hideFullScreenVideo(true);
        } else if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mProgressBar.setVisibility(View.GONE);
            Analytics.logCloseComponentEvent();
            prepareToFinish();
            super.onBackPressed();
        }
    }

    void prepareToFinish() {
        // overridePendingTransition must follow finish() to set the exit transition.
        finish();
        if (useFinishAnimation) {
            overridePendingTransition(mFinishEnterAnimationId, mFinishExitAnimationId);
        }
    }

    @Override
    public void onProgressChanged(int newProgress) {
        // Brought to the front so that the bar draws over the web view.
        mProgressBar.bringToFront();

        // The back button's visibility follows the page history on every progress callback.
        if (mWebView.canGoBack()) {
            mBackButton.setVisibility(View.VISIBLE);
        } else {
            mBackButton.setVisibility(View.GONE);
        }

        // A bar left at max by the previous page is reset to 0, so the next load animates from the
        // start.
        if (mProgressBar.getProgress() == progressBarMaxValue) {
            mProgressBar.setProgress(0);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            synchronized (this) {
                // The bar only moves forward. At 40 with newProgress 70, it animates from 40 to 70
                // over 1 s; a later 30 while the bar reads 40 is ignored.
                if (mProgressBar.getProgress() < newProgress) {
                    Log.d("ProgressBar", "previous: " + mProgressBar.getProgress() + " | new: " + newProgress);
                    mProgressBar.setVisibility(View.VISIBLE);
                    ObjectAnimator fillAnimation = ObjectAnimator.ofInt(mProgressBar, "progress", newProgress);
                    fillAnimation.setDuration(1000);
                    fillAnimation.setInterpolator(new DecelerateInterpolator());

                    fillAnimation.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // once at 100%, fade out progress bar
                            if (mProgressBar.getProgress() == progressBarMaxValue) {
                                AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);
                                fadeAnimation.setDuration(500);
                                fadeAnimation.setInterpolator(new AccelerateInterpolator());
                                fadeAnimation.setFillAfter(true);

                                // hide the bar once the fade-out is done
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mProgressBar.clearAnimation();
                                        mProgressBar.setVisibility(View.GONE);
                                    }
                                }, 600);
                                mProgressBar.startAnimation(fadeAnimation);
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }
                    });

                    fillAnimation.start();
                }
            }
        } else {
            // Without ObjectAnimator, the value is set directly and the bar is hidden as soon as
            // it reaches max.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);

            if (mProgressBar.getProgress() == progressBarMaxValue) {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        final long endTime = System.currentTimeMillis();
        if (!mFirstLoad) {
            Analytics.logPageLoadEvent(url);
            mFirstLoad = true;
        }
        // telemetry on page load time
        if (null != mSessionId && urlLoadDurations.containsKey(url)) {
            final long startTime = urlLoadDurations.get(url);
            long gap = endTime - startTime;
            TelemetryLog.getInstance().logNetworkTime(mSessionId, null, "minibrowser", startTime, gap, url, -1, "-1", 0,
                    Telemetry.getNetworkType(YMobileMiniBrowserActivity.this));
            urlLoadDurations.remove(url);
        }
    }

    @Override
    public void onLoadResource(String url) {
        // telemetry on loading resource
        if (null != mSessionId) {
            // Resource loads are logged with a start time only; -1 is passed where a duration
            // goes.
            final long startTime = System.currentTimeMillis();
            TelemetryLog.getInstance().logNetworkTime(mSessionId, null, "minibrowser", startTime, -1, url, -1,
                    "-3", 0, Telemetry.getNetworkType(YMobileMiniBrowserActivity.this));
        }
    }

    @Override
    public void onPageStarted(String url) {
        // record page start time for telemetry
        if (null != mSessionId) {
            final long startTime = System.currentTimeMillis();
            // A repeated start for the same URL overwrites the earlier time.
            urlLoadDurations.put(url, startTime);
            TelemetryLog.getInstance().logNetworkTime(mSessionId, null, "minibrowser", startTime, -1, url, -1, "-1", 0,
                    Telemetry.getNetworkType(YMobileMiniBrowserActivity.this));
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        if (mPageTitle != null) {
            mPageTitle.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mBackButton) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                Analytics.logHistoryBackEvent();
            } else {
                // onHideCustomView passes false, so any custom view callback is not notified
                // before closing.
                onHideCustomView();
                Analytics.logCloseComponentEvent();
                prepareToFinish();
            }
        } else if (v == mShareButton) {
            shareWebPage();
        } else if (v == mDoneButton) {
            onHideCustomView();
            Analytics.logCloseComponentEvent();
            prepareToFinish();
        }
    }

    private void shareWebPage() {
        // The current URL and title are used, and the title serves as both title and subject.
        String origlink = mWebView.getUrl();
        String subj = mWebView.getTitle();

        ShareItemBean item = new ShareItemBean();
        item.setTitle(subj);
        item.setURL(origlink);
        item.setSubject(subj);

        ShareDialogFragment mShareDialog = ShareDialogFragment.newInstance(item);
        mShareDialog.registerServiceProvider(new CopyToClipboardProvider());
        mShareDialog.show(getSupportFragmentManager(), "share");
        Analytics.logShareEvent();
    }

    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // When a custom view is replaced, the old one is removed without notifying its callback,
        // and the new callback takes its place.
        if (isShowingFullScreenVideo()) {
            hideFullScreenVideo(false);
        }
        mCustomViewCallback = callback;
        showFullScreenVideo(view);
    }

    @Override
    public void onHideCustomView() {
        if (isShowingFullScreenVideo()) {
            hideFullScreenVideo(false);
        }
    }

    private void showFullScreenVideo(View v) {
        // show playing full screen video
        mCustomViewContainer.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCustomViewContainer.setVisibility(View.VISIBLE);
    }

    private boolean isShowingFullScreenVideo() {
        // Container visibility is the only state that marks full-screen mode.
        return (mCustomViewContainer.getVisibility() == View.VISIBLE);
    }

    private void hideFullScreenVideo(boolean wasCustomViewRemoved) {
        // The callback is notified only when true, as from back and onPause, not when the chrome
        // client itself asks to hide. In every case the callback is cleared and the container is
        // emptied and hidden.
        if (wasCustomViewRemoved && mCustomViewCallback != null) {
            mCustomViewCallback.onCustomViewHidden();
        }
        mCustomViewCallback = null;
        mCustomViewContainer.removeAllViews();
        mCustomViewContainer.setVisibility(View.GONE);
    }

    private void resumeWebView() {
        // Each method is looked up by reflection; an exception clears the matching static flag, so
        // it is skipped from then on.
        if (sWebViewPauseResume) {
            try {
                Method onResumeMethod = WebView.class.getMethod("onResume", (Class[]) null);
                onResumeMethod.invoke(mWebView);
            } catch (Exception e) {
                sWebViewPauseResume = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onResume() not found");
            }
        }
        if (sWebViewPauseResumeTimers) {
            try {
                Method onResumeTimersMethod = WebView.class.getMethod("onResumeTimers", (Class[]) null);
                onResumeTimersMethod.invoke(mWebView);
            } catch (Exception e) {
                sWebViewPauseResumeTimers = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onResumeTimers() not found");
            }
        }
    }

    private void pauseWebView() {
        if (sWebViewPauseResume) {
            try {
                Method onPauseMethod = WebView.class.getMethod("onPause", (Class[]) null);
                onPauseMethod.invoke(mWebView);
            } catch (Exception e) {
                sWebViewPauseResume = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onPause() not found");
            }
        }
        // The timer calls are guarded by their own flag, independent of onPause, so one lookup
        // failing does not disable the other.
        if (sWebViewPauseResumeTimers) {
            try {
                Method onPauseMethod = WebView.class.getMethod("onPauseTimers", (Class[]) null);
                onPauseMethod.invoke(mWebView);
            } catch (Exception e) {
                sWebViewPauseResumeTimers = false;
                Log.d("YMobileMiniBrowserActivity", "WebView.onPauseTimers() not found");
            }
        }
    }
}
