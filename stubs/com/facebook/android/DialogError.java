// Stand-in for the Facebook SDK's DialogError (com.facebook.android.DialogError), which no registry
// serves: a sign-in dialog that could not load.
package com.facebook.android;

public class DialogError extends Throwable {
    public DialogError(String message, int errorCode, String failingUrl) {
        super(message);
    }
}
