/*
 * Posts a fixed test alert through NotifierService. The single definition gives a localized test
 * title, the event's message and timestamp, and a content intent around an empty Intent. It has no
 * actions, delete intent, custom view or style. Because the primary id is always 0, each new test
 * alert replaces the previous one.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.zaldedex.sportacular.data.alert.TestAlertEvent;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;

import java.util.Collection;
import java.util.Collections;

public class TestAlertRenderer extends BaseObject {

    private final Lazy<Sportacular> app;
    private final Lazy<NotifierService> notifier;

    public TestAlertRenderer() {
        this.app = Lazy.attain(this, Sportacular.class);
        this.notifier = Lazy.attain(this, NotifierService.class);
    }

    public void render(TestAlertEvent event) throws Exception {
        TestAlertNotifierDefinition tand = new TestAlertNotifierDefinition(event);
        notifier.get().display(tand);
    }

    /**
     * Minimal definition: only the title, message, ticker and timestamp carry content; the rest
     * are null, empty or no-ops.
     */
    protected class TestAlertNotifierDefinition implements NotifierDefinition {

        private final TestAlertEvent event;

        protected TestAlertNotifierDefinition(TestAlertEvent event) {
            this.event = event;
        }

        public TestAlertEvent getEvent() {
            return event;
        }

        @Override
        public long getWhen() {
            return getEvent().getTimeStamp();
        }

        @Override
        public RemoteViews getRemoteViews() {
            return null;
        }

        public String getTitle() {
            return app.get().getString(R.string.alerts_test_alert);
        }

        @Override
        public String getMessage() {
            return event.getMessage();
        }


        @Override
        public String getSubText() {
            return null;
        }

        @Override
        public String getTickerMessage() {
            return getTitle() + ": " + event.getMessage();
        }

        @Override
        public PendingIntent getContentIntent() throws Exception {
            // Wraps a bare Intent with request code 0, so tapping the notification only dismisses
            // it through auto-cancel.
            return ExternalCalls.toPendingActivityIntent(app.get(), 0, new Intent());
        }

        @Override
        public PendingIntent getDeleteIntent() throws Exception {
            return null;
        }

        @Override
        public int getPrimaryId() {
            return 0;
        }

        /**
         * Never shown, since getStyle returns null and NotifierService reads big text only through
         * a style.
         */
        public CharSequence getBigMessage() {
            return event.getMessage();
        }

        @Override
        public Collection<NotificationAction> getActions() {
            return Collections.emptyList();
        }

        @Override
        public NotificationCompat.Style getStyle() {
            // Null style leaves the notification in its standard collapsed layout with no big
            // text.
            return null;
        }

        @Override
        public void onNotify() {
        }
    }
}
