/*
 * Hands a sites response to the shared EYCResultBuilder and then reports success to the callback;
 * any EYC error reports failure without storing anything.
 */
package com.yahoo.mobile.client.share.sidebar.eyc;

import com.yahoo.mobile.client.share.eyc.EYCException;
import com.yahoo.mobile.client.share.eyc.EYCListener;
import com.yahoo.mobile.client.share.eyc.model.Sites;

class EYCSitesListener extends AbstractEYCListener implements EYCListener<Sites> {

    public EYCSitesListener(EYCResultBuilder result, EYCCallback callbacks) {
        super(result, callbacks);
    }

    @Override
    public void onResponse(Sites response) {
        result.setSites(response);
        done(true);
    }

    @Override
    public void onError(EYCException e) {
        done(false);
    }
}
