/*
 * Stores an applications response from the EYC client in the shared result builder, then reports
 * through done that a response arrived. An error leaves the builder unchanged and reports false.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import com.yahoo.mobile.client.share.eyc.EYCException;
import com.yahoo.mobile.client.share.eyc.EYCListener;
import com.yahoo.mobile.client.share.eyc.model.Applications;

/**
 * Listen for the applications response from EYC.
 */
class EYCApplicationsListener extends AbstractEYCListener implements EYCListener<Applications> {

    public EYCApplicationsListener(EYCResultBuilder result,
                            EYCCallback callbacks,
                            String partner) {
        super(result, callbacks);
    }

    @Override
    public void onResponse(Applications response) {
        result.setApplications(response);
        done(true);
    }

    @Override
    public void onError(EYCException error) {
        done(false);
    }
}
