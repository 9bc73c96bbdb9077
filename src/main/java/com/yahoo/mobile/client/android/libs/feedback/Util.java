/*
 * Static helpers used by the feedback screen: a build-mode check, deletion of one file by path,
 * and a lookup for an installed package.
 */
package com.yahoo.mobile.client.android.libs.feedback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.List;

/**
 *
 * Class for the utility methods.
 */
public final class Util {

    // the build environment is fixed to "release"
    public static  boolean isProduction(){

        // Compares two equal literals ignoring case, so it returns true on every call.
        return "release".equalsIgnoreCase("release");
    }

    /**
     * Delete file give file path.
     *
     * @param filePath of type String
     * @return true/false
     */
    public static boolean deleteFile(final String filePath) {
        // Returns false for a null path or a missing file. Otherwise it returns File.delete's
        // result.
        if(filePath != null) {
            File file = new File(filePath);

            if (file.exists()) {
                return file.delete();
            }
        }

        return false;
    }

    /**
     * Scans the installed applications one by one and stops at the first exact name match. A null
     * context or package name gives false.
     */
    public static boolean doesPackageExist(Context context, String targetPackage) {
        boolean doesPackageExist = false;

        if(context != null && targetPackage != null)
        {
            PackageManager packageManager = context.getPackageManager();
            List<ApplicationInfo> packages = packageManager.getInstalledApplications(0);
            for(ApplicationInfo packageInfo : packages)
            {
                if(packageInfo.packageName .equals(targetPackage))
                {
                    doesPackageExist=true;
                    break;
                }
            }
        }
        return doesPackageExist;
    }

}
