/*
 * Runs one account login off the main thread and reports the outcome to a listener, telemetry,
 * analytics and, when the context is a BaseLoginActivity, that screen. AccountLoginTask is a thin
 * facade over a private LoginTask, an AsyncTask built once per instance, so each instance can
 * start one login. The LoginTask constructor records the current active account and starts a
 * telemetry session before any work is queued. doInBackground calls createOrUpdateAccount with a
 * LoginParameter, can run a command first, and for error codes 1212 or 1235 retries with a YID
 * fetched on a side thread. onPostExecute or onCancelled then act on the fields doInBackground
 * left behind.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;
import android.os.AsyncTask;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginErrorException;
import com.yahoo.mobile.client.share.account.AccountLoginHelper.LoginState;
import com.yahoo.mobile.client.share.account.AccountManager.Account;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.TelemetrySession;
import com.yahoo.mobile.client.share.activity.BaseLoginActivity;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A login task helper that runs the login in the background and reports the result to the listener and the UI.
 */
public class AccountLoginTask {

    private static final String TAG = AccountLoginTask.class.getSimpleName();

    /**
     * Values double as tracking labels through toString, and those labels are compared with
     * mTrackingLoginMethod in LoginTask.
     */
    public enum LoginMethod {
        UNAMEPWD, PWD, SINGLETAP, SLC_AEA, SLC_VOICE, SLC_SMS, SLC_PWQA, ZERO_TAP, ACCOUNT_KEY;

        public String toString() {
            // The SLC_* values match no case and fall through the empty default, so they keep this
            // initial label; for example SLC_SMS.toString() returns signin_userpwd, the same as
            // UNAMEPWD.
            String trackingMethod = "signin_userpwd";
            switch (this) {
                case UNAMEPWD:
                    trackingMethod = "signin_userpwd";
                    break;
                case PWD:
                    trackingMethod = "signin_pwd";
                    break;
                case SINGLETAP:
                    trackingMethod = "signin_onetap";
                    break;
                case ZERO_TAP:
                    trackingMethod = "signin_zerotap";
                    break;
                case ACCOUNT_KEY:
                    trackingMethod = "signin_accountkey";
                    break;
                default:
            }
            return trackingMethod;
        }
    };

    /**
     * Struct passed to {@link ILoginTask#doLogin(Object, IAccountLoginListener)}.
     */
    public static class LoginParameter {

        /** Username */
        private String mUsername;

        /** Password */
        private String mPassword;

        /**ALL of the login params passed from the app */
        private String mLoginParam;

        /**
         * True if renew login parameters, false for normal login.
         */
        private boolean mIsRenew;

        /** True if current login uses ZeroTap */
        private boolean mIsZeroTap;

        /** Login Method for tracking purpose */
        private String mTrackingLoginMethod;

        /** Maps a non-YID account name to a YID */
        private IExchangeYid mExchangeYidInterface;

        /**
         * Only stores the values; oauthNewResponseString becomes mLoginParam and loginMethod
         * becomes mTrackingLoginMethod. LoginTask reads these private fields directly, which Java
         * allows between classes nested in the same outer class.
         */
        public LoginParameter(String username, String password, String oauthNewResponseString,
                boolean isRenew, boolean isZeroTap, String loginMethod,
                IExchangeYid exchangeYidInterface) {
            mUsername = username;
            mPassword = password;
            mLoginParam = oauthNewResponseString;
            mIsRenew = isRenew;
            mIsZeroTap = isZeroTap;
            mTrackingLoginMethod = loginMethod;
            mExchangeYidInterface = exchangeYidInterface;
        }
    }

    /**
     * LoginTask implements this and passes itself to createOrUpdateAccount through it, matching
     * the ILoginTask parameter of IAccount.login.
     */
    interface ILoginTask {

        void doLogin(Object loginParam, IAccountLoginListener listener);

        /**
         * Same as doLogin, except command runs on the background thread just before the login and
         * the task goes on the serial executor.
         */
        void doLoginAfterCmd(Object loginParam, IAccountLoginListener listener, Runnable command);

        /**
         * Returns whether the login process was cancelled.
         * 
         * @return True if login process was cancelled.
         */
        boolean isLoginCancelled();

        /**
         * Cancels an in process login task.
         */
        void cancelLogin();
    }

    /**
     * Each AccountLoginTask wraps exactly one LoginTask, and an AsyncTask can execute at most
     * once.
     */
    ILoginTask mLoginTask;

    /**
     * Building this already snapshots the active account and opens telemetry inside LoginTask, so
     * those side effects happen here, not at doLogin.
     */
    public AccountLoginTask(Context mContext) {
        mLoginTask = new LoginTask(mContext);
    }

    public void doLogin(Object loginParam, IAccountLoginListener listener) {
        mLoginTask.doLogin(loginParam, listener);
    }

    public void doLoginAfterCmd(Object loginParam, IAccountLoginListener listener, Runnable command) {
        mLoginTask.doLoginAfterCmd(loginParam, listener, command);
    }

    /**
     * cancel(true) may interrupt the background thread, and AsyncTask then calls onCancelled
     * instead of onPostExecute.
     */
    public void cancelLogin() {
        mLoginTask.cancelLogin();
    }

    private static class LoginTask extends AsyncTask<Object, Void, LoginState> implements
            ILoginTask {

        protected final Context mContext;

        protected String mUserName;

        private boolean mIsZeroTap;

        private String mTrackingLoginMethod;

        private IExchangeYid mExchangeYidInterface;

        private Thread mExchangeThread;

        /**
         * Written by the exchange thread and read after a join that may time out, so the read can
         * race the write; volatile makes a finished write visible.
         */
        private volatile String mExchangedYid;

        /**
         * Set on the calling thread before execution and read in onPostExecute on the main thread.
         */
        private IAccountLoginListener mListener;

        protected String mErrorMessage;

        /**
         * Set only when a LoginErrorException is caught; after a success it stays 0 and
         * mErrorMessage stays null.
         */
        protected int mErrorCode;

        /**
         * Stores the current active account as the last active one so LoginStateManager.onSignedIn
         * can later compare it with the account that signs in; in single-user configuration a
         * different name triggers onSwitchAccounts.
         */
        public LoginTask(Context context) {
            super();
            mContext = context;
            AccountManager lAccountMgr = AccountManager.getInstance(mContext);
            String lActiveAccountName = lAccountMgr.getCurrentActiveAccount();
            lAccountMgr.getLoginStateManager().setLastActiveAccountName(lActiveAccountName);

            // Setup telemetry for login operation
            TelemetrySession.getInstance(mContext).start("asdk_login");
        }

        public void doLogin(Object loginParam, IAccountLoginListener listener) {
            mListener = listener;
            // The LoginParameter is the only param here, so doInBackground sees params.length 1
            // and runs no command.
            AccountUtils.runAsyncTask(this, loginParam);
        }

        public void doLoginAfterCmd(Object loginParam, IAccountLoginListener listener,
                Runnable command) {
            mListener = listener;
            // SERIAL_EXECUTOR starts this only after tasks queued earlier on it finish; passing
            // command as a second param is what makes doInBackground run it.
            executeOnExecutor(SERIAL_EXECUTOR, loginParam, command);
        }

        public boolean isLoginCancelled() {
            return this.isCancelled();
        }

        public void cancelLogin() {
            this.cancel(true);
        }

        @Override
        protected LoginState doInBackground(Object... params) {

            // Cancelled before the work started; the returned value goes to onCancelled, not
            // onPostExecute.
            if (isCancelled()) {
                return LoginState.FAILURE;
            }
            // params[0] must be a LoginParameter or the cast throws ClassCastException.
            LoginParameter lLoginParam = (LoginParameter) params[0];
            // The command runs synchronously before the login and outside the try, so an exception
            // from it ends the task before the finally below is reached.
            if (params.length == 2) {
                Runnable lCmd = (Runnable) params[1];
                lCmd.run();
            }

            // The finally below starts the notify timer on every exit from this try, success or
            // error, and onPostExecute ends it.
            try {
                mUserName = lLoginParam.mUsername;
                mIsZeroTap = lLoginParam.mIsZeroTap;
                mTrackingLoginMethod = lLoginParam.mTrackingLoginMethod;
                mExchangeYidInterface = lLoginParam.mExchangeYidInterface;
                // The name-to-YID lookup runs alongside the first login attempt so its result may
                // be ready if that attempt fails; any exception from the lookup leaves
                // mExchangedYid null.
                if (mExchangeYidInterface != null) {
                    mExchangeThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                mExchangedYid =
                                        mExchangeYidInterface.getYidFromAlternativeName(mUserName);
                            } catch (Exception e) {
                                // Do nothing.
                            }
                        }
                    };
                    mExchangeThread.start();
                }
                LoginState loginState;

                // A LoginErrorException thrown here goes to the catch below with mUserName still
                // set to the typed name.
                loginState =
                        AccountManager.getInstance(mContext).createOrUpdateAccount(mUserName,
                                lLoginParam.mPassword, lLoginParam.mLoginParam,
                                lLoginParam.mIsRenew, this);
                return loginState;
            }

            catch (LoginErrorException lE) {

                // Only codes 1212 and 1235, and only when a lookup thread was started, get a
                // second attempt with the exchanged YID.
                if ((lE.getErrorCode() == 1212 || lE.getErrorCode() == 1235)
                        && mExchangeThread != null) {
                    try {
                        // If the exchanging name to YID thread is still working, wait for it.
                        // But no more than 10 seconds.
                        mExchangeThread.join(10000);
                        // If the join timed out or the lookup failed, the YID is empty and control
                        // falls through to report the first error.
                        if (!Util.isEmpty(mExchangedYid)) {
                            LoginState lRet =
                                    AccountManager.getInstance(mContext)
                                            .createOrUpdateAccount(mExchangedYid,
                                                    lLoginParam.mPassword,
                                                    lLoginParam.mLoginParam, lLoginParam.mIsRenew,
                                                    this);
                            // The account was stored under the YID; updateUserName gives it back
                            // the name the user typed.
                            if (lRet == LoginState.SUCCESS) {
                                IAccount lAccount =
                                        AccountManager.getInstance(mContext)
                                                .getAccountSynchronized(mExchangedYid);
                                // The login succeeded and alternative username is ready. Update the
                                // account
                                // using
                                // the original username.
                                lAccount.updateUserName(mUserName);
                            }

                            return lRet;
                        }
                    } catch (InterruptedException e) {
                        if (Log.sLogLevel <= android.util.Log.ERROR) {
                            Log.e(TAG, "Error logging in", e);
                        }
                    } catch (LoginErrorException e2) {
                        // The login fails.
                        mErrorCode = lE.getErrorCode();
                        // Both this branch and the code after the catch record lE, so a failed
                        // retry reports the first attempt's code and message; an interrupted join
                        // also falls through to report lE.
                        mErrorMessage = lE.getErrorMessage();
                    }
                }

                mErrorCode = lE.getErrorCode();
                mErrorMessage = lE.getErrorMessage();
                // 1260 maps to LIMITED_CAPABILITIES and every other code to FAILURE; onPostExecute
                // handles both on its failure path.
                if (mErrorCode == 1260) {
                    return LoginState.LIMITED_CAPABILITIES;
                } else {
                    return LoginState.FAILURE;
                }
            } finally {
                // Start timing the notification of the login result
                TelemetrySession.getInstance(mContext).beginTimedEvent("asdk_notify_ms");
            }
        }

        /**
         * Runs on the main thread, clears the account's login-task entry, then takes the success
         * or failure path; each ends the notify timer and finishes telemetry before calling the
         * listener, and the BaseLoginActivity update at the end runs for both.
         */
        @Override
        protected void onPostExecute(LoginState success) {
            super.onPostExecute(success);

            final AccountManager accountMgr = AccountManager.getInstance(mContext);
            accountMgr.clearLoginTaskForAccount(mUserName);
            TelemetrySession telemetrySession = TelemetrySession.getInstance(mContext);

            telemetrySession.addCustomParams("asdk_login_type", mTrackingLoginMethod);

            if (LoginState.SUCCESS.equals(success)) {

                EventParams params = new EventParams();
                params.addToStore("a_err", 1);
                params.addToStore("a_nitems", accountMgr.getAccountCount());
                params.addToStore("a_pro", "y");
                params.addToStore("a_bind", "y");
                params.addToStore("a_method", mTrackingLoginMethod);
                // ZERO_TAP logins are logged with false as the second logEvent argument, every
                // other method with true.
                if ((LoginMethod.ZERO_TAP.toString()).equals(mTrackingLoginMethod)) {
                    AccountUtils.logEvent("asdk_signin", false, params, 3);
                } else {
                    AccountUtils.logEvent("asdk_signin", true, params, 3);
                }

                if (this.shouldSetAccountActive(accountMgr)) {
                    accountMgr.setCurrentActiveAccount(mUserName);
                }

                // onSignedIn can fire onSwitchAccounts for the last active account recorded in the
                // constructor.
                accountMgr.setZeroTapStatus(mUserName, true);
                accountMgr.getLoginStateManager().onSignedIn(mUserName);

                telemetrySession.endTimedEvent("asdk_notify_ms");
                telemetrySession.finish();

                if (null != mListener) {
                    IAccount account = accountMgr.getAccountSynchronized(mUserName);
                    final String yId = account.getYID();
                    // Zero-tap logins report through onAutoLoginSuccess, others through
                    // onLoginSuccess, both with the account's YID.
                    if (mIsZeroTap) {
                        mListener.onAutoLoginSuccess(yId);
                    } else {
                        mListener.onLoginSuccess(yId);
                    }
                }

            } else {
                EventParams params;
                // Code 102 is logged as a cancel, not a sign-in failure; onCancelled shows this
                // same code.
                if (mErrorCode == 102) {
                    params = new EventParams();
                    params.addToStore("a_method", "cancel_signin");
                    AccountUtils.logEvent("asdk_cancel", true, params, 3);

                } else if (LoginState.FAILURE.equals(success)
                        || LoginState.LIMITED_CAPABILITIES.equals(success)) {
                    params = new EventParams();
                    params.addToStore("a_err", mErrorCode);
                    params.addToStore("a_nitems", accountMgr.getAccountCount());
                    params.addToStore("a_pro", "y");
                    params.addToStore("a_bind", "y");
                    params.addToStore("a_method", mTrackingLoginMethod);
                    if ((LoginMethod.ZERO_TAP.toString()).equals(mTrackingLoginMethod)) {
                        AccountUtils.logEvent("asdk_signin", false, params,
                                3);
                    } else {
                        AccountUtils.logEvent("asdk_signin", true, params,
                                3);
                    }
                }

                // For code 200 the message is parsed as JSON: a non-empty url string replaces
                // mErrorMessage so listeners get the redirect, while plain text or a missing url
                // key throws JSONException and the message becomes null.
                if (mErrorCode == 200) {
                    String lRedirectUrl = "";
                    boolean lIsPhoneRegAccount = false;
                    try {
                        JSONObject lErrorJSON = new JSONObject(mErrorMessage);
                        lRedirectUrl = lErrorJSON.getString("url");

                        if (!Util.isEmpty(lRedirectUrl)) {
                            lIsPhoneRegAccount = true;
                        }

                    } catch (JSONException ex) {
                        // Not a redirect error message; treat as regular token expiration.
                    }

                    // Token expiration
                    params = new EventParams();
                    if (lIsPhoneRegAccount) {
                        mErrorMessage = lRedirectUrl;
                        params.addToStore("a_method", "token_expiration_phonereg");
                    } else {
                        mErrorMessage = null;
                        params.addToStore("a_method", "token_expiration_regular");
                    }
                    AccountUtils.logEvent("asdk_token_expiration", false, params);
                }

                telemetrySession.endTimedEvent("asdk_notify_ms");
                // The code is sent as a string param whatever its value, including 0.
                telemetrySession.addCustomParams("asdk_error_code", String.valueOf(mErrorCode));
                telemetrySession.finish();

                // If this listener is also AccountManager's registered login listener, it is told
                // only for zero-tap FAILURE or LIMITED_CAPABILITIES, after which that registration
                // is reset; any other non-null listener is told of every failure.
                if (null != mListener && accountMgr.getLoginListener() == mListener) {
                    if (shouldNotifyAccountManagerListenerOnFailure(success)) {
                        mListener.onLoginFailure(mErrorCode, mErrorMessage);
                        accountMgr.resetLoginListener();
                    }
                } else if (null != mListener) {
                    mListener.onLoginFailure(mErrorCode, mErrorMessage);
                }
            }

            // Runs after the listener on both paths; on success it receives code 0 and a null
            // message.
            if (mContext instanceof BaseLoginActivity) {
                ((BaseLoginActivity) mContext).showLoginResult(success, mErrorCode, mErrorMessage);
            }
        }

        private boolean shouldNotifyAccountManagerListenerOnFailure(LoginState result) {
            return mIsZeroTap
                    && (LoginState.FAILURE.equals(result) || LoginState.LIMITED_CAPABILITIES
                            .equals(result));
        }

        /**
         * Logs the cancel and drops the login-task entry; if cancelled before doInBackground set
         * mUserName, these calls receive null.
         */
        @Override
        protected void onCancelled() {
            EventParams params = new EventParams();
            params.addToStore("a_method", "cancel_signin");
            AccountUtils.logEvent("asdk_cancel", true, params, 3);
            AccountManager.getInstance(mContext).clearLoginTaskForAccount(mUserName);
            Account account =
                    (Account) AccountManager.getInstance(mContext).getAccountSynchronized(mUserName);
            if (account.isLoggedIn()) {
                // Undoes a login that got as far as marking the account logged in; false asks
                // signOut not to clear stored account data.
                AccountManager.getInstance(mContext).signOut(mUserName, false);
            }

            if (mContext instanceof BaseLoginActivity) {
                ((BaseLoginActivity) mContext).showLoginResult(LoginState.FAILURE,
                        102, mContext.getString(R.string.account_login_cancelled));
            }
        }

        /**
         * Account-key logins never set the active account. Other non-zero-tap logins always do,
         * while a zero-tap login does only in single-user mode or when no account is active; for
         * example a zero-tap sign-in in multi-user mode with another account active leaves that
         * account active.
         */
        private boolean shouldSetAccountActive(AccountManager accountMgr) {
            return !mTrackingLoginMethod.equals(LoginMethod.ACCOUNT_KEY.toString())
                    && (!mIsZeroTap || accountMgr.isSingleUser() || Util
                            .isEmpty(accountMgr.getCurrentActiveAccount()));
        }
    }
}
