/*
 * Static factory that builds a new IPushNotificationHandler of the requested news kind on every
 * call, each holding the given Context. No instance is cached or shared between callers.
 */
package com.yahoo.doubleplay.notifications;

import android.content.Context;

public class PushNotificationHandlerFactory {

    public static IPushNotificationHandler getBreakingNewsPushNotificationHandler(Context context) {
        return new BreakingNewsPushNotificationHandler(context);
    }

    public static IPushNotificationHandler getTopNewsPushNotificationHandler(Context context) {
        return new TopNewsPushNotificationHandler(context);
    }

    public static IPushNotificationHandler getLocalNewsPushNotificationHandler(Context context) {
        return new LocalNewsPushNotificationHandler(context);
    }

    public static IPushNotificationHandler getMarketingPushNotificationHandler(Context context) {
        return new MarketingPushNotificationHandler(context);
    }
}
