// Stand-in for the Facebook SDK's FacebookError (com.facebook.android.FacebookError), which no
// registry serves: an error answer of Facebook.
package com.facebook.android;

public class FacebookError extends RuntimeException {
    public FacebookError(String message) {
        super(message);
    }
}
