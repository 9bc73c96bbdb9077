/*
 * Receives the outcome of one MessagingRequest: either onSuccess, or onFail with the error
 * message.
 */
package com.yahoo.mobile.ysports.extern.messaging;

public interface MessagingRequestCallback
{
    public void onSuccess(MessagingRequest request);
    
    public void onFail(MessagingRequest request, String rawResult);
}
