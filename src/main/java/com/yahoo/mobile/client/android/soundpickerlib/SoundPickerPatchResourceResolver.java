package com.yahoo.mobile.client.android.soundpickerlib;

import com.yahoo.mobile.client.share.util.IPatchResourceResolver;

/**
 * Resolves resources which depend on the app patch
 * 
 */
public class SoundPickerPatchResourceResolver implements IPatchResourceResolver {

    // instance
    private static SoundPickerPatchResourceResolver sInstance;
    
    // patch
    private static int sAppPatch = 0;
    
    /**
     * App patch Ids Patch 0 : yahoo Patch 1 : att
     */
    private SoundPickerPatchResourceResolver(int appPatch) {
        // The patch is static, so every instance and every getInstance call share a single value.
        sAppPatch = appPatch;
    }

    /**
     * Returns the corresponding singleton object of this class
     */
    public static SoundPickerPatchResourceResolver getInstance(int appPatch) {
        // Overwritten on every call, even when the instance already exists, so lookups always use
        // the patch passed most recently.
        sAppPatch = appPatch;
        if (null == sInstance) {
            sInstance = new SoundPickerPatchResourceResolver(appPatch);
        }
        return sInstance;
    }

    /**
     * Returns the resource id which is dependent on patch code
     */
    @Override
    public int getPatchDependentResourceId(int id) {
        // Stays 0 for any id other than 0 or 1, so callers must not pass the result to getString
        // without checking it.
        int res = 0;

        // Only patch 1 selects the att strings; every other value, including negative ones, falls
        // back to the yahoo strings.
        if (1 == sAppPatch) {
            // att
            switch (id) {
                case 1: // default sound title
                    res = R.string.notification_settings_choose_sound_att_default_title;
                    break;
                case 0: // classic sound title
                    res = R.string.notification_settings_choose_sound_att_classic_title;
                    break;
                default: // other resources are not added in the table
            }
        } else { // defaults to yahoo
            // yahoo
            switch (id) {
                case 1: // default sound title
                    res = R.string.notification_settings_choose_sound_yahoo_default_title;
                    break;
                case 0: // classic sound title
                    res = R.string.notification_settings_choose_sound_yahoo_classic_title;
                    break;
                default: // other resources are not added in the table
            }
        }

        return res;
    }

}
