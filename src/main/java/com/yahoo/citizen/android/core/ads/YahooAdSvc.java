/*
 * Deprecated service object that keeps the CoreActivity it was built with and defines
 * OnMASResponse, a callback taking a success flag and a MASResp.
 */
package com.yahoo.citizen.android.core.ads;

import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.MASResp;

@Deprecated
public class YahooAdSvc extends BaseObject {
    
    private CoreActivity ctx;
    
    public interface OnMASResponse {

        public void handleResponse(boolean success, MASResp resp);
    }
    
    public YahooAdSvc(CoreActivity ctx) {
        this.ctx = ctx;
    }

    public void retrieveAd(String spaceIdent, OnMASResponse cb) {}

    public CoreActivity getContext()  {
        return ctx;
    }
}
