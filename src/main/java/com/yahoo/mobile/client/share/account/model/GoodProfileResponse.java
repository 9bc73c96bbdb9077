/*
 * Parses a profile reply nested under query.results.profile into name, image, primary email and
 * membership fields. guid and image.imageUrl are required and throw JSONException when absent,
 * while the names and memberSince fall back to empty strings through optString. The emails value
 * is accepted either as an array of email objects or as a single bare object, and in both shapes
 * only an entry flagged primary supplies the email.
 */
package com.yahoo.mobile.client.share.account.model;

import com.yahoo.mobile.client.share.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Representation of the Good Profile API response.
 */
public class GoodProfileResponse {
    private String guid;
    private String firstName;
    private String lastName;
    private String imageUri;
    private String primaryEmail;
    /**
     * Raw text of memberSince, empty when the key is absent.
     */
    private String memberSince;

    public GoodProfileResponse(final String response) throws JSONException, IllegalArgumentException {
        if (response == null) {
            throw new IllegalArgumentException("response can't be null");
        }
        final JSONObject obj = new JSONObject(response);
        final JSONObject profileObj = obj.getJSONObject("query")
                .getJSONObject("results")
                .getJSONObject("profile");

        String lguid = profileObj.getString("guid");
        String lImageUrl = profileObj.getJSONObject("image").getString("imageUrl");
        String lFirstName = profileObj.optString("givenName");
        String lLastName = profileObj.optString("familyName");
        // Stays null when no email entry is flagged primary.
        String lPrimaryEmail = null;

        final JSONObject lEmailJSONObject = profileObj.optJSONObject("emails");

        // optJSONObject returns null both when emails is an array and when it is absent, so both
        // land here and optJSONArray then tells them apart.
        if (Util.isEmpty(lEmailJSONObject)) {
            // It's a proper JSONArray
            final JSONArray lEmailJSONArray = profileObj.optJSONArray("emails");
            if (!Util.isEmpty(lEmailJSONArray)) {
                // If several entries are flagged primary the last one wins, e.g. primaries at
                // index 0 and 2 leave the handle from index 2.
                for (int i = 0; i < lEmailJSONArray.length(); i++) {
                    JSONObject lEmail = lEmailJSONArray.optJSONObject(i);
                    if (!Util.isEmpty(lEmail) && lEmail.optBoolean("primary")) {
                        lPrimaryEmail = lEmail.optString("handle");
                    }
                }
            }
        } else {
            // Malformed JSONArray, only one JSONObject, and not in an
            // surrounding array
            if (lEmailJSONObject.optBoolean("primary")) {
                lPrimaryEmail = lEmailJSONObject.optString("handle");
            }
        }

        guid = lguid;
        firstName = lFirstName;
        lastName = lLastName;
        imageUri = lImageUrl;
        primaryEmail = lPrimaryEmail;
        memberSince = profileObj.optString("memberSince");
    }

    public String getGuid() {
        return guid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getMemberSince() {
        return memberSince;
    }
}
