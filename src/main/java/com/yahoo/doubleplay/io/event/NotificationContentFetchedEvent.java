/*
 * Marker event with no data, posted by FetchNotificationContent on success.
 */
package com.yahoo.doubleplay.io.event;

public class NotificationContentFetchedEvent {
    public NotificationContentFetchedEvent() {
    }
}
