/*
 * Fallback MessagingRequestCallback that only logs. A success is logged at debug level, and only
 * when debug logging is on; a failure is logged as a warning carrying the request type, topic and
 * message.
 */
package com.yahoo.mobile.ysports.extern.messaging;

import com.yahoo.citizen.common.SLog;

public class DefaultRequestCallback implements MessagingRequestCallback
{    
    @Override
    public void onSuccess(MessagingRequest request)
    {
        if (SLog.isDebug())
        {
            SLog.d("Successful %s action for %s", request.getRequestType(), request.getTopic());
        }
    }
    
    @Override
    public void onFail(MessagingRequest request, String msg)
    {
        SLog.w("Failed %s action for %s, msg=%s", request.getRequestType(), request.getTopic(), msg);
    }
}
