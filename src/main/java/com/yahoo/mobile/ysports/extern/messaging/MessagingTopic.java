/*
 * Value object pairing a push topic string with its event type. It is stored as JSON in prefs and
 * used as a set element during reconciliation. Equality and hashing use both fields, so the same
 * topic with a different event type counts as a different topic.
 */
package com.yahoo.mobile.ysports.extern.messaging;

import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;

import org.json.JSONObject;

public class MessagingTopic implements JSONSerializable
{
    private String mTopic;
    private String mEventType;
    
    /**
     * Leaves both fields null until fromJSON assigns them.
     */
    @Deprecated
    public MessagingTopic()
    {
        
    }
    
    public MessagingTopic(String topic, String eventType)
    {
        mTopic = topic;
        mEventType = eventType;
    }
    
    @Override
    public boolean fromJSON(JSONObject obj)
    {
        mTopic =  JSUtl.getString(obj, "mTopic", null);
        mEventType =  JSUtl.getString(obj, "mEventType", null);
        // Both fields are assigned even on failure. The result is false when either the topic or
        // the event type is missing or empty.
        return StrUtl.isNotEmpty(mTopic) && StrUtl.isNotEmpty(mEventType);
    }
    
    @Override
    public JSONObject toJSON()
    {
        JSONObject json = new JSONObject();
        // Uses the same keys fromJSON reads, so toJSON output round-trips.
        JSUtl.putString(json, "mTopic", mTopic);
        JSUtl.putString(json, "mEventType", mEventType);
        return json;
    }
    
    public String getTopic()
    {
        return mTopic;
    }
    
    public String getEventType()
    {
        return mEventType;
    }

    @Override
    public String toString()
    {
        return "MessagingTopic [mTopic=" + mTopic + ", mEventType=" + mEventType + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null field contributes 0. Combining event type then topic keeps the hash consistent
        // with equals.
        result = prime * result + ((mEventType == null) ? 0 : mEventType.hashCode());
        result = prime * result + ((mTopic == null) ? 0 : mTopic.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact-class check means an instance of a subclass is never equal to a
        // MessagingTopic.
        if (getClass() != obj.getClass())
            return false;
        MessagingTopic other = (MessagingTopic) obj;
        if (mEventType == null)
        {
            if (other.mEventType != null)
                return false;
        }
        else if (!mEventType.equals(other.mEventType))
            return false;
        if (mTopic == null)
        {
            if (other.mTopic != null)
                return false;
        }
        else if (!mTopic.equals(other.mTopic))
            return false;
        return true;
    }
}
