package com.yahoo.mobile.client.share.account.model;

public class LinkedAccount {
    public String getEmail() {
        return null;
    }
    public String getSpid() {
        return null;
    }
    public int getType() {
        return 0;
    }
}
