/*
 * Serves the system AccountManager: onCreate builds one Authenticator, and onBind hands out its
 * binder only for the authenticator action, returning null for any other intent. Requests that
 * need the user, such as adding an account, confirming or updating credentials, or asking for a
 * token that is not stored, are answered with a bundle holding an Intent for SignInWebActivity.
 * The caller starts that activity, which carries the response object so it can report back. A
 * token that is already stored is returned directly with the account's name and type.
 */
package com.yahoo.mobile.client.share.accountmanager.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.accounts.NetworkErrorException;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.yahoo.mobile.client.share.activity.SignInWebActivity;

/**
 * Bound by the system for the app's Yahoo account type (declared with the
 * "android.accounts.AccountAuthenticator" action and res/xml/yahoo_account_authenticator.xml).
 * Adding or re-confirming an account opens the web sign-in; a stored token is returned as is.
 */
public class AccountAuthenticatorService extends Service {
    private Authenticator mAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Any other action gets no binder, so only account-manager binding reaches the
        // authenticator.
        if (AccountManager.ACTION_AUTHENTICATOR_INTENT.equals(intent.getAction())) {
            return mAuthenticator.getIBinder();
        }
        return null;
    }

    static final class Authenticator extends AbstractAccountAuthenticator {
        private final Context mContext;

        Authenticator(Context context) {
            super(context);
            // Keeps the application context so the service instance is not held by the
            // authenticator.
            mContext = context.getApplicationContext();
        }

        /**
         * Builds the KEY_INTENT bundle with the login url and the "signin" method; the yid extra
         * is added only when non-empty, so addAccount sends none, while the other paths pass
         * account.name.
         */
        private Bundle signInIntent(AccountAuthenticatorResponse response, String yid) {
            Intent intent = new Intent(mContext, SignInWebActivity.class);
            intent.putExtra("signin_uri", com.yahoo.mobile.client.share.account.AccountManager.getLoginUrl());
            intent.putExtra("signin_method", "signin");
            if (!TextUtils.isEmpty(yid)) {
                intent.putExtra("account_yid", yid);
            }
            // Passing the response lets the sign-in activity deliver a result or an error to the
            // waiting AccountManager caller.
            intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
            Bundle bundle = new Bundle();
            bundle.putParcelable(AccountManager.KEY_INTENT, intent);
            return bundle;
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) throws NetworkErrorException {
            return signInIntent(response, null);
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options)
                throws NetworkErrorException {
            return signInIntent(response, account.name);
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) throws NetworkErrorException {
            // peekAuthToken reads only the cached token and does not call back into an
            // authenticator; an empty or missing token sends the user to sign in again.
            String token = AccountManager.get(mContext).peekAuthToken(account, authTokenType);
            if (TextUtils.isEmpty(token)) {
                return signInIntent(response, account.name);
            }
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            // The token type string also serves as its label.
            return authTokenType;
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) throws NetworkErrorException {
            return signInIntent(response, account.name);
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features)
                throws NetworkErrorException {
            Bundle result = new Bundle();
            // True only when no features are asked for; any requested feature gives false, e.g.
            // {"x"} yields false.
            result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
            return result;
        }
    }
}
