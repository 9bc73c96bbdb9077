package com.yahoo.mobile.client.share.account;

public class FetchMissingCredentials {
    public FetchMissingCredentials() {
    }
    public FetchMissingCredentials(AccountManager p0) {
    }
}
