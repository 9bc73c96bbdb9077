/*
 * Holds one social alias of an author, with its type, URL and handle. These come either from the
 * constructor or from a JSON object read with the three key constants.
 */
package com.yahoo.doubleplay.model.content;

import com.yahoo.doubleplay.model.BaseModel;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.common.util.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorSocialAlias implements BaseModel {
    private static String KEY_TYPE = "type";
    private static String KEY_URL = "url";
    private static String KEY_HANDLE = "handle";

    private String aliasType;
    private String aliasUrl;
    private String aliasHandle;

    public AuthorSocialAlias() {

    }

    public AuthorSocialAlias(String aliasType, String aliasUrl, String aliasHandle) {
        super();
        this.aliasType = aliasType;
        this.aliasUrl = aliasUrl;
        this.aliasHandle = aliasHandle;
    }

    @Override
    public void fillFromJson(JSONObject jsonObjectAuthorSocialAlias) throws JSONException {
        if (null != jsonObjectAuthorSocialAlias) {
            try {
                aliasType = JsonUtils.getString(jsonObjectAuthorSocialAlias, KEY_TYPE);
                aliasUrl = JsonUtils.getString(jsonObjectAuthorSocialAlias, KEY_URL);
                aliasHandle = JsonUtils.getString(jsonObjectAuthorSocialAlias, KEY_HANDLE);
            } catch (Exception ex) {
                YCrashManager.logHandledException(ex);
            }
        }
    }

    public String getAliasType() {
        return aliasType;
    }

    public String getAliasUrl() {
        return aliasUrl;
    }

    public String getAliasHandle() {
        return aliasHandle;
    }
}
