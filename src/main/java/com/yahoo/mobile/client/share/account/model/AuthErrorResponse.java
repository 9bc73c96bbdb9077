/*
 * Parses a JSON error body, whose fields sit under an "error" object, into three strings read
 * through getters, returning null instead of throwing when the body cannot be parsed.
 */
package com.yahoo.mobile.client.share.account.model;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthErrorResponse {

    private String localizedMessage;
    private String errorId;
    private String message;

    public String getLocalizedMessage() {
        return localizedMessage;
    }

    public String getErrorId() {
        return errorId;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Creates the object from its JSON representation
     */
    public static AuthErrorResponse fromJson( String jsonString ) {

        AuthErrorResponse errorResponse = new AuthErrorResponse();

        try {
            // getJSONObject and getString throw JSONException on a missing key, so all three
            // fields are required; unparseable text or any missing field logs and yields null
            // rather than a partly filled object.
            JSONObject errorResponseObj = new JSONObject(jsonString).getJSONObject("error");

            errorResponse.localizedMessage = errorResponseObj.getString("localizedMessage");
            errorResponse.message = errorResponseObj.getString("message");
            errorResponse.errorId = errorResponseObj.getString("errorId");
        } catch (JSONException e) {
            Log.e("AuthErrorResponse", e.getLocalizedMessage());
            errorResponse = null;
        }

        return errorResponse;
    }


}
