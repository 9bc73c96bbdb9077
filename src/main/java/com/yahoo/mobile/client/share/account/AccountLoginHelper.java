package com.yahoo.mobile.client.share.account;

import android.accounts.Account;
import android.content.Context;
import com.yahoo.mobile.client.share.account.model.CredentialsRequest;
import com.yahoo.mobile.client.share.account.model.CredentialsResponse;
import com.yahoo.mobile.client.share.accountmanager.AccountNetworkAPI;

public class AccountLoginHelper {
    public AccountLoginHelper() {
    }
    public AccountLoginHelper(AccountNetworkAPI p0, Context p1, AccountManager.Account p2) {
    }
    public CredentialsResponse fetchCredentials(CredentialsRequest p0) {
        return null;
    }
    public Account fetchCredentialsAndUpdateAccount(String p0) {
        return null;
    }
    public static class LoginErrorException extends Exception {
        public LoginErrorException() {
        }
        public LoginErrorException(int p0, String p1) {
        }
        public int getErrorCode() {
            return 0;
        }
        public String getErrorMessage() {
            return null;
        }
    }
    public static class LoginState {
        public static AccountLoginHelper.LoginState FAILURE = null;
        public static final int INITIALIZED = 1;
        public static final String LIMITED_CAPABILITIES = "limited_capabilities";
        public static final String NOT_INITIALIZED = "not_initialized";
        public static final int SCRUMB_FETCH = 2;
        public static final int SECOND_CHALLENGE = 3;
        public static final int SUCCESS = 4;
        public Object name() {
            return null;
        }
        public static Object valueOf(String p0) {
            return null;
        }
    }
}
