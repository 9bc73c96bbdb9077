/*
 * Static build-mode flags derived from the BUILD_MODE string config; until init runs they report a
 * release build.
 */
package com.yahoo.mobile.ysports;

import com.zaldedex.sportacular.SportacularBuildMode;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

/**
 * Build related config
 */
public class SBuild {
    private static boolean isDebug = false;
    private static boolean isDogfood = false;
    private static boolean isRelease = true;

    public static final void init() {
        // If the mode is none of these three, all flags end up false and isNotRelease returns
        // true.
        isDebug = SportacularBuildMode.DEVELOPER.equals(getBuildMode());
        isDogfood = SportacularBuildMode.DOGFOOD.equals(getBuildMode());
        isRelease = SportacularBuildMode.RELEASE.equals(getBuildMode());
    }

    public static final boolean isDebug() {
        return isDebug;
    }

    public static final boolean isDogfood() {
        return isDogfood;
    }

    public static final boolean isRelease() {
        return isRelease;
    }

    public static final boolean isNotRelease() {
        return !isRelease();
    }

    public static final SportacularBuildMode getBuildMode() {
        try {
            // valueOf throws on an unknown name or a null string, and that case falls back to
            // RELEASE after logging.
            return SportacularBuildMode.valueOf(ApplicationBase.getStringConfig("BUILD_MODE"));
        } catch(Exception e) {
            SLog.e(e);
            return SportacularBuildMode.RELEASE;
        }
    }
}
