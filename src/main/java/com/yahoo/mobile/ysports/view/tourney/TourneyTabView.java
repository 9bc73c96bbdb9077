package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.BracketWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.account.OnAuthChanged;
import com.yahoo.citizen.android.core.account.SAccount;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.tourneypickem.TourneyBracketController;
import com.yahoo.mobile.tourneypickem.data.TourneyConfigMvo;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.util.RefreshManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Map;

/**
 * Tab container that fetches the bracket config and shows either the upgrade view or the view for
 * the current bracket phase inside mFrame. Once valid content has been shown, later failures leave
 * it in place instead of replacing it with the error view.
 */
public class TourneyTabView extends BaseLinearLayout {

    // Default auto refresh frequency (if app config doesn't set it)
    private static final long DEFAULT_REFRESH_INTERVAL_MILLIS = 60000;

    private final Lazy<BracketWebDao> mBracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<RefreshManager> mRefreshManager = Lazy.attain(this, RefreshManager.class);
    private final Lazy<ScreenEventManager> mScreenEvents = Lazy.attain(this, ScreenEventManager.class);
    private OnAuthChanged mAuthListener;


    // Flag that specifies whether the user should be shown an error message or a previously shown tourneyTabView
    private boolean mIsShowingValidContent = false;

    // Nullable, make sure to check for null
    private Long mRefreshIntervalMillis = null;

    // The last phase - used to determine if the view needs to be updated
    private TourneyBracketController.BracketPhase mCurrentPhase = null;

    // The layout that is used to show other views
    private final FrameLayout mFrame;

    /**
     * Each auto-refresh tick renders without forcing. The phase view is rebuilt only when the
     * phase changes, but the upgrade view is rebuilt on every tick.
     */
    private final RefreshManager.RefreshTaskSimple refreshTask = new RefreshManager.RefreshTaskSimple() {
        @Override
        public void onRefresh(RefreshManager.RefreshType type, Object data) {
            render(false);
        }
    };

    public TourneyTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.default_frame_layout, this);
        mFrame = (FrameLayout) findViewById(R.id.frame);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Only show loading once
            if (mFrame.getChildCount() == 0) {
                // The frame keeps its children across detach and reattach, so a reattached tab
                // shows its last content rather than the loading view again.
                mFrame.addView(getLoadingView());
            }

            // Start auto refreshing
            if (mRefreshIntervalMillis != null) {
                // This stays null until the first render has finished. On the first attach, auto
                // refresh is started from onPostExecute; on later attaches it is started here.
                mRefreshManager.get().registerForAutoRefresh(refreshTask, mRefreshIntervalMillis, null, false);
            }

            // Register for auth changes in case the user signs in/out while on the tab
            mAuthListener = mAuth.get().subscribe(this, new OnAuthChanged() {
                @Override
                public void onAuthChanged(SAccount account, Exception exception, boolean isSilentSync) {
                    // Forced because signing in or out changes which phase three view is built,
                    // even though the phase itself stays the same.
                    render(true);
                }
            }, false);

        } catch (Exception e) {
            SLog.e(e);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Stop auto refreshing
        mRefreshManager.get().unregisterForAutoRefresh(refreshTask);

        // Stop listening for auth changes
        mAuth.get().unsubscribe(mAuthListener);

    }

    /**
     * Renders the current phase view
     * @param forceRefresh refresh the view even if the phase isn't changing
     */
    public void render(final boolean forceRefresh) {

        new AsyncTaskSafe<TourneyConfigMvo>() {

            @Override
            protected TourneyConfigMvo doInBackground(Map<String, Object> keyvals) throws Exception {
                // Runs off the main thread. Any exception is carried in the payload and rethrown
                // in onPostExecute.
                return mBracketWebDao.get().getBracketConfig();
            }

            @Override
            protected void onPostExecute(final Map<String, Object> keyvals, final AsyncPayload<TourneyConfigMvo> payload) {
                super.onPostExecute(keyvals, payload);

                // Refresh the view when the phase changes
                boolean error = false;
                // Stays at the default whenever the config cannot be read, so a failed fetch
                // re-registers the refresh at 60000 ms.
                long REFRESH_INTERVAL_MILLIS = DEFAULT_REFRESH_INTERVAL_MILLIS;
                View newView = null;
                try {
                    payload.rethrowIfHasException();
                    TourneyConfigMvo configData = payload.getData();

                    TourneyBracketController.BracketPhase phase = configData.getPhase();
                    // Converts seconds to milliseconds, e.g. 30 becomes 30000. The long literal
                    // keeps the product in long arithmetic.
                    REFRESH_INTERVAL_MILLIS = configData.getConfigAutoRefreshIntervalSecs() * 1000L;

                    // Show the upgrade view when the app must be updated
                    if (configData.isAppUpdateRequired()) {
                        newView = getTourneyUpgradeView();
                    } else if (shouldUpdateTabView(forceRefresh, phase)) {
                        // Recorded before the switch, so a phase that falls into the default
                        // branch also counts as current for later non-forced refreshes.
                        mCurrentPhase = phase;
                        switch (phase) {
                            case PHASE1_PreEdit:
                                newView = getTourneyPhaseOneTabView();
                                break;
                            case PHASE2_Edit:
                                newView = getTourneyPhaseTwoTabView();
                                break;
                            case PHASE3_PostEdit:
                                String gameKeyString = Integer.toString(configData.getGameKey());
                                newView = getTourneyPhaseThreeTabView(gameKeyString);
                                break;
                            default:
                                error = true;
                                break;
                        }
                    }
                } catch (Exception e){
                    SLog.e(e);
                    error = true;
                    // Don't return here in case we want to unregister
                    // and re-register with the refresh manager
                }

                // Runs even after an error, so the refresh schedule always follows the latest
                // interval.
                try {
                    // Re-register the automatic refresh when the interval is new or has changed
                    if (mRefreshIntervalMillis == null || REFRESH_INTERVAL_MILLIS != mRefreshIntervalMillis) {
                        mRefreshIntervalMillis = REFRESH_INTERVAL_MILLIS;
                        // Unregistering first means the task is never scheduled at both the old
                        // and the new interval.
                        mRefreshManager.get().unregisterForAutoRefresh(refreshTask);
                        if (getWindowToken() != null) {
                            mRefreshManager.get().registerForAutoRefresh(refreshTask, mRefreshIntervalMillis, null, false);
                        }
                    }
                } catch (Exception e) {
                    SLog.e(e);
                }

                // If any error occurred, show an error view
                if (error) {
                    // i.e. If the error occurred AFTER valid content was shown let that content continue to exist (do nothing)
                    // Otherwise show the data access error message
                    if (!mIsShowingValidContent) {
                        // Reached only while the loading or error view is showing, i.e. before any
                        // valid content.
                        replaceMainView(getErrorView());
                    }
                } else if (newView != null) {
                    replaceMainView(newView);

                    // The first time we show valid content, set the flag
                    // We should never be back to the loading view, only managing if we show valid content or an error
                    mIsShowingValidContent = true;
                }
            }

        }.execute();
    }

    /**
     * mFrame holds exactly one child at a time.
     */
    private void replaceMainView(View newView) {
        mFrame.removeAllViews();
        mFrame.addView(newView);
    }

    private View getTourneyPhaseOneTabView() {
        TourneyPhaseOneTabView tourneyTabView = new TourneyPhaseOneTabView(getContext(), null);
        tourneyTabView.render();
        return tourneyTabView;
    }

    private View getTourneyUpgradeView() {
        return new TourneyUpgradeView(getContext(), null);
    }

    private View getTourneyPhaseTwoTabView() {
        return new TourneyPhaseTwoTabView(getContext(), null);
    }

    private View getTourneyPhaseThreeTabView(final String gameKey) {
        BaseLinearLayout tourneyPhaseThreeTab;
        // The view is picked by sign-in state when it is built. Auth changes trigger a forced
        // render that rebuilds it.
        if (mAuth.get().isLoggedIn()) {
            TourneyPhaseThreeSignedInTabView signedInView =
                    new TourneyPhaseThreeSignedInTabView(getContext(), null);
            signedInView.render(gameKey);
            tourneyPhaseThreeTab = signedInView;
        } else {
            tourneyPhaseThreeTab = new TourneyPhaseThreeSignedOutTabView(getContext(), null);
        }

        return tourneyPhaseThreeTab;
    }

    private boolean shouldUpdateTabView(boolean forceRefresh, TourneyBracketController.BracketPhase newPhase) {
        // mCurrentPhase is null until a phase view is first built, so the first successful
        // non-upgrade fetch always builds a view unless its phase is null too.
        return forceRefresh || newPhase != mCurrentPhase;
    }

    private View getErrorView() {
        // Inflated without a parent; replaceMainView attaches it.
        return LayoutInflater.from(getContext()).inflate(R.layout.default_no_data_textview, null, false);
    }

    private View getLoadingView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.loading_component, null, false);
    }
}
