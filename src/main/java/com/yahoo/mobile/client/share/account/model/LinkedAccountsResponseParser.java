package com.yahoo.mobile.client.share.account.model;

import org.json.JSONObject;

public class LinkedAccountsResponseParser {
    public static Object getLinkedAccountsListFromJson(String p0, JSONObject p1) {
        return null;
    }
}
