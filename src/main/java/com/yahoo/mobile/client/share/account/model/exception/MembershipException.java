package com.yahoo.mobile.client.share.account.model.exception;

/**
 * The membership service refused the credentials it was sent.
 */
public class MembershipException extends Exception {

    public MembershipException() {
    }

    public MembershipException(String message) {
        super(message);
    }
}
