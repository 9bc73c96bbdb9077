/*
 * Collects device data for ad requests: a device ID chosen from several sources and cached for the
 * process, the locale and its language code, carrier and connection details packed into
 * NetworkInfo, and the last known location. Each lookup catches the exceptions its platform calls
 * may throw and falls back to a default (null, an empty string or the next ID source) instead of
 * failing. Two static fields cache results across calls, and both are set under the class lock:
 * the device ID, and the location permission once it is granted.
 */
package com.yahoo.mobile.client.share.android.ads.core.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class DeviceUtils {

    public static class DeviceInfo {

    }

    public static class NetworkInfo {
        public final String mcc;
        public final String mnc;
        public final String connectionTypes;

        private final String toStringValue;

        NetworkInfo(final String mcc,
                final String mnc,
                final String connectionTypes) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.connectionTypes = connectionTypes;

            // Formatted once at construction, so toString is a plain field read; e.g. mcc 123, mnc
            // 45 and types [13, WIFI] give DI/1.0 (123; 45; [13, WIFI]).
            this.toStringValue = DI_FORMAT.format(new String[] {
                    mcc, mnc, connectionTypes
            });
        }

        @Override
        public String toString() {
            return this.toStringValue;
        }

        private static final MessageFormat DI_FORMAT = new MessageFormat("DI/1.0 ({0}; {1}; {2})");
    }

    /**
     * Null means not yet granted. Once granted, the result is kept for the life of the process.
     */
    private static Boolean locationPermissions;

    // Singleton
    private static String deviceId = null;

    /**
     *  Returns a device ID
     *
     *  Implementation goes the following route, trying each until successful:
     *  <nl>
     *  <li>Android advertisement ID
     *  <li>Wi-Fi MAC address
     *  <li>Android 2.3+ serial ID
     *  <li>Android Settings.Secure.ANDROID_ID
     *  <li>Our internally-generated UUID
     * </nl>
     *
     * @param context The current context
     * @return A device Id, never null
     */
    @SuppressLint("NewApi")
    public static String getDeviceId(final Context context) {
        // The lock is taken only while the ID is unset; once set, the same value is returned for
        // the rest of the process, even if a source that failed earlier later becomes available.
        if (deviceId == null) {
            synchronized (DeviceUtils.class) {
                if (deviceId == null) {
                    String rv = getAndroidAdId(context);
                    if (StringUtil.isEmpty(rv)) {
                        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                        if (wifiMan != null) {
                            WifiInfo wifiInfo = wifiMan.getConnectionInfo();
                            if (wifiInfo != null) {
                                rv = wifiInfo.getMacAddress();
                                // That specific address is discarded, so the chain moves on to the
                                // serial number.
                                if ("02:00:00:00:00:00".equals(rv)) {
                                    rv = null;
                                }
                            }
                        }
                    }
                    // Each later source is tried only while rv is still null or empty, and
                    // getDeviceUUID at the end always produces a value.
                    if (StringUtil.isEmpty(rv) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                        rv = Build.SERIAL;
                        if (Build.UNKNOWN.equals(rv)) {
                            rv = null;
                        }
                    }
                    if (StringUtil.isEmpty(rv)) {
                        rv = getAndroidID(context);
                    }
                    if (StringUtil.isEmpty(rv)) {
                        rv = getDeviceUUID(context);
                    }
                    deviceId = rv;
                }
            }
        }

        return deviceId;
    }

    private static String getAndroidAdId(final Context context) {
        String rv = null;
        try {
            // Probing the class first sends a missing Play services library into the Throwable
            // catch, as does any failure of the lookup itself; rv is then null, and it is also
            // null when the user has limited ad tracking.
            Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (info != null && !info.isLimitAdTrackingEnabled()) {
                rv = info.getId();
            }
        } catch (Throwable e) {
        }
        return rv;
    }

    private static String getAndroidID(final Context context) {
        String androidId = null;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Throwable t) {
        }
        return androidId;
    }

    /**
     * Synchronized so two callers cannot each generate and store a different UUID. The first call
     * saves a random UUID through ConfigurationUtil, and later calls, also after a process
     * restart, read it back until the stored preferences are cleared.
     */
    private static synchronized String getDeviceUUID(final Context context) {
        String rv = null;

        ConfigurationUtil cu = ConfigurationUtil.getInstance();

        rv = cu.getDeviceId(context);
        if (rv == null) {
            rv = UUID.randomUUID().toString();

            cu.setDeviceId(context, rv);
        }

        return rv;
    }

    /**
     * The resources' configuration locale takes precedence; the default locale is used only when
     * the resources or the configuration are null.
     */
    public static Locale getLocale(final Context context) {
        Locale locale = Locale.getDefault();

        Resources r = context.getResources();
        if (r != null) {
            Configuration c = r.getConfiguration();
            if (c != null) {
                locale = c.locale;
            }
        }

        return locale;
    }

    /**
     * A null locale falls back to the default locale before the language code is read.
     */
    private static String getFixedLanguageFromLocale(final Locale locale) {
        Locale l = locale;
        if (l == null) {
            l = Locale.getDefault();
        }
        String language = l.getLanguage();

        // language codes for Hebrew, Indonesian, and Yiddish are odd for historical reasons
        if ("iw".equals(language)) {
            // Convert "iw" to "he" for backward compatibility
            language = "he";

        } else if ("in".equals(language)) {
            // Convert "in" to "id" for backward compatibility
            language = "id";

        } else if ("ji".equals(language)) {
            // Convert "ji" to "yi" for backward compatibility
            language = "yi";
        }
        return language;
    }

    public static String getLocaleLanguage(final Context context) {
        return getFixedLanguageFromLocale(getLocale(context));
    }

    @SuppressWarnings("ConstantConditions")
    public static NetworkInfo getNetworkInfo(final Context context) {
        String mcc = "", mnc = "";
        List<String> connectionTypes = new ArrayList<String>(3);

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if (tm != null && tm.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
                String nwop = tm.getNetworkOperator();

                if (nwop != null) {
                    // The operator string is split after three characters: e.g. 12345 gives mcc
                    // 123 and mnc 45, a three-character string gives mcc only, and anything
                    // shorter leaves both empty.
                    int length = nwop.length();
                    if (length >= 3) {
                        mcc = nwop.substring(0, 3);
                        if (length >= 4) {
                            mnc = nwop.substring(3);
                        }
                    }
                }
            }

        } catch (SecurityException e) {
            // if do not have the permission, just keep default value.

        } catch (RuntimeException e) {
            // if we hit a runtime exception, swallow error and keep default value.
        }

        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null ConnectivityManager throws here and is caught below, which leaves the
            // connection list empty.
            android.net.NetworkInfo[] anis = cm.getAllNetworkInfo();

            if (anis != null) {
                boolean hasWiFi = false;

                // Every reported network is considered without checking whether it is connected:
                // each mobile entry adds its numeric subtype in order, and Wi-Fi adds a single
                // WIFI at the end however many Wi-Fi entries there are.
                for (android.net.NetworkInfo ani : anis) {
                    switch (ani.getType()) {
                        case ConnectivityManager.TYPE_WIFI:
                            hasWiFi = true;

                            break;
                        case ConnectivityManager.TYPE_MOBILE:
                            connectionTypes.add(String.valueOf(ani.getSubtype()));

                            break;
                    }
                }

                if (hasWiFi) {
                    connectionTypes.add("WIFI");
                }
            }

        } catch (SecurityException e) {
            // if do not have the permission, just keep default value.

        } catch (RuntimeException e) {
            // if we hit a runtime exception, swallow error and keep default value.
        }

        // List.toString gives the bracketed form, e.g. [13, WIFI], or [] when nothing was found.
        return new NetworkInfo(mcc, mnc, connectionTypes.toString());
    }

    @SuppressWarnings("ResourceType")
    public static Location getCurrentLocation(final Context context) {
        Location rv = null;

        try {
            // Without a granted location permission, no lookup is made and null is returned.
            if (hasLocationPermissions(context)) {
                LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // The GPS last known fix comes first; the network provider is asked only if
                    // GPS returns null or fails.
                    rv = getLocation(locationManager, LocationManager.GPS_PROVIDER);
                    if (rv == null) {
                        rv = getLocation(locationManager, LocationManager.NETWORK_PROVIDER);
                    }
                }
            }
        } catch (RuntimeException e) {
        }

        return rv;
    }

    /**
     * Deals with runtime exceptions.
     */
    private static Location getLocation(final LocationManager location, final String provider) {
        Location rv = null;

        try {
            rv = location.getLastKnownLocation(provider);

        } catch (RuntimeException e) {
        }

        return rv;
    }

    private static Boolean hasLocationPermissions(final Context context) {
        if (locationPermissions == null) {
            synchronized (DeviceUtils.class) {
                if (locationPermissions == null) {
                    // Either the coarse or the fine permission is enough, and either grant is
                    // cached as true.
                    if (context.checkCallingOrSelfPermission("android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        locationPermissions = true;

                    } else if (context.checkCallingOrSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                        locationPermissions = true;

                    } else {
                        // Returns without setting the field, so a refusal is checked again on the
                        // next call.
                        return false;
                    }
                }
            }
        }
        return locationPermissions;
    }
}
