package com.yahoo.mobile.client.share.activity;

public class ActionListener {
    public void onAction() {
    }
}
