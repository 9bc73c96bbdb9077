/*
 * Reports each stage of a push notification (toggle, subscribe, receive, read, delete, discard,
 * duplicate) to the MessagingYWA tracking library, and carries the notification's title, topic and
 * id on intents so that a later read can be reported. When a notification is built, the three
 * TRACKING_* keys are stored as internal extras, either on an Intent or in a SportacularIntent's
 * JSON extras. On read, logReadNotification(SportacularIntent) moves them into a fresh Intent in
 * the external form that NotificationYWAHelper reads, and removes them from the source. Every
 * method is static, and the logging methods catch and log any exception so tracking never fails
 * the caller.
 */
package com.yahoo.mobile.ysports.extern.messaging;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.alert.LeagueNewsEvent;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.platform.mobile.messaging.ywa.MessagingYWA;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAHelper;
import com.yahoo.platform.mobile.messaging.ywa.NotificationYWAParams;

import org.json.JSONObject;

/**
 * Messaging tracking class.
 */
public final class MessagingTracker {
    /**
     * Keys of the external extras: the notification id and, under the category key, its topic.
     */
    private static final String DOUBLE_PLAY_CATEGORY_KEY = "CATEGORY";
    private static final String DOUBLE_PLAY_ARTICLE_ID_KEY = "TopNewsId";

    /**
     * Keys of the internal extras; all three must be present for an intent to count as tracked.
     */
    private static final String TRACKING_TITLE = "com.zaldedex.sportacular.TRACKING_TITLE";
    private static final String TRACKING_TOPIC = "com.zaldedex.sportacular.TRACKING_TOPIC";
    private static final String TRACKING_ID = "com.zaldedex.sportacular.TRACKING_ID";

    //////////////////////////////////////////////////////////////////////////////
    // Tracking Messaging
    //////////////////////////////////////////////////////////////////////////////

    public static void logNotificationToggle(boolean enabled) {
        // Exceptions from the tracking library are logged through SLog and dropped; each logging
        // method below does the same.
        try {
            if (enabled) {
                MessagingYWA.logNotificationEnabledEvent();
            } else {
                MessagingYWA.logNotificationDisabledEvent();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logSubscribeNotification(@NonNull String topic) {
        try {
            MessagingYWA.logSubscribeEvent(topic);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logUnsubscribeNotification(@NonNull String topic) {
        try {
            MessagingYWA.logUnsubscribeEvent(topic);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logReceivedNotification(@NonNull LeagueNewsEvent event) {
        try {
            // News alerts use the event's message as the title, its topic as the topic, and its
            // article id as the notification id.
            NotificationYWAParams params = getNotificationYWAParams(event.getMessage(), event.getTopic(), event.getArticleId());
            MessagingYWA.logReceiveNotificationEvent(params);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logReceivedNotification(@NonNull GameAlertEvent event) {
        try {
            final AlertTypeServer type = event.getType();
            final Sport sport = event.getSport();
            // The title is the alert's server label, an underscore, then the league symbol of the
            // event's sport; the label alone is the topic and the game id is the message id, the
            // same shape addInternalNotificationExtras stores for game alerts.
            final String title = type.getServerLabel() + "_" + sport.getCSNLeagueSymbol();
            final GameMVO game = event.getGame();
            MessagingYWA.logReceiveNotificationEvent(getNotificationYWAParams(title, type.getServerLabel(), game.getGameId()));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logReadNotification(@NonNull Intent intent) {
        try {
            NotificationYWAHelper.logReadNotificationEvent(intent);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logReadNotification(@NonNull SportacularIntent intent) {
        try {
            // Only intents still carrying all three internal keys are logged; moving the extras
            // also deletes them from the JSON, so a second call on the same intent logs nothing.
            if (hasInternalNotificationExtras(intent)) {
                // A throwaway plain Intent receives the external extras, because the read event is
                // logged from an Intent rather than a SportacularIntent.
                final Intent tmpIntent = new Intent();
                moveExternalNotificationExtras(intent, tmpIntent);
                logReadNotification(tmpIntent);
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logDeleteNotification(@NonNull Intent intent) {
        try {
            // Reads the internal TRACKING_* string extras off the plain Intent; any key that is
            // missing becomes a null field in the params.
            MessagingYWA.logDeleteNotificationEvent(getParamsFromIntent(intent));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logDiscardNotification(@NonNull String title, @NonNull String topic, @NonNull String id, @Nullable String errorMsg) {
        try {
            // errorMsg may be null and is passed through unchanged alongside the params.
            MessagingYWA.logDiscardNotificationEvent(errorMsg, getNotificationYWAParams(title, topic, id));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void logDuplicateNotification(@Nullable String id) {
        try {
            MessagingYWA.logDuplicateNotificationEvent(id);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    //////////////////////////////////////////////////////////////////////////////
    // Tracking Intent
    //////////////////////////////////////////////////////////////////////////////

    /**
     * Checks if the {@link Intent} contains internal notification extras
     * @return true if all the keys contain internal notification extras.
     */

    public static boolean hasInternalNotificationExtras(@Nullable Intent intent) {
        // False for a null intent, for an intent without extras, or when any one of the three keys
        // is missing.
        boolean out = false;

        if (intent != null) {
            final Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey(TRACKING_TITLE) && bundle.containsKey(TRACKING_TOPIC) && bundle.containsKey(TRACKING_ID)) {
                out = true;
            }
        }

        return out;
    }

    public static boolean hasInternalNotificationExtras(@NonNull SportacularIntent intent) {
        boolean out = false;

        // If reading the JSON extras throws, the error is logged and the result stays false.
        try {
            final JSONObject json = intent.getExtras();
            if (json.has(TRACKING_TITLE) && json.has(TRACKING_TOPIC) && json.has(TRACKING_ID)) {
                out = true;
            }
        } catch (Exception e) {
            SLog.e(e);
        }

        return out;
    }

    /**
     * Adds just the necessary external notification extras to the {@link Intent}
     * @param intent being tracked
     * @param title of the notification
     * @param topic of the notification
     * @param id of the notification
     */
    public static void addExternalNotificationExtras(@NonNull Intent intent, @NonNull String title, @NonNull String topic, @NonNull String id) {
        try {
            // Two plain extras come first, the article id and the category set to the topic; the
            // helper then adds its own read-event extras built from the same three values.
            intent.putExtra(DOUBLE_PLAY_ARTICLE_ID_KEY, id);
            intent.putExtra(DOUBLE_PLAY_CATEGORY_KEY, topic);

            NotificationYWAParams params = getNotificationYWAParams(title, topic, id);
            NotificationYWAHelper.putExtraForReadNotificationEvent(intent, params);
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    /**
     * Adds all the internal notification extras to the {@link Intent}
     * @param intent being tracked
     * @param title of the notification
     * @param topic of the notification
     * @param id of the notification
     */
    public static void addInternalNotificationExtras(@NonNull Intent intent, @NonNull String title, @NonNull String topic, @NonNull String id) {
        try {
            intent.putExtra(TRACKING_TITLE, title);
            intent.putExtra(TRACKING_TOPIC, topic);
            intent.putExtra(TRACKING_ID, id);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public static void addInternalNotificationExtras(@NonNull SportacularIntent intent, @NonNull String title, @NonNull String topic, @NonNull String id) {
        try {
            final JSONObject json = intent.getExtras();
            // JSONObject.put replaces any earlier value stored under these keys.
            json.put(TRACKING_TITLE, title);
            json.put(TRACKING_TOPIC, topic);
            json.put(TRACKING_ID, id);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Adds all the internal notification extras to the {@link Intent}
     */
    public static void addInternalNotificationExtras(@NonNull SportacularIntent intent, @NonNull GameAlertEvent event) {
        try {
            final GameMVO gameMvo = event.getGame();
            final Sport sport = gameMvo.getSport();
            final String gameId = gameMvo.getGameId();
            final AlertTypeServer eventType = event.getType();
            final String topic = eventType.getServerLabel();
            // Marks the intent as opened from a notification; this flag stays set even if building
            // the title below throws.
            intent.putBoolean("notificationClicked", true);

            // The title is the alert's server label, an underscore and the league symbol of the
            // game's sport; the topic is the label and the id is the game id.
            addInternalNotificationExtras(intent,
                    topic + "_" + sport.getCSNLeagueSymbol(),
                    topic,
                    gameId);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Moves all external notification extras out from the {@code from} {@link Intent} to the {@code to}
     * {@link Intent}. The external notification extras are removed from the {@code from} {@link Intent}.
     */
    public static void moveExternalNotificationExtras(@Nullable SportacularIntent from, @Nullable Intent to) {
        if (from != null && to != null) {
            try {
                final JSONObject json = from.getExtras();
                // Because the default is null, missing keys come through as null and are passed on
                // that way.
                final String title = JSUtl.getString(json, TRACKING_TITLE, null);
                final String topic = JSUtl.getString(json, TRACKING_TOPIC, null);
                final String id = JSUtl.getString(json, TRACKING_ID, null);
                addExternalNotificationExtras(to, title, topic, id);

                // The keys are removed after the copy; addExternalNotificationExtras catches its
                // own exceptions, so this removal still runs if copying fails.
                json.remove(TRACKING_TITLE);
                json.remove(TRACKING_TOPIC);
                json.remove(TRACKING_ID);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }

    /**
     * Copies all internal notification extras from the {@code from} {@link Intent} to the {@code to}
     * {@link SportacularIntent}.
     */
    public static void copyInternalNotificationExtras(@Nullable Intent from, @Nullable SportacularIntent to) {
        if (from != null && to != null) {
            try {
                // Takes the TRACKING_* string extras from the plain Intent and writes them into
                // the SportacularIntent's JSON under the same keys.
                final NotificationYWAParams params = getParamsFromIntent(from);
                addInternalNotificationExtras(to, params.getContentTitle(), params.getTopic(), params.getMessageID());
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }

    private static NotificationYWAParams getParamsFromIntent(@Nullable Intent intent) {
        final NotificationYWAParams params;

        // A null intent gives params with none of the three values set.
        if (intent == null) {
            params = new NotificationYWAParams();
        } else {
            final String title = intent.getStringExtra(TRACKING_TITLE);
            final String topic = intent.getStringExtra(TRACKING_TOPIC);
            final String id = intent.getStringExtra(TRACKING_ID);
            params = getNotificationYWAParams(title, topic, id);
        }

        return params;
    }

    private static NotificationYWAParams getNotificationYWAParams(String title, String topic, String id) {
        final NotificationYWAParams notificationYWAparams = new NotificationYWAParams();
        // The setters are chained, so each one returns the same params object.
        notificationYWAparams.setContentTitle(title)
                             .setTopic(topic)
                             .setMessageID(id);
        return notificationYWAparams;
    }
}
