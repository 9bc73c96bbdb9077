/*
 * Shared base for login screens that run an AccountLoginTask and turn its result into an activity
 * result. onCreate gets the account manager, then calls initializeData, setActivityContentView and
 * initializeLayout in that order; initializeFields runs on every resume. A doLogin overload builds
 * a LoginParameter from mYid, mPassword and mAutoSignIn, and the task reports back through
 * showLoginResult, which routes to onLoginSuccess, onLoginError or onLimitedCapabilities. A
 * success either returns the yid to the caller or, when launched from settings, opens service
 * selection and finishes once it returns OK. When HIDE_ON_PAUSE is set, the window's decor view is
 * hidden while paused.
 */
package com.yahoo.mobile.client.share.activity;

import android.accounts.AccountAuthenticatorActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.account.AccountLoginHelper;
import com.yahoo.mobile.client.share.account.AccountLoginTask;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccountLoginListener;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.accountmanager.activity.AccountServiceSelectActivity;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base activity for sign in activity and zerotap sign in activity.
 *
 */
public abstract class BaseLoginActivity extends AccountAuthenticatorActivity {

    /** Hides the window while the activity is paused when the host configures it. */
    protected static final boolean HIDE_ON_PAUSE = ApplicationBase.getBooleanConfig(
            "ACCOUNT_HIDE_ON_PAUSE");

    protected AccountManager mAccountManager;
    protected String mYid;
    protected String mPassword;
    protected boolean mAutoSignIn = false;
    /**
     * True when the intent asked for the settings flow; it suppresses the login listener, zero-tap
     * marking and listener notification, and routes success to service selection.
     */
    protected boolean mLaunchFromSetting = false;

    /**
     * Read by onLoginSuccess: ACCOUNT_KEY logins skip returning a yid result.
     */
    protected AccountLoginTask.LoginMethod mLoginMethod = AccountLoginTask.LoginMethod.UNAMEPWD;
    protected Handler mHandler = new Handler();
    protected AccountLoginTask mLoginTask;
    protected ProgressDialog mProgressDialog;
    protected View mScreenLayout;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so subclasses refresh their fields on every resume before
        // the base resume work.
        initializeFields();
        if (HIDE_ON_PAUSE) {
            setDecorViewVisibility(View.VISIBLE);
        }
        YSNSnoopy.getInstance().activityOnResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (HIDE_ON_PAUSE) {
            // Hides the whole window while paused and onResume shows it again; the null checks
            // skip the call when there is no window or decor view.
            setDecorViewVisibility(View.GONE);
        }
        YSNSnoopy.getInstance().activityOnPause(this);
        super.onPause();
    }

    private void setDecorViewVisibility(final int visibility) {
        if (getWindow() != null && getWindow().getDecorView() != null) {
            getWindow().getDecorView().setVisibility(visibility);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            // Cancels a dialog still showing so it does not outlive the destroyed activity.
            mProgressDialog.cancel();
        }
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return super.onRetainNonConfigurationInstance();
    }


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountManager = AccountManager.getInstance(this);
        initializeData(savedInstanceState);
        setActivityContentView();
        initializeLayout();
    }

    protected void initializeData(final Bundle savedInstanceState) {
        // On recreation only the yid and password are read here; mLaunchFromSetting stays false
        // until onRestoreInstanceState sets it, which Android calls after onCreate.
        if (savedInstanceState != null) {
            mYid = savedInstanceState.getString("account_yid");
            mPassword = savedInstanceState.getString("account_password");
        } else {
            mYid = getIntent().getStringExtra("account_yid");
            mPassword = getIntent().getStringExtra("account_password");
            mLaunchFromSetting = getIntent().getBooleanExtra("account_launch_from_setting", false);
            // With hiding enabled, a dark window background shows in place of the hidden content
            // when launched from settings.
            if (HIDE_ON_PAUSE && mLaunchFromSetting) {
                final ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.account_background_dark));
                getWindow().setBackgroundDrawable(colorDrawable);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        outState.putBoolean("account_launch_from_setting", mLaunchFromSetting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        mLaunchFromSetting = savedInstanceState.getBoolean("account_launch_from_setting");
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Uses a 32-bit RGBA window surface.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    /**
     * @see android.app.Activity#onConfigurationChanged(Configuration)
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Disable the search key
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Returning true consumes the search key so it triggers nothing; onKeyUp does the same.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Disable the search key
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) return true;
        return super.onKeyUp(keyCode, event);
    }

    protected abstract void setActivityContentView();

    protected abstract void initializeFields();

    protected abstract void initializeLayout();

    protected void doLogin(final String pServiceName, final String pWssid) {
        // A new task is made per call and replaces the previous reference.
        mLoginTask = new AccountLoginTask(this);
        // no listener when launched from settings
        final IAccountLoginListener loginListener = mLaunchFromSetting ? null
                : mAccountManager.getLoginListener();
        // An empty or null password sends a null password with the flag set to true; otherwise the
        // password is sent with the flag false.
        if (Util.isEmpty(mPassword)) {
            final AccountLoginTask.LoginParameter parameter = new AccountLoginTask.LoginParameter(mYid, null,
                    pServiceName, true, mAutoSignIn, pWssid, AccountManager.getInstance(this).getExchangeYidInterface());
            mLoginTask.doLogin(parameter, loginListener);
        } else {
            final AccountLoginTask.LoginParameter parameter = new AccountLoginTask.LoginParameter(mYid, mPassword, pServiceName, false,
                    mAutoSignIn, pWssid, AccountManager.getInstance(this).getExchangeYidInterface());
            mLoginTask.doLogin(parameter, loginListener);
        }
    }

    /**
     * Passing loginMethod argument which tells what action to be taken after login.
     */
    protected void doLogin(final String pServiceName, final AccountLoginTask.LoginMethod loginMethod) {
        mLoginMethod = loginMethod;
        // The login method's string form is passed as the second argument, the same slot that
        // takes a wssid in the other overload.
        doLogin(pServiceName, mLoginMethod.toString());
    }

    protected void doLogin(final AccountLoginTask.LoginMethod loginMethod, final IAccountLoginListener loginListener) {
        mLoginMethod = loginMethod;
        mLoginTask = new AccountLoginTask(this);
        // No service name and a null password, with the flag true and the login method's string in
        // the wssid slot; the caller supplies the listener.
        final AccountLoginTask.LoginParameter parameter = new AccountLoginTask.LoginParameter(mYid, null,
                null, true, mAutoSignIn, loginMethod.toString(), AccountManager.getInstance(this).getExchangeYidInterface());
        mLoginTask.doLogin(parameter, loginListener);
    }

    public void showLoginResult(final AccountLoginHelper.LoginState pRetValue, final int pErrorCode, final String pErrorMessage) {
        // The dialog is cancelled and cleared only when the activity is not already finishing.
        if (!(isFinishing()) && mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }

        switch (pRetValue) {
            case SUCCESS:
                onLoginSuccess(pErrorMessage);
                break;
            case FAILURE:
                // A failure with error code 107 is handled as a success; every other failure code
                // goes to onLoginError.
                if (pErrorCode != 107) {
                    onLoginError(pErrorCode, pErrorMessage);
                } else {
                    onLoginSuccess(pErrorMessage);
                }
                break;
            case LIMITED_CAPABILITIES:
                onLimitedCapabilities(pErrorMessage);
                break;
            // Any state not listed above is treated as an error.
            default:
                onLoginError(pErrorCode, pErrorMessage);
                break;
        }
    }

    protected void onLoginSuccess(String pErrorMessage) {
        // ACCOUNT_KEY logins clear the yid and return here, with no result set and no finish.
        if (mLoginMethod == AccountLoginTask.LoginMethod.ACCOUNT_KEY) {
            mYid = null;
        } else {
            // A non-empty message replaces mYid, so the value in the result comes from the login
            // response when it has one.
            if (!Util.isEmpty(pErrorMessage)) {
                mYid = pErrorMessage;
            }

            if (!mLaunchFromSetting) {
                // The normal flow marks zero-tap for this yid and hands it back with RESULT_OK.
                mAccountManager.setZeroTapStatus(mYid, true);

                Intent data = new Intent();
                data.putExtra("account_yid", mYid);
                setResult(RESULT_OK, data);
                finish();


            } else {
                final Intent syncIntent = new Intent(this, AccountServiceSelectActivity.class);
                syncIntent.putExtra("account_yid", mYid);
                // From settings, service selection opens with request 905 and onActivityResult
                // finishes this activity once it returns OK.
                startActivityForResult(syncIntent, 905);
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        //we are returning from services activity;
        // that means user has done with service selection;
        if (mLaunchFromSetting && requestCode == 905 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
        else if (requestCode == 910 && resultCode == RESULT_OK) {
            setResult( RESULT_OK, data);
            finish();
        }
    }

    protected void onForceWebVerify(final String verifyUrl) {
        final Intent newIntent = new Intent(this, SignUpActivity.class);
        // Opens SignUpActivity with request code extra 3 and the verify URL; onActivityResult does
        // not act on 922.
        newIntent.putExtra("request_code", 3);
        newIntent.putExtra("upgrade_url", verifyUrl);
        startActivityForResult(newIntent, 922);
    }

    protected abstract void onLoginError(int errorCode, String errorMessage);

    protected void onLimitedCapabilities(final String errorInfo){
        try {
            // Malformed JSON ends the activity with a cancelled result; missing keys become empty
            // strings through optString.
            JSONObject errorJO = new JSONObject(errorInfo);
            String userName = errorJO.optString("user_name");
            String url = errorJO.optString("url");

            IAccountManager accountMgr = AccountManager.getInstance(this);
            // Looks up the account by the user name from the JSON before the upgrade screen opens.
            accountMgr.getAccountSynchronized(userName);

            Intent intent = new Intent(this, SignUpActivity.class);
            // launch signup activity to upgrade the user.
            intent.putExtra("request_code", 2);
            intent.putExtra("upgrade_url", url);
            startActivityForResult(intent, 922);
        } catch (JSONException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    protected boolean shouldNotifiyListener() {
        IAccountLoginListener listener = mAccountManager.getLoginListener();
        // No listener, or the settings flow, means no notification; otherwise the intent's
        // "notify_listener" extra decides, defaulting to false.
        if (listener == null || mLaunchFromSetting) {
            return false;
        }
        return getIntent().getBooleanExtra("notify_listener", false);
    }
}
