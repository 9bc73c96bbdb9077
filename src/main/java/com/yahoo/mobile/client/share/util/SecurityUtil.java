package com.yahoo.mobile.client.share.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

/** Checks on who is calling into the app's components. */
public class SecurityUtil {

    /**
     * Throws SecurityException unless the calling process (of the current binder call) is this app
     * or an app signed with the same certificate.
     */
    public static void ensureTrustedClientPackage(Context context) {
        if (context == null) {
            throw new SecurityException("No context");
        }
        int callingUid = Binder.getCallingUid();
        int myUid = Process.myUid();
        if (callingUid == myUid) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        if (pm.checkSignatures(myUid, callingUid) != PackageManager.SIGNATURE_MATCH) {
            String[] pkgs = pm.getPackagesForUid(callingUid);
            throw new SecurityException("Untrusted caller: "
                    + (pkgs != null && pkgs.length > 0 ? pkgs[0] : String.valueOf(callingUid)));
        }
    }
}
