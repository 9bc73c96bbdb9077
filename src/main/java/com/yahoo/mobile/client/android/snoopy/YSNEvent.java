package com.yahoo.mobile.client.android.snoopy;

import java.util.List;
import java.util.Map;

/**
 * An event object that stores several data points about the relevant details
 * surrounding the user action.
 */
public class YSNEvent {
    public final YSNSnoopy.YSNEventType mEventType;

    public final String mEventName;

    public final long mSpaceid;

    /**
     * Not final. The caller's map is stored as is, so later changes to it show in the event.
     */
    public Map<String, Object> mParams;

    /**
     * User Generated Flag
     * To mark if it is a user-generated event
     */
    public final boolean mFromUserInteraction;

    public final List<Map<String, String>> mLinkViews;

    public YSNEvent(final YSNSnoopy.YSNEventType eventType,
                    String eventName,
                    long spaceid,
                    Map<String, Object> params,
                    List<Map<String, String>> listLV,
                    boolean isUserGeneratedEvent) {

        this.mEventType = eventType;
        this.mEventName = eventName;
        this.mSpaceid = spaceid;
        this.mParams = params;
        this.mFromUserInteraction = isUserGeneratedEvent;
        // Stored as given and may be null.
        this.mLinkViews = listLV;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        // Layout is name, a space, the params map if any, then usergenf=1 or 0 with no separator,
        // e.g. "tap {k=v}usergenf=1".
        String resultString = "";
        resultString += mEventName + " ";
        if (mParams != null) {
            resultString += mParams.toString();
        }
        resultString += "usergenf=" + String.valueOf((mFromUserInteraction ? 1 : 0));
        return resultString;
    }
}
