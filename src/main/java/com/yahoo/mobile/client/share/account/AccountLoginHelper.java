/*
 * Signs an account in through the credentials endpoint. fetchCredentials posts a request through
 * AccountNetworkAPI and turns each failure into a LoginErrorException with a code: an HTTP error,
 * an empty body, or a response that can't be parsed or is refused.
 * fetchCredentialsAndUpdateAccount calls it with an slcc and picks the account named in the
 * response. It falls back to the account given to the constructor when no name comes back, and
 * that account then completes the login with the response.
 */
package com.yahoo.mobile.client.share.account;

import android.content.Context;

import com.yahoo.mobile.client.share.account.model.CredentialsRequest;
import com.yahoo.mobile.client.share.account.model.CredentialsResponse;
import com.yahoo.mobile.client.share.account.model.exception.MembershipException;
import com.yahoo.mobile.client.share.accountmanager.AccountErrors;
import com.yahoo.mobile.client.share.accountmanager.AccountNetworkAPI;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.network.HttpConnException;
import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONException;

/**
 * Signs an account in: exchanges its token or an slcc at the credentials endpoint for cookies
 * and crumbs.
 */
public class AccountLoginHelper {

    private static final String TAG = "AccountLoginHelper";

    public enum LoginState {
        NOT_INITIALIZED,
        INITIALIZED,
        SUCCESS,
        FAILURE,
        SECOND_CHALLENGE,
        SCRUMB_FETCH,
        LIMITED_CAPABILITIES
    }

    /**
     * A sign in that failed with a server or network error code and message.
     */
    public class LoginErrorException extends Exception {
        private final int errorCode;
        private final String errorMessage;

        public LoginErrorException(int errorCode, String errorMessage) {
            super(errorMessage);
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        public int getErrorCode() {
            return errorCode;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    private final AccountNetworkAPI mNetworkAPI;
    private final Context mContext;
    /**
     * The account signed in when the response names no user.
     */
    private final AccountManager.Account mAccount;

    public AccountLoginHelper(AccountNetworkAPI networkAPI, Context context, AccountManager.Account account) {
        mNetworkAPI = networkAPI;
        mContext = context;
        mAccount = account;
    }

    /** Posts the request to the credentials endpoint and reads the answer. */
    public CredentialsResponse fetchCredentials(CredentialsRequest request) throws LoginErrorException {
        String body;
        try {
            body = mNetworkAPI.executePost(request.getRequestUrl(), null, "application/json",
                    request.getRequestBody(mContext).toString());
        } catch (HttpConnException e) {
            Log.e(TAG, "credentials request failed: " + e.getMessage());
            // The server's HTTP status is kept when there is one; a code of 0 or less means no
            // response arrived and is reported as ERROR_NETWORK. For example, a 401 stays 401.
            int code = e.getRespCode() > 0 ? e.getRespCode() : AccountErrors.ERROR_NETWORK;
            throw new LoginErrorException(code, e.getMessage());
        }
        // An empty body is reported as a network failure, not as a parse failure.
        if (Util.isEmpty(body)) {
            throw new LoginErrorException(AccountErrors.ERROR_NETWORK, "Empty credentials response");
        }
        try {
            return new CredentialsResponse(body);
        } catch (JSONException e) {
            // -1 marks failures that have no server or network code.
            throw new LoginErrorException(-1, "Unreadable credentials response");
        } catch (MembershipException e) {
            throw new LoginErrorException(-1, "Credentials refused");
        }
    }

    /**
     * Exchanges an slcc for credentials and signs the account it belongs to in.
     *
     * @return the signed in account
     */
    public AccountManager.Account fetchCredentialsAndUpdateAccount(String slcc) throws LoginErrorException {
        CredentialsResponse response = fetchCredentials(CredentialsRequest.createWithSlcc(slcc));
        // The user name is preferred, and the yid is used only when the user name is empty.
        String name = !Util.isEmpty(response.getUsername()) ? response.getUsername() : response.getYid();
        AccountManager.Account account = mAccount;
        if (!Util.isEmpty(name)) {
            // The account is looked up by the name in the response, so the credentials go to the
            // account they belong to rather than to the one passed in.
            account = (AccountManager.Account) AccountManager.getInstance(mContext).getAccountSynchronized(name);
        }
        LoginState state = account.completeLogin(response);
        // Only FAILURE throws; any other state, such as SECOND_CHALLENGE, returns the account to
        // the caller.
        if (state == LoginState.FAILURE) {
            throw new LoginErrorException(-1, "Sign in failed");
        }
        return account;
    }
}
