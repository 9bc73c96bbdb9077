/*
 * Marker event with no data, posted by FetchNotificationContent on failure.
 */
package com.yahoo.doubleplay.io.event;

public class NotificationContentFetchErrorEvent {
    public NotificationContentFetchErrorEvent() {
    }
}
