/*
 * Callbacks for a news notification item appearing, changing or going away, each identified by its
 * item id.
 */
package com.yahoo.doubleplay.fragment;

public interface NewsNotificationListener {
    public void onNewsNotificationPresent(String notificationItemId);
    public void onNewsNotificationAbsent();
    public void onNewsNotificationUpdate(String notificationItemId);
}
