package com.yahoo.mobile.client.share.account.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the credentials store's answer: {"credentials": [{"spid": ..., "email": ..., "type":
 * "mailbox"|"social"}, ...]}. The user's own address is left out.
 */
public class LinkedAccountsResponseParser {

    /** @return the linked accounts, or null when the answer can't be read. */
    public static List<LinkedAccount> getLinkedAccountsListFromJson(String userName, JSONObject response) {
        if (response == null) {
            return null;
        }
        JSONArray credentials = response.optJSONArray("credentials");
        if (credentials == null) {
            return null;
        }
        List<LinkedAccount> result = new ArrayList<LinkedAccount>();
        for (int i = 0; i < credentials.length(); i++) {
            JSONObject c = credentials.optJSONObject(i);
            if (c == null) {
                continue;
            }
            String email = c.optString("email", null);
            String spid = c.optString("spid", null);
            if (email == null || spid == null || email.equalsIgnoreCase(userName)) {
                continue;
            }
            int type = "social".equalsIgnoreCase(c.optString("type")) ? LinkedAccount.TYPE_SOCIAL : LinkedAccount.TYPE_MAILBOX;
            result.add(new LinkedAccount(email, spid, type));
        }
        return result;
    }
}
