package com.yahoo.uda.yi13n;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

public class YI13NTrackerUtils {

    private static final String APP_PACKAGE_NAME = "packageName";
    private static final String YI13N_TRACKER_EVENT_NAME = "eventName";
    private static final String YI13N_TRACKER_EVENT_INFO = "eventInfo";
    private static final String YI13N_TRACKER_SCREEN_NAME = "screenName";
    /**
     * Flag for whether the tracker app integration is activated
     */
    public static boolean mTrackerActivate = false;
    private static final String YI13N_TRACKER_NAME = "com.yahoo.mobile.client.android.yi13ntracker";
    private static final String YI13N_OVERLAY_SERVICE = "com.yahoo.mobile.client.android.yi13ntracker.OverlayService";
    private static final String YI13N_TRACKER_EVENT = "_E";
    private static final String YI13N_TRACKER_SCREEN = "_sn";

    public YI13NTrackerUtils() { }

    /**
     * Rough estimate method to check if YI13NTracker APK installed via PackageManager;
     * It does not verify the APK installed has the expected signatures
     * @param context Application context.
     * @return true if YI13NTracker apk exists; false if not
     */
    public boolean trackerAppInstalled(Context context) {
        PackageManager pm = context.getPackageManager();
        boolean appInstalled = false;
        try {
            // Only whether the lookup throws matters here; the returned info is discarded, and the
            // package certificate is not checked.
            pm.getPackageInfo(YI13N_TRACKER_NAME,
                    PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Check if YI13NTracker service is running
     * @param context Application context
     * @return true if YI13nTracker service is running
     */
    public boolean isTrackerServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the service class name is compared, so any running service with that class name
        // counts as the tracker.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (YI13N_OVERLAY_SERVICE.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Check if YI13NTracker APk matches fingerprint
     * @param context Application context
     * @return true if one of the tracker apk signatures matches the expected one
     */
    public boolean checkSignatures(Context context) {
        // This is the expected signature of the tracker apk
        String apkFingerPrintTracker = "30820333308202f102044b887daa300b06072a8648ce3804030500307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341301e170d3130303232373032303432365a170d3430303232363032303432365a307f310b3009060355040613025553311330110603550408130a43616c69666f726e6961311230100603550407130953756e6e7976616c6531143012060355040a0c0b5961686f6f2120496e632e31163014060355040b0c0d5961686f6f21206d6f62696c653119301706035504030c105961686f6f21206d6f62696c65204341308201b83082012c06072a8648ce3804013082011f02818100fd7f53811d75122952df4a9c2eece4e7f611b7523cef4400c31e3f80b6512669455d402251fb593d8d58fabfc5f5ba30f6cb9b556cd7813b801d346ff26660b76b9950a5a49f9fe8047b1022c24fbba9d7feb7c61bf83b57e7c6a8a6150f04fb83f6d3c51ec3023554135a169132f675f3ae2b61d72aeff22203199dd14801c70215009760508f15230bccb292b982a2eb840bf0581cf502818100f7e1a085d69b3ddecbbcab5c36b857b97994afbbfa3aea82f9574c0b3d0782675159578ebad4594fe67107108180b449167123e84c281613b7cf09328cc8a6e13c167a8b547c8d28e0a3ae1e2bb3a675916ea37f0bfa213562f1fb627a01243bcca4f1bea8519089a883dfe15ae59f06928b665e807b552564014c3bfecf492a03818500028181009927bea77680905b22a0da8806087c8bc97332bac16527d0d6aaafcce7d0425db9ef357ef2a85cba985636a98b4364a052130913b3859787b416d06b87a0dd3e0b65c74b67876687439ed444a1f1d95f1d0acc64d6ac6598d59abd5495452660c0b273bbb26d15e52dd14295b414d49160a91aebc3ca6242d660e8905b10ad1b300b06072a8648ce3804030500032f00302c0214346ed096f5206e9ba969235f426676f100cf7eaf02141c1d9e87cab2b668cb0c16e5cf3096f3459f9b3b";

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(YI13N_TRACKER_NAME,
                        PackageManager.GET_SIGNATURES);
            Signature[] sigs = packageInfo.signatures;
            // When the package reports no signatures, the loop is skipped and the method returns
            // false.
            if (null != sigs) {
                for (Signature sig : sigs) {
                    // toCharsString gives the hex form of one signing certificate; this must match
                    // exactly, and a match on any one of the signatures is enough.
                    if (sig.toCharsString().equals(apkFingerPrintTracker)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A tracker that is not installed is logged and reported as a failed signature check,
            // not thrown.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Interface to send an android Intent to YI13N Tracker app if one exists in the system.
     * The event will show up in the new Overlay window
     * @param event event object
     * @param context context
     */
    public static void sendToTracker(Event event, Context context) {
        Intent mIntent = new Intent();
        // The component is set explicitly, so the intent can reach only this service in the
        // tracker package.
        mIntent.setClassName(YI13N_TRACKER_NAME, YI13N_OVERLAY_SERVICE);

        String eventName = null;
        String screenName = null;

        // A null event sends nothing, and no service is started.
        if (null != event) {

            // parse out the event and screen name
            if (null != event.ult && null != event.ult.pp) {
                // Values under these keys must be strings, or the cast throws ClassCastException;
                // an absent key leaves the name null.
                if (null != event.ult.pp.get(YI13N_TRACKER_EVENT)) {
                    eventName = (String) event.ult.pp.get(YI13N_TRACKER_EVENT);
                }
                if (null != event.ult.pp.get(YI13N_TRACKER_SCREEN)) {
                    screenName = (String) event.ult.pp.get(YI13N_TRACKER_SCREEN);
                }
            }
            // The event and screen names may go out as null extras when the event carries none.
            mIntent.putExtra(YI13N_TRACKER_EVENT_NAME, eventName);
            mIntent.putExtra(YI13N_TRACKER_EVENT_INFO, event.toJSONObject().toString());
            mIntent.putExtra(YI13N_TRACKER_SCREEN_NAME, screenName);
            // The application context's package name is sent so the tracker can tell which app
            // sent the event.
            mIntent.putExtra(APP_PACKAGE_NAME, context.getApplicationContext().getPackageName());
            context.startService(mIntent);
        }
    }

}
