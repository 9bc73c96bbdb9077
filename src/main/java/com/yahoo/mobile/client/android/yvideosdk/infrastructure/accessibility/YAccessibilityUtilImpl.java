/*
 * Sets accessibility content descriptions and spoken announcements on player views from string
 * resources. Each public method picks a ContentDescription constant. The constant passes down a
 * chain of private setContentDescription overloads, going from enum to resource id to resolved
 * string, which is then formatted with any arguments. A null view, null constant or null Resources
 * ends the chain with no effect. Announcements resolve the string through the view's context and
 * hand it to the inherited string-based notifyUserForAction.
 */
package com.yahoo.mobile.client.android.yvideosdk.infrastructure.accessibility;

import android.content.res.Resources;
import android.view.View;

import com.yahoo.mobile.client.android.yvideosdk.R;
import com.yahoo.mobile.client.share.util.AccessibilityUtil;

public class YAccessibilityUtilImpl extends AccessibilityUtil implements YAccessibilityUtil {

    /**
     * Each constant wraps the string resource id it resolves to. Adding a description means adding
     * a constant here and a matching string resource.
     */
    public enum ContentDescription {
        PLAY (R.string.yahoo_videosdk_acc_play),
        PAUSE (R.string.yahoo_videosdk_acc_pause),
        TIME_REMAINING (R.string.yahoo_videosdk_acc_time_remaining),
        VIDEO_PROGRESS (R.string.yahoo_videosdk_acc_video_progress),
        AD_PROGRESS (R.string.yahoo_videosdk_acc_ad_progress),
        AD_SLUG (R.string.yahoo_videosdk_acc_ad_slug),
        AD_SLUG_MULTIPLE (R.string.yahoo_videosdk_acc_ad_slug_multiple),

        FULLSCREEN_MODE (R.string.yahoo_videosdk_acc_fullscreen_mode),
        WINDOWED_MODE (R.string.yahoo_videosdk_acc_windowed_mode),
        TO_FULLSCREEN (R.string.yahoo_videosdk_acc_to_fullscreen),
        TO_WINDOWED (R.string.yahoo_videosdk_acc_to_windowed),

        CLOSED_CAPTIONS_ENABLED (R.string.yahoo_videosdk_acc_closed_captions_enabled),
        CLOSED_CAPTIONS_DISABLED (R.string.yahoo_videosdk_acc_closed_captions_disabled);

        private final int stringResId;

        ContentDescription(int stringResId) {
            this.stringResId = stringResId;
        }

        /**
         * This accessor is private, but the enclosing class can still call it because the enum is
         * nested.
         */
        private int getStringResId() {
            return this.stringResId;
        }
    }

    @Override
    public void setContentDescriptionFullscreen(View view) {
        // In fullscreen the description names the switch the control would perform, back to
        // windowed, rather than the current mode. The windowed method below mirrors this with
        // TO_FULLSCREEN. The notifyUser methods instead announce the mode just entered.
        setContentDescription(view, ContentDescription.TO_WINDOWED);
    }

    @Override
    public void setContentDescriptionWindowed(View view) {
        setContentDescription(view, ContentDescription.TO_FULLSCREEN);
    }

    @Override
    public void setContentDescriptionTimeRemaining(View view, String... timeRemaining) {
        setContentDescription(view, ContentDescription.TIME_REMAINING, timeRemaining);
    }

    @Override
    public void setContentDescriptionClosedCaptions(View view, boolean enabled) {
        // A single boolean chooses between the enabled and disabled caption descriptions.
        setContentDescription(view, enabled ? ContentDescription.CLOSED_CAPTIONS_ENABLED
                : ContentDescription.CLOSED_CAPTIONS_DISABLED);
    }

    @Override
    public void setContentDescriptionVideoProgress(View view, String... currentProgress) {
        setContentDescription(view, ContentDescription.VIDEO_PROGRESS, currentProgress);
    }

    @Override
    public void setContentDescriptionPlay(View view) {
        setContentDescription(view, ContentDescription.PLAY);
    }

    @Override
    public void setContentDescriptionPause(View view) {
        setContentDescription(view, ContentDescription.PAUSE);
    }

    @Override
    public void notifyUserWindowed(View view) {
        notifyUserForAction(view, ContentDescription.WINDOWED_MODE);
    }

    @Override
    public void notifyUserFullscreen(View view) {
        notifyUserForAction(view, ContentDescription.FULLSCREEN_MODE);
    }

    private void notifyUserForAction(View view, ContentDescription contentDescription) {
        if (view != null) {
            // The string overload called here is inherited from AccessibilityUtil. The string is
            // resolved through view.getContext(), whereas descriptions use view.getResources().
            notifyUserForAction(view, view.getContext().getString(contentDescription.getStringResId()));
        }
    }

    /**
     * Called with an enum constant, this overload is chosen. It unwraps the constant to its id,
     * and a null constant is ignored.
     */
    private static void setContentDescription(View view, ContentDescription contentDescription,
                                              String... formatArgs) {
        if (contentDescription != null) {
            setContentDescription(view, contentDescription.getStringResId(), formatArgs);
        }
    }

    private static void setContentDescription(View view, int contentDescriptionResId,
                                              String... formatArgs) {
        if (view != null) {
            // A view without Resources is skipped rather than given a description.
            Resources resources = view.getResources();
            if (resources != null) {
                setContentDescription(view, resources.getString(contentDescriptionResId), formatArgs);
            }
        }
    }

    private static void setContentDescription(View view, String contentDescription,
                                              String... formatArgs) {
        if (view != null) {
            // Format arguments may still be null; the description is then used unformatted.
            view.setContentDescription(formatArgs != null ? String.format(contentDescription, (Object[]) formatArgs) : contentDescription);
        }
    }
}
