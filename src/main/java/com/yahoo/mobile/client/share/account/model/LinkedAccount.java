package com.yahoo.mobile.client.share.account.model;

public class LinkedAccount {
    public Object getEmail() {
        return null;
    }
    public String getSpid() {
        return null;
    }
    public boolean getType() {
        return false;
    }
}
