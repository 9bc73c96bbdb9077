package com.yahoo.mobile.client.share.account.model;

/**
 * An account linked to a Yahoo account: a mailbox (type 0) or a social account (type 1).
 */
public class LinkedAccount {

    public static final int TYPE_MAILBOX = 0;
    public static final int TYPE_SOCIAL = 1;

    private final String email;
    private final String spid;
    private final int type;

    public LinkedAccount(String email, String spid, int type) {
        this.email = email;
        this.spid = spid;
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    /** @return the id of the stored credential, used to unlink it. */
    public String getSpid() {
        return spid;
    }

    public int getType() {
        return type;
    }
}
