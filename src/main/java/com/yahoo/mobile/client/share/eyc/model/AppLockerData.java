/*
 * Holds an application's optional AppLocker values; an absent IconURL or Promotional key gives
 * null, and YMCClient.selectIconUrl prefers this IconURL over the logo URL.
 */
package com.yahoo.mobile.client.share.eyc.model;

import org.json.JSONObject;

public class AppLockerData {

    private final String promotional;

    private final String iconURL;

    public AppLockerData(JSONObject appLockerJSON) {
        super();
        promotional = appLockerJSON.optString("Promotional", null);
        iconURL = appLockerJSON.optString("IconURL", null);
    }

    public String getIconURL() {
        return iconURL;
    }

}
