/*
 * Maps a small set of integer codes to Android string resource ids, choosing one of two string
 * sets by the IS_ATT boolean read from ApplicationBase config. Callers get the shared instance
 * from getInstance and pass a code. Codes 0, 1, 3, 4 and 5 are mapped to notification sound
 * titles, share subject and content, and the live stream publisher label; any other code yields 0.
 */
package com.yahoo.doubleplay.config;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.IPatchResourceResolver;

public class DoubleplayResourceResolver implements IPatchResourceResolver {

    private static DoubleplayResourceResolver instance;

    /**
     * The second null check inside the lock means the lock is taken only while instance is still
     * null, and two threads racing on the first call end up with one instance.
     */
    public static DoubleplayResourceResolver getInstance() {
        if(instance == null) {
            synchronized (DoubleplayResourceResolver.class) {
                if(instance == null) {
                    instance = new DoubleplayResourceResolver();
                }
            }
        }

        return instance;
    }

    @Override
    public int getPatchDependentResourceId(final int patchResourceId) {
        // The flag is read on every call rather than cached, so each lookup follows whatever
        // getBooleanConfig returns at that moment.
        boolean isATT = ApplicationBase.getBooleanConfig("IS_ATT");
        // Both branches leave 0 for unmapped codes such as 2 or 6. 0 is not a valid resource id,
        // so callers need to treat it as "no resource".
        int returnCode = 0;

        if (isATT) {
            switch (patchResourceId) {
                case 1: // notification sound title, default
                    returnCode = R.string.notification_settings_choose_sound_att_default_title;
                    break;
                case 0: // notification sound title, classic
                    returnCode = R.string.notification_settings_choose_sound_att_classic_title;
                    break;
                case 5: // share app content
                    returnCode = R.string.dpsdk_share_app_content_att;
                    break;
                case 4: // share app subject
                    returnCode = R.string.dpsdk_share_app_subject_att;
                    break;
                case 3: // live stream publisher
                    returnCode = R.string.dpsdk_att_live;
                    break;
                default:
                    break;
            }
        } else {
            // default to Yahoo brand if not ATT
            switch (patchResourceId) {
                case 1: // notification sound title, default
                    returnCode = R.string.notification_settings_choose_sound_yahoo_default_title;
                    break;
                case 0: // notification sound title, classic
                    returnCode = R.string.notification_settings_choose_sound_yahoo_classic_title;
                    break;
                case 5: // share app content
                    returnCode = R.string.dpsdk_share_app_content;
                    break;
                case 4: // share app subject
                    returnCode = R.string.dpsdk_share_app_subject;
                    break;
                case 3: // live stream publisher
                    returnCode = R.string.yahoo;
                    break;
                default:
                    break;
            }
        }
        return returnCode;
    }

}
