package com.yahoo.citizen.vdata.data.v2.user;

import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;

/**
 * An OAuth session token as the auth service answers it. The token keys keep their wire names,
 * whatever naming the Gson in use applies to other fields.
 */
public class TokenResponseMVO extends BaseObject {
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("token_type")
    private String token_type;

    @SerializedName("expires_in")
    private int expires_in;

    @SerializedName("refresh_token")
    private String refresh_token;

    private String fanId;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    /**
     * Seconds from now until the token expires.
     */
    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getFanId() {
        return fanId;
    }

    @Override
    public String toString() {
        // The token itself is left out so it never reaches the log.
        return "TokenResponseMVO [token_type=" + token_type + ", expires_in=" + expires_in + ", fanId=" + fanId + "]";
    }
}
