/*
 * Hosts a paged account manager where the user can pick, sign into, add, create or remove
 * accounts, and it closes once a sign-in succeeds. onStart either fills the pager with the stored
 * accounts or, when there are none, goes straight to web sign-in. Tapping an account takes one of
 * three paths: switch at once when it is already logged in, run a background login task behind a
 * progress dialog when only a token exists, or open web sign-in prefilled with the name. Every
 * path ends in onSignInFinished, which dismisses the dialog, reports through the account manager's
 * callback manager and decides whether to close.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.android.snoopy.EventParams;
import com.yahoo.mobile.client.share.account.AccountLoginTask;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountLoginListener;
import com.yahoo.mobile.client.share.account.Result;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.CustomDialogHelper;
import com.yahoo.mobile.client.share.activity.ui.ManageAccountsViewPager;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Set;

/**
 * Activity that displays several fragments, each representing an account, in swipe-able screens.
 *
 * @see ManageAccountsAvatarFragment
 */
public class ManageAccountsActivity extends FragmentActivity
    implements ManageAccountsAddAccountAvatarFragment.AddAccountActionable,
    ManageAccountsAddAccountDetailsFragment.AddAccountActionable,
    ManageAccountsAvatarFragment.AvatarActionable,
    ManageAccountsDetailsFragment.DetailsActionable {

    ManageAccountsViewPager mManageAccountViewPager;
    private AccountManager mAccountManager;
    private ProgressDialog mProgressDialog;
    /**
     * Set in startLoginTask and nulled again in onSignInFinished; the progress dialog's cancel
     * listener reads it to stop the running login.
     */
    private AccountLoginTask mLoginTask;
    /**
     * Kept because onLoginFailure receives only an error code and a message, not the account it
     * was logging in.
     */
    private String mYidPendingLogin;
    /**
     * Each flag limits its linked-account toast to one showing per activity instance; onCreate
     * resets both to false.
     */
    private boolean mNetworkUnavailableToastShown;
    private boolean mRequestFailureToastShown;

    private IAccountLoginListener mLoginListener = new IAccountLoginListener() {

        @Override
        public void onLoginFailure(final int errorCode, String url) {

            // Each group of codes opens a different dialog; any code not listed here is shown as a
            // long toast of the message string.
            switch(errorCode) {
                case 2300:
                case 2302:
                case 2304:
                    AlertUtils.showErrorDialog(ManageAccountsActivity.this, url);
                    break;

                case 2303:
                case 2306:
                    AlertUtils.showNetworkAuthenticationDialog(ManageAccountsActivity.this);
                    break;

                case 2301:
                    AlertUtils.showAirplaneModeDialog(ManageAccountsActivity.this);
                    break;

                case 100:
                case 200:
                    // The session-expired dialog is built only while the activity is not
                    // finishing.
                    if (! isFinishing()) {
                        handleSessionExpire(url, mYidPendingLogin);
                    }
                    break;

                default:
                    Toast.makeText(ManageAccountsActivity.this, url, Toast.LENGTH_LONG).show();
                    break;
            }

            // Runs after the chosen dialog; because the code is non-zero, the failure is reported
            // but the activity stays open so the user can retry or pick another account.
            onSignInFinished(mYidPendingLogin, errorCode);
        }

        @Override
        public void onLoginSuccess(String yid) {
            // Both success callbacks pass code 0, which finishes the activity with RESULT_OK.
            onSignInFinished(yid, 0);
        }

        @Override
        public void onAutoLoginSuccess(String yid) {
            onSignInFinished(yid, 0);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_accounts_activity);
        mManageAccountViewPager = (ManageAccountsViewPager)findViewById(R.id.account_pager);
        mAccountManager = AccountManager.getInstance(this);
        mNetworkUnavailableToastShown = false;
        mRequestFailureToastShown = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventParams params = new EventParams();
        // The screen-view event carries the number of stored accounts and is logged on every
        // start.
        params.put("a_nitems", mAccountManager.getAccountCount());
        AccountUtils.logScreenView("asdk_manage_accounts_screen", params, 3);
        Set<IAccount> accounts = mAccountManager.getAllAccounts();
        // With no stored accounts there is nothing to page through, so web sign-in opens at once
        // with no prefilled name.
        if (Util.isEmpty(accounts)) {
            launchWebSignIn(null);
        } else {
            mManageAccountViewPager.loadAccountsIfNeeded(accounts);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes any login progress dialog when the activity leaves the screen.
        dismissProgressDialog();
    }

    @Override
    public void onItemSelected(String name) {
        mManageAccountViewPager.setCurrentItem(name);
    }

    @Override
    public boolean isCurrentAccount(String name) {
        // Answers false when the pager has no current account; otherwise the user names must match
        // exactly.
        return mManageAccountViewPager.getCurrentAccount() != null &&
                mManageAccountViewPager.getCurrentAccount().getUserName().equals(name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode){
            // 921 is the request code that launchWebSignIn uses; the signed-in name comes back in
            // the account_yid extra.
            case 921:
                if (resultCode == RESULT_OK) {
                    final String signedInUser = data.getStringExtra("account_yid");
                    onSignInFinished(signedInUser, 0);
                } else if (resultCode == RESULT_CANCELED) {
                    final Set<IAccount> accounts = mAccountManager.getAllAccounts();
                    if (Util.isEmpty(accounts)) {
                        setResult(RESULT_CANCELED);
                        finish();
                    }
                }
                break;
            // 922 treats a successful result the same way as 921 but ignores cancellation.
            case 922:
                if (resultCode == RESULT_OK) {
                    final String signedInUser = data.getStringExtra("account_yid");
                    onSignInFinished(signedInUser, 0);
                }
                break;
        }
    }

    /**
     * A null or empty userName leaves out the account_yid extra, so the sign-in form is not
     * prefilled.
     */
    private void launchWebSignIn(String userName) {
        final Intent signinIntent = new Intent(this, SignInWebActivity.class);
        signinIntent.putExtra("signin_uri", AccountManager.getLoginUrl());
        signinIntent.putExtra("signin_method", "signin");
        if (! Util.isEmpty(userName)) {
            signinIntent.putExtra("account_yid", userName);
        }
        startActivityForResult(signinIntent, 921);
    }

    @Override
    public void onAccountKeyClicked(String name) {
        EventParams params = new EventParams();
        AccountUtils.logEvent("asdk_account_key_tapped", true, params, 3);
        // Looks the account up by name and lets it open its own authorization screen.
        IAccount account = mAccountManager.getAccountSynchronized(name);
        account.displayAuthorizationActivity(this);
    }

    @Override
    public void onSignInClicked(String name) {
        IAccount account = mAccountManager.getAccountSynchronized(name);
        EventParams params = new EventParams();
        AccountUtils.logEvent("asdk_switch_active_user", true, params, 3);
        // The order matters: a live login switches immediately, a stored token alone logs in in
        // the background, and an account with neither needs the full web flow.
        boolean hasCookies = account.isLoggedIn();
        boolean hasToken = !Util.isEmpty(account.getToken());
        if(hasCookies) {
            mAccountManager.setCurrentActiveAccount(name);
            onSignInFinished(name, 0);
        } else if (hasToken) {
            startLoginTask(name);
        } else {
            launchWebSignIn(name);
        }
    }

    @Override
    public void onRemoveAccountClicked(String name) {
        EventParams params = new EventParams();
        AccountUtils.logEvent("remove_account", true, params, 3);
        // If all accounts are removed, go to sign in screen
        if (mAccountManager.getAccountCount() == 1) {
            mManageAccountViewPager.removePage(1);
            launchWebSignIn(null);
        } else {
            // With more than one account, the pager animates the named account's page away and the
            // activity stays open.
            mManageAccountViewPager.animateRemovePage(name);
        }
    }

    /**
     * Records the pending name before starting so failure callbacks can report it, shows a
     * cancellable progress dialog, then logs in with the single-tap method.
     */
    private void startLoginTask(final String yid) {
        mLoginTask = new AccountLoginTask(this);
        mYidPendingLogin = yid;
        showProgressDialog(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling with back stops the task and reports code 102, which onSignInFinished
                // treats as a silent abort: nothing is notified and the activity stays open.
                mLoginTask.cancelLogin();
                onSignInFinished(yid, 102);
            }
        });
        AccountLoginTask.LoginParameter params = new AccountLoginTask.LoginParameter(yid, null,
                null, true, false,
                AccountLoginTask.LoginMethod.SINGLETAP.toString(),
                mAccountManager.getExchangeYidInterface());
        mLoginTask.doLogin(params, getLoginListener());
    }

    IAccountLoginListener getLoginListener() {
        return mLoginListener;
    }

    /**
     * Cancel only dismisses; OK reopens web sign-in prefilled with the expired account's name, and
     * back or a tap outside also dismisses.
     */
    private void handleSessionExpire(final String url, final String yid) {

        final Dialog customDialog = new Dialog(this);

        CustomDialogHelper.generateTwoButtonDialog(customDialog,
            getString(R.string.account_session_expired),
            getString(R.string.cancel),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                }
            },
            getString(R.string.account_ok),
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customDialog.dismiss();
                    launchWebSignIn(yid);
                }
            });

        customDialog.setCancelable(true);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.show();
    }

    void showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        mProgressDialog = new ProgressDialog(this, R.style.Theme_Account_Dialog);
        mProgressDialog.setTitle("");
        mProgressDialog.setMessage(getString(R.string.account_logging_into_yahoo));
        // Back cancels and fires the supplied listener, but touches outside the dialog do not.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setOnCancelListener(onCancelListener);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or it is already closed, so both onStop and
        // onSignInFinished can call it.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    private void onSignInFinished(String userName, int errorcode) {
        // A null name becomes an empty string, so the Result always carries a non-null user name.
        if (Util.isEmpty(userName)) {
            userName = "";
        }
        dismissProgressDialog();
        mLoginTask = null;
        // Code 0 notifies success, sets RESULT_OK and closes; 102 only cleans up; any other code
        // notifies the failure and keeps the activity open. For example, a cancelled token login
        // (102) leaves the pager showing and reports nothing.
        if (errorcode == 0) {
            mAccountManager.getCallbackManager().notify(new Result(Result.Type.SIGN_IN, errorcode, userName));
            setResult(RESULT_OK);
            finish();
        } else if (errorcode != 102){
            mAccountManager.getCallbackManager().notify(new Result(Result.Type.SIGN_IN, errorcode, userName));
        }
    }

    @Override
    public void linkedAccountError(int errorStringId, boolean unlink) {
        // Unlink errors toast every time: 0 selects the network-unavailable message and 1 the
        // unlink error; any other value shows nothing.
        if(unlink){
            if (errorStringId == 0) {
                showToast(R.string.account_unlink_account_network_unavailable_toast_message);
            } else if (errorStringId == 1) {
                showToast(R.string.account_linked_accounts_unlink_error_toast_message);
            }
        } else {
            // Other linked-account errors toast at most once per instance: 0 picks the
            // network-unavailable message, and 1 or 2 share the generic message and its flag.
            if (errorStringId == 0 && !mNetworkUnavailableToastShown) {
                showToast(R.string.account_linked_accounts_network_unavailable_toast_message);
                mNetworkUnavailableToastShown = true;
            } else if ((errorStringId == 1 || errorStringId == 2) && !mRequestFailureToastShown) {
                showToast(R.string.account_linked_accounts_generic_error_toast_message);
                mRequestFailureToastShown = true;
            }
        }
    }

    private void showToast(int resId) {
        // Uses the application context, so the toast is not tied to this activity.
        AlertUtils.showToast(getApplicationContext(), getString(resId));
    }

    @Override
    public void addAccount() {
        // Adding an account reuses the web sign-in flow with no prefilled name.
        launchWebSignIn(null);
    }

    @Override
    public void createAccountClicked() {
        // Sign-up is handed to the account manager, which receives this activity.
        mAccountManager.signUp(this);
    }
}
