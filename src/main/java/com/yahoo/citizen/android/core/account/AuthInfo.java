package com.yahoo.citizen.android.core.account;

import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.user.TokenResponseMVO;

/**
 * The fan's server credentials, stored as JSON in the user prefs. An anonymous fan has a user id
 * and a password; once merged with a Yahoo account the server hands out no password.
 */
public class AuthInfo {

    private String userId;
    private String password;
    private String accessToken;

    public AuthInfo() {
    }

    public AuthInfo(final String userId, final String password, final String accessToken) {
        this.userId = userId;
        this.password = password;
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public boolean isMerged() {
        return StrUtl.isEmpty(password);
    }

    public void replaceToken(final TokenResponseMVO tokenResponse) {
        this.accessToken = tokenResponse.getAccess_token();
    }

    @Override
    public String toString() {
        return "AuthInfo [userId=" + userId + ", merged=" + isMerged() + "]";
    }
}
