/*
 * Routes incoming push broadcasts to a news-specific handler chosen by the intent action: breaking
 * news, top news (handled by the just-in handler) or local news. onReceive stores the chosen
 * handler in a field, then triggerNotificationReceived passes the context, intent and a visibility
 * helper to it, so the handler must be assigned before that call.
 */
package com.yahoo.doubleplay.io.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.notifications.BreakingNewsNotificationReceiver;
import com.yahoo.doubleplay.notifications.JustInNewsNotificationReceiver;
import com.yahoo.doubleplay.notifications.LocalNewsNotificationReceiver;
import com.yahoo.doubleplay.notifications.NotificationReceiver;

public class PushNotificationReceiver extends BroadcastReceiver {
	private static final String TAG = PushNotificationReceiver.class
			.getSimpleName();

	private NotificationReceiver notificationReceiver;

	/**
	 * Visibility helper handed to the notification handlers; isAppVisible returns false with no
	 * check, so handlers get a not-visible answer from this default.
	 */
	public static class AppVisibilityManager {
		public boolean isAppVisible() {
			return false;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action
				.equals("com.yahoo.doubleplay.notifications.ACTION_BREAKING_NEWS_NOTIFICATION_RECEIVED")) {
			notificationReceiver = new BreakingNewsNotificationReceiver();
		} else if (action.equals("com.yahoo.doubleplay.notifications.ACTION_TOP_NEWS_NOTIFICATION_RECEIVED")) {
			notificationReceiver = new JustInNewsNotificationReceiver();
		} else if (action.equals("com.yahoo.doubleplay.notifications.ACTION_LOCAL_NEWS_NOTIFICATION_RECEIVED")) {
			notificationReceiver = new LocalNewsNotificationReceiver();
		}

		triggerNotificationReceived(context, intent, new AppVisibilityManager());
	}

	/**
	 * Protected so a subclass can pass its own AppVisibilityManager; it uses the handler stored by
	 * the most recent onReceive.
	 */
	protected void triggerNotificationReceived(Context context, Intent intent,
			AppVisibilityManager appVisibilityManager) {
		notificationReceiver.onNotificationTriggerReceived(context, intent,
				appVisibilityManager);
	}
}
