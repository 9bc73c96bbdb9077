/*
 * Holds a user's name parts, nickname and nested profile image; no method here sets a field, so
 * getters return the stored values or null.
 */
package com.yahoo.citizen.vdata.data.v2.user;

import com.yahoo.citizen.common.BaseObject;

public class YahooUserProfileMVO extends BaseObject {
    private String familyName;
    private String givenName;
    private YahooProfileImageMVO image;
    private String nickname;

    public String getFamilyName() {
        return familyName;
    }

    public String getGivenName() {
        return givenName;
    }

    public YahooProfileImageMVO getImage() {
        return image;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        // Lists nickname before image, unlike the field order; the image prints through its own
        // toString.
        return "YahooUserProfileMVO [familyName=" + familyName + ", givenName=" + givenName + ", nickname=" + nickname
                + ", image=" + image + "]";
    }
}
