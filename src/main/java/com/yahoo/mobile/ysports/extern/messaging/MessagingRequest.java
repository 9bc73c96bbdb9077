/*
 * Pairs one MessagingTopic with a subscribe or unsubscribe action. MessagingManager builds these,
 * sends them to RTIPush and hands them back to callbacks. The topic and event-type getters read
 * through to the wrapped topic, so a request holding a null topic fails on those calls.
 */
package com.yahoo.mobile.ysports.extern.messaging;

public class MessagingRequest
{
    private final MessagingTopic mMessagingTopic;
    private final MessagingRequestType mRequestType;

    //
    // Hide ctor
    //
    MessagingRequest(MessagingTopic messagingTopic, MessagingRequestType requestType)
    {
        mMessagingTopic = messagingTopic;
        mRequestType = requestType;
    }

    public String getEventType()
    {
        return mMessagingTopic.getEventType();
    }

    public String getTopic()
    {
        return mMessagingTopic.getTopic();
    }

    public MessagingTopic getMessagingTopic()
    {
        return mMessagingTopic;
    }

    public MessagingRequestType getRequestType()
    {
        return mRequestType;
    }

    @Override
    public String toString()
    {
        return "MessagingRequest [mMessagingTopic=" + mMessagingTopic + ", mRequestType=" + mRequestType + "]";
    }

    public static enum MessagingRequestType
    {
        SUBSCRIBE, UNSUBSCRIBE
    }
}
