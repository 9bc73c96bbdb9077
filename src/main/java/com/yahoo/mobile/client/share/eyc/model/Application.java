/*
 * Parses one application service entry on top of the shared entity fields, adding a required OS
 * version, protocol, local-market flag and app ID, plus optional AppLocker data.
 */
package com.yahoo.mobile.client.share.eyc.model;

import com.yahoo.mobile.client.share.eyc.EYCException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * POJO that represents an Application from EYC
 */
public class Application extends AbstractEYCEntity {

    private final String osVersion;

    private final String appId;
    private final String productProtocol;
    private final boolean localMarket;
    private final AppLockerData appLockerData;

    public Application(final JSONObject json) throws EYCException {
        super(json);
        osVersion = readString(json, "OsVersion");

        productProtocol = readString(json, "ProductProtocol");
        // Only the exact string Yes counts as a local market; any other value, including yes,
        // gives false.
        localMarket = "Yes".equals(readString(json, "IsLocalMarket"));
        appId = readString(json, "AppID").trim();
        if (appId.length() == 0) {
            throw new EYCException("App has an empty ID");
        }

        // isNull is true both for a missing AppLocker key and for a JSON null, giving null data; a
        // value that is not an object throws instead.
        if (!json.isNull("AppLocker")) {
            try {
                appLockerData = new AppLockerData(json.getJSONObject("AppLocker"));
            } catch (JSONException e) {
                throw new EYCException("Can not parse the AppLocker specific data", e);
            }
        } else {
            appLockerData = null;
        }

    }

    public String getProductProtocol() {
        return productProtocol;
    }

    public String getAppId() {
        return appId;
    }

    public AppLockerData getAppLockerData() {
        return appLockerData;
    }
}
