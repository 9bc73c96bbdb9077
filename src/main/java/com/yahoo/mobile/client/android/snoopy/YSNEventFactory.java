package com.yahoo.mobile.client.android.snoopy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Makes the events the library logs. It observes the screen views that were sent, and adds the
 * name of the last screen ("_sn") to each event made after it.
 */
public class YSNEventFactory implements Observer {

    private static final YSNEventFactory INSTANCE = new YSNEventFactory();

    private volatile String mLastScreenName;

    public static YSNEventFactory getInstance() {
        return INSTANCE;
    }

    public YSNEvent generateEvent(YSNSnoopy.YSNEventType eventType, String name, long spaceid,
                                  Map<String, Object> params, List<Map<String, String>> pairedViews,
                                  boolean fromUserInteraction) {
        Map<String, Object> all = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        String lastScreen = mLastScreenName;
        if (lastScreen != null && eventType != YSNSnoopy.YSNEventType.SCREENVIEW && !all.containsKey("_sn")) {
            all.put("_sn", lastScreen);
        }
        return new YSNEvent(eventType, name, spaceid, all, pairedViews, fromUserInteraction);
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof YSNEvent) {
            YSNEvent event = (YSNEvent) data;
            if (event.mEventType == YSNSnoopy.YSNEventType.SCREENVIEW) {
                mLastScreenName = event.mEventName;
            }
        }
    }
}
