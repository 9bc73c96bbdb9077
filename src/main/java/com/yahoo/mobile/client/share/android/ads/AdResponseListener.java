package com.yahoo.mobile.client.share.android.ads;

/**
 * Both callbacks carry the sectionId, so one listener can tell apart responses for several
 * sections.
 */
public interface AdResponseListener {
    /** The adResponse will never null */
    void onSuccess(String sectionId, AdResponse adResponse);

    /** http server error if not other value is given */
    void onFailure(String sectionId, int errorCode, String errorMessage);
}
