package com.yahoo.mobile.client.share.account.util;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Notifications of the account library: their icon, whether the user allows them, and showing
 * one with the account's picture.
 */
public class UIUtils {

    private static final String NOTIFICATION_TAG = "account_auth_notification_tag";

    /** @return the app's own icon, used as the small icon of account notifications. */
    public static int getNotificationIconResourceId(Context context) {
        int icon = context.getApplicationInfo().icon;
        return icon != 0 ? icon : android.R.drawable.ic_dialog_info;
    }

    /** @return 1 when the user allows this app's notifications, else 0. */
    public static int getNotificationEnableStatus(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    public static void clearNotification(Context context, int notificationId) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.cancel(NOTIFICATION_TAG, notificationId);
        }
    }

    /**
     * Shows the notification; when there is a picture url, the picture is loaded first and
     * shown as the large icon (the notification is shown either way).
     */
    public static void showNotification(final Context context, final int notificationId, String imageUrl,
                                        final NotificationCompat.Builder builder) {
        if (Util.isEmpty(imageUrl)) {
            notify(context, notificationId, builder);
            return;
        }
        IImageCacheLoader loader = AccountImageLoader.getAccountImageLoader(context);
        loader.loadImageWithOpts(Uri.parse(imageUrl), new IImageCacheLoader.ILoadListener4() {
            @Override
            public void onImageReady(Drawable drawable) {
            }

            @Override
            public void onImageReady(Drawable drawable, Uri uri) {
            }

            @Override
            public void onImageReady(Drawable drawable, Uri uri, ImageLoadOptions opts) {
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    builder.setLargeIcon(bitmap);
                }
                UIUtils.notify(context, notificationId, builder);
            }

            @Override
            public void onImageLoadFailed(Uri uri, int errorCode) {
                UIUtils.notify(context, notificationId, builder);
            }
        }, null, new ImageLoadOptions());
    }

    private static void notify(Context context, int notificationId, NotificationCompat.Builder builder) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_TAG, notificationId, builder.build());
        }
    }
}
