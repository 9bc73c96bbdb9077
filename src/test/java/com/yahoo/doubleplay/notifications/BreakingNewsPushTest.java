/*
 * Sends two breaking-news pushes to the handler built by PushNotificationHandlerFactory. The first
 * has an id and an alert-body, the second has only an id. The test then counts the broadcasts that
 * Robolectric recorded for the breaking-news action and expects exactly one, carrying the first
 * push's id.
 */
package com.yahoo.doubleplay.notifications;

import android.app.Application;
import android.content.Intent;

import com.yahoo.mobile.common.store.SharedStore;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Breaking-news pushes as PushNotificationManager hands them to its handler. */
@RunWith(RobolectricTestRunner.class)
public class BreakingNewsPushTest {

    /** A later push without a headline is not passed on with the earlier push's headline. */
    @Test
    public void pushWithoutHeadlineIsNotBroadcastWithTheLastOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The shared store is initialised with the application before the factory builds the
        // handler.
        SharedStore.getInstance().init(app);
        IPushNotificationHandler handler = PushNotificationHandlerFactory.getBreakingNewsPushNotificationHandler(app);

        handler.onNotificationReceived(new JSONObject("{\"BN\": {\"id\": \"bn-1\"}, \"alert-body\": \"Storm closes the stadium\"}"));
        handler.onNotificationReceived(new JSONObject("{\"BN\": {\"id\": \"bn-2\"}}"));

        List<Intent> sent = new ArrayList<>();
        // Robolectric keeps every intent the app broadcast, so filtering on the action stops other
        // broadcasts from being counted.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("com.yahoo.doubleplay.notifications.ACTION_BREAKING_NEWS_NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                sent.add(intent);
            }
        }
        // Two pushes produce one broadcast: bn-2 is not sent at all.
        assertEquals(1, sent.size());
        assertEquals("bn-1", sent.get(0).getStringExtra("com.yahoo.doubleplay.notifications.KEY_BREAKING_NEWS_ID"));
    }
}
