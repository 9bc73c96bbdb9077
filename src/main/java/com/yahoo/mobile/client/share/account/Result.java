package com.yahoo.mobile.client.share.account;

/**
 * The outcome of a sign in or sign out of a user, as given to the account callbacks.
 */
public class Result {

    public enum Type {
        SIGN_IN, SIGN_OUT
    }

    public final Type type;
    public final int resultCode;
    public final String username;

    public Result(Type type, int resultCode, String username) {
        this.type = type;
        this.resultCode = resultCode;
        this.username = username;
    }
}
