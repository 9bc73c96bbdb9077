package com.yahoo.mobile.client.share.telemetry;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Debug;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.mobile.client.share.logging.Log;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Logs telemetry data to the logging framework.
 * </p>
 * <p>
 * The log format for occurrences of this event is as follows:
 * </p>
 *
 * <pre>
 * <code>{"ver":"0.3","name":"{name}","stms":"{start_time_milliseconds}","dur":"{duration_milliseconds}",
 * "url":"{url}","bytes_recv":"{bytes_received}","httpstatus":"{http_status}","retries":"{retries}","nwt":"{network_type}"}
 * </code>
 * </pre>
 */
public class Telemetry {

    /** Class tag for stats logging. */
    private static final String TAG = "Telemetry";

    /**
     * Returns the active network's type name for "nwt", or "unknown" when no context is given; the
     * mapping is the one in networkTypeName.
     */
    public static String getNetworkType(Context p_context) {

        String networkType;

        if (p_context == null) {
            networkType = "unknown";
        } else {

            ConnectivityManager cm = (ConnectivityManager)p_context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, which networkTypeName turns into "unknown".
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            networkType = networkTypeName(activeNetwork);
        }

        return networkType;
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkType
     *            The type of network.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_name, long p_startTimeMilliseconds,
        long p_durationMilliseconds, String p_url, long p_bytesReceived, String p_httpStatus, int p_retries,
        String p_networkType) {
        // Passes null session and request IDs, so the "sid" and "rid" keys are left out of the
        // JSON.
        logNetworkCommunicationTime(null, null, p_name, p_startTimeMilliseconds, p_durationMilliseconds, p_url,
            p_bytesReceived, p_httpStatus, p_retries, p_networkType);
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_sessionId
     *            Session ID.
     * @param p_requestId
     *            Within session ID.
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkType
     *            The type of network.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_sessionId, String p_requestId, String p_name,
        long p_startTimeMilliseconds, long p_durationMilliseconds, String p_url, long p_bytesReceived,
        String p_httpStatus, int p_retries, String p_networkType) {
        // Build our JSON log object
        JSONObject logParamsJson = new JSONObject();

        // Any JSONException drops the whole event. Nothing is sent to Snoopy and only an error is
        // logged.
        try {

            // "sid" and "rid" are present only when given; the overloads without them always omit
            // both keys.
            if (p_sessionId != null) {
                logParamsJson.put("sid", p_sessionId);
            }

            if (p_requestId != null) {
                logParamsJson.put("rid", p_requestId);
            }

            // Numbers are written as JSON strings to match the documented format, e.g. a 250 ms
            // duration becomes "dur":"250", not "dur":250. A null string argument such as p_url
            // leaves its key out, since org.json removes a mapping put with a null value.
            logParamsJson.put("ver", "0.3");
            logParamsJson.put("name", p_name);
            logParamsJson.put("stms", String.valueOf(p_startTimeMilliseconds));
            logParamsJson.put("dur", String.valueOf(p_durationMilliseconds));
            logParamsJson.put("url", p_url);
            logParamsJson.put("bytes_recv", String.valueOf(p_bytesReceived));
            logParamsJson.put("httpstatus", p_httpStatus);
            logParamsJson.put("retries", String.valueOf(p_retries));
            logParamsJson.put("nwt", p_networkType);
        } catch (JSONException e) {
            Log.e(TAG, "Error encoding Telemetry", e);
            return;
        }

        // Log the JSON object
        YSNSnoopy.getInstance().logTelemetry(YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm,
            logParamsJson.toString());

        // The debug echo is separate from sending. The event has already gone to Snoopy whatever
        // the log level.
        if (Log.sLogLevel <= android.util.Log.WARN) {
            Log.d(TAG, logParamsJson.toString());
        }
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_bytesSent
     *            The event bytes sent.
     * @param p_sslTimeMilliseconds
     *            The event SSL overhead in milliseconds.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkTypeName
     *            The type of network.
     * @param p_dnsResolutionMilliseconds
     *            The event DNS resolution in milliseconds.
     * @param p_connectMilliseconds
     *            The event TCP connect time in milliseconds.
     * @param p_firstByteMilliseconds
     *            The event time to first inbound byte in milliseconds.
     * @param p_uploadMilliseconds
     *            The event upload time in milliseconds.
     * @param p_server_ip
     *            IP address of the server from which the event originated.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_name, long p_startTimeMilliseconds, long p_durationMilliseconds, String p_url, long p_bytesReceived,
            long p_bytesSent, long p_sslTimeMilliseconds, String p_httpStatus, int p_retries, String p_networkTypeName,
            long p_dnsResolutionMilliseconds, long p_connectMilliseconds, long p_firstByteMilliseconds,
            long p_uploadMilliseconds, String p_server_ip) {
        logNetworkCommunicationTime(null, null, p_name, p_startTimeMilliseconds, p_durationMilliseconds, p_url,
            p_bytesReceived, p_bytesSent, p_sslTimeMilliseconds, p_httpStatus, p_retries, p_networkTypeName,
            p_dnsResolutionMilliseconds, p_connectMilliseconds, p_firstByteMilliseconds, p_uploadMilliseconds, p_server_ip);
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_sessionId
     *            Session ID.
     * @param p_requestId
     *            Within session ID.
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_bytesSent
     *            The event bytes sent.
     * @param p_sslTimeMilliseconds
     *            The event SSL overhead in milliseconds.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkTypeName
     *            The type of network.
     * @param p_dnsResolutionMilliseconds
     *            The event DNS resolution in milliseconds.
     * @param p_connectMilliseconds
     *            The event TCP connect time in milliseconds.
     * @param p_firstByteMilliseconds
     *            The event time to first inbound byte in milliseconds.
     * @param p_uploadMilliseconds
     *            The event upload time in milliseconds.
     * @param p_server_ip
     *            IP address of the server from which the event originated.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_sessionId, String p_requestId, String p_name,
                                            long p_startTimeMilliseconds, long p_durationMilliseconds, String p_url, long p_bytesReceived,
                                            long p_bytesSent, long p_sslTimeMilliseconds, String p_httpStatus, int p_retries, String p_networkTypeName,
                                            long p_dnsResolutionMilliseconds,  long p_connectMilliseconds, long p_firstByteMilliseconds,
                                            long p_uploadMilliseconds, String p_server_ip) {

        // Build our JSON log object
        JSONObject logParamsJson = new JSONObject();

        try {

            if (p_sessionId != null) {
                logParamsJson.put("sid", p_sessionId);
            }

            if (p_requestId != null) {
                logParamsJson.put("rid", p_requestId);
            }

            // Same fields and string encoding as the shorter form, plus bytes sent and the
            // per-phase timings "ssl", "dns", "con", "fb" and "up".
            logParamsJson.put("ver", "0.3");
            logParamsJson.put("name", p_name);
            logParamsJson.put("stms", String.valueOf(p_startTimeMilliseconds));
            logParamsJson.put("dur", String.valueOf(p_durationMilliseconds));
            logParamsJson.put("url", p_url);
            logParamsJson.put("bytes_recv", String.valueOf(p_bytesReceived));
            logParamsJson.put("bytes_sent", String.valueOf(p_bytesSent));
            logParamsJson.put("ssl", String.valueOf(p_sslTimeMilliseconds));
            logParamsJson.put("httpstatus", p_httpStatus);
            logParamsJson.put("retries", String.valueOf(p_retries));
            logParamsJson.put("nwt", p_networkTypeName);
            logParamsJson.put("dns", String.valueOf(p_dnsResolutionMilliseconds));
            logParamsJson.put("con", String.valueOf(p_connectMilliseconds));
            logParamsJson.put("fb", String.valueOf(p_firstByteMilliseconds));
            logParamsJson.put("up", String.valueOf(p_uploadMilliseconds));

            // "sip" appears only for a non-null address. The overloads without p_server_ip pass
            // null, so their events never carry it.
            if (p_server_ip != null ) {
                logParamsJson.put("sip", p_server_ip);
            }
        } catch (JSONException e) {
            Log.e(TAG, "Error encoding Telemetry", e);
            return;
        }

        // Log the JSON object
        YSNSnoopy.getInstance().logTelemetry(YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeNetworkComm,
                logParamsJson.toString());

        if (Log.sLogLevel <= android.util.Log.WARN) {
            Log.d(TAG, logParamsJson.toString());
        }
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_bytesSent
     *            The event bytes sent.
     * @param p_sslTimeMilliseconds
     *            The event SSL overhead in milliseconds.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkTypeName
     *            The type of network.
     * @param p_dnsResolutionMilliseconds
     *            The event DNS resolution in milliseconds.
     * @param p_connectMilliseconds
     *            The event TCP connect time in milliseconds.
     * @param p_firstByteMilliseconds
     *            The event time to first inbound byte in milliseconds.
     * @param p_uploadMilliseconds
     *            The event upload time in milliseconds.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_name, long p_startTimeMilliseconds,
        long p_durationMilliseconds, String p_url, long p_bytesReceived, long p_bytesSent,
        long p_sslTimeMilliseconds, String p_httpStatus, int p_retries, String p_networkTypeName,
        long p_dnsResolutionMilliseconds, long p_connectMilliseconds, long p_firstByteMilliseconds,
        long p_uploadMilliseconds) {
        // Forwards with a null server IP, so the event has no "sip".
        logNetworkCommunicationTime(p_name, p_startTimeMilliseconds, p_durationMilliseconds, p_url, p_bytesReceived,
            p_bytesSent, p_sslTimeMilliseconds, p_httpStatus, p_retries, p_networkTypeName, p_dnsResolutionMilliseconds,
            p_connectMilliseconds, p_firstByteMilliseconds, p_uploadMilliseconds, null);
    }

    /**
     * Logs a network access timeable telemetry event.
     *
     * @param p_sessionId
     *            Session ID.
     * @param p_requestId
     *            Within session ID.
     * @param p_name
     *            The human readable name of the event.
     * @param p_startTimeMilliseconds
     *            The event start time in milliseconds.
     * @param p_durationMilliseconds
     *            The event duration in milliseconds.
     * @param p_url
     *            The event URL.
     * @param p_bytesReceived
     *            The event bytes received.
     * @param p_bytesSent
     *            The event bytes sent.
     * @param p_sslTimeMilliseconds
     *            The event SSL overhead in milliseconds.
     * @param p_httpStatus
     *            The event HTTP response status.
     * @param p_retries
     *            The number of event retries.
     * @param p_networkTypeName
     *            The type of network.
     * @param p_dnsResolutionMilliseconds
     *            The event DNS resolution in milliseconds.
     * @param p_connectMilliseconds
     *            The event TCP connect time in milliseconds.
     * @param p_firstByteMilliseconds
     *            The event time to first inbound byte in milliseconds.
     * @param p_uploadMilliseconds
     *            The event upload time in milliseconds.
     * @see ConnectivityManager
     */
    public static void logNetworkCommunicationTime(String p_sessionId, String p_requestId,
        String p_name, long p_startTimeMilliseconds, long p_durationMilliseconds, String p_url,
        long p_bytesReceived, long p_bytesSent, long p_sslTimeMilliseconds, String p_httpStatus,
        int p_retries, String p_networkTypeName, long p_dnsResolutionMilliseconds,
        long p_connectMilliseconds, long p_firstByteMilliseconds, long p_uploadMilliseconds) {
        // Forwards with a null server IP, so the event has no "sip" but keeps "sid" and "rid" when
        // given.
        logNetworkCommunicationTime(p_sessionId, p_requestId, p_name, p_startTimeMilliseconds, p_durationMilliseconds,
            p_url, p_bytesReceived, p_bytesSent, p_sslTimeMilliseconds, p_httpStatus, p_retries, p_networkTypeName,
            p_dnsResolutionMilliseconds, p_connectMilliseconds, p_firstByteMilliseconds, p_uploadMilliseconds, null);
    }

    /**
     * Maps a NetworkInfo to the short name used in "nwt". A null argument, a network that is
     * neither connected nor connecting, or any type not listed below all give "unknown".
     */
    public static String networkTypeName(NetworkInfo p_netInfo) {

        boolean connected = false;
        String networkType = "unknown";

        // This check also guards the getType call below against a null argument.
        if ((p_netInfo != null) && p_netInfo.isConnectedOrConnecting()) {
            connected = true;
        }

        if (connected) {
            int type = p_netInfo.getType();

            switch (type) {
                case ConnectivityManager.TYPE_WIFI:
                    networkType = "wifi";
                    break;
                // WiMAX is reported as "wwan", not under its own name.
                case ConnectivityManager.TYPE_WIMAX:
                    networkType = "wwan";
                    break;
                case ConnectivityManager.TYPE_MOBILE:
                    // Cellular connections report the platform's radio subtype name, such as
                    // "LTE", instead of a fixed string.
                    networkType = p_netInfo.getSubtypeName();

                    break;
                default:
                    // TYPE_BLUETOOTH and TYPE_ETHERNET exist only from API level 13, so on older
                    // devices these types stay "unknown".
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { // Android 3.2

                        if (type == ConnectivityManager.TYPE_BLUETOOTH) {
                            networkType = "bluetooth";
                        } else if (type == ConnectivityManager.TYPE_ETHERNET) {
                            networkType = "ethernet";
                        }
                    }
            }
        }

        return networkType;
    }

    /**
     * Logs the total PSS memory of this application's process on a background thread.
     */
    public static void logMemoryPss(final String p_eventName, final Context p_context) {

        // Checked before the thread starts because the background task dereferences the context
        // without a check. A null context logs nothing.
        if (p_context == null) {
            if(Log.sLogLevel <= android.util.Log.WARN) {
                Log.w(TAG, "Context is null - skipping memory logging");
            }
            return;
        }

        // Each call starts its own single-thread executor, so the caller never waits for the
        // process list or the memory query.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                ActivityManager activityManager = (ActivityManager)p_context.getSystemService(Context.ACTIVITY_SERVICE);

                List<ActivityManager.RunningAppProcessInfo> processInfo = activityManager.getRunningAppProcesses();

                for(ActivityManager.RunningAppProcessInfo pi: processInfo) {
                    // Only the process whose name equals the package name is measured, which is
                    // the app's default process. Processes with other names are skipped, and if
                    // none matches, nothing is logged.
                    if(pi.processName.equals(p_context.getPackageName())) {
                        // getProcessMemoryInfo takes an array of PIDs and returns results in the
                        // same order, so index 0 below is this process.
                        int pids[] = new int[1];
                        pids[0] = pi.pid;

                        Debug.MemoryInfo[] memoryInfo = activityManager.getProcessMemoryInfo(pids);

                        // Build our JSON log object
                        JSONObject logParamsJson = new JSONObject();

                        try {

                            logParamsJson.put("ver", "0.3");
                            logParamsJson.put("name", p_eventName);
                            // Total PSS in kilobytes, stored as a JSON number, unlike the
                            // string-encoded numbers of the network events.
                            logParamsJson.put("memory", memoryInfo[0].getTotalPss());
                        } catch (JSONException e) {
                            Log.e(TAG, "Error encoding Telemetry", e);
                            return;
                        }

                        // Log the JSON object
                        YSNSnoopy.getInstance().logTelemetry(YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable,
                                logParamsJson.toString());

                        if (Log.sLogLevel <= android.util.Log.WARN) {
                            Log.d(TAG, logParamsJson.toString());
                        }

                        // Stops at the first matching process, so at most one event is logged per
                        // call.
                        break;
                    }
                }
            }
        });
        executor.shutdown();
    }

    /**
     * Logs a timeable telemetry event
     */
    public static void logDurationEvent(String p_eventName,
                                        long p_elapsedMilliseconds,
                                        String p_networkType,
                                        Map<String, String> p_properties) {

        // Build our JSON log object
        JSONObject logParamsJson = new JSONObject();

        try {

            logParamsJson.put("ver", "0.3");
            logParamsJson.put("name", p_eventName);
            logParamsJson.put("dur", String.valueOf(p_elapsedMilliseconds));

            // "nwt" is optional here, unlike the network events where it is always written.
            if (p_networkType != null) {
                logParamsJson.put("nwt", p_networkType);
            }

            if (p_properties != null) {

                for (Map.Entry<String, String> entry : p_properties.entrySet()) {

                    // The "c-" prefix keeps caller keys apart from the fixed keys. For example,
                    // {"screen":"home"} becomes "c-screen":"home" and cannot overwrite "name" or
                    // "dur". A null key becomes "c-null", and a null value drops the entry.
                    String formattedKey = "c-" + entry.getKey();
                    logParamsJson.put(formattedKey, entry.getValue());
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error encoding Telemetry", e);
            return;
        }

        // Log the JSON object
        YSNSnoopy.getInstance().logTelemetry(YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable,
                logParamsJson.toString());

        if (Log.sLogLevel <= android.util.Log.WARN) {
            Log.d(TAG, logParamsJson.toString());
        }
    }

    /**
     * Logs an event carrying only a name and the caller's properties. Properties are prefixed "c-"
     * as in logDurationEvent, and the event is sent with the timeable event type.
     */
    public static void logEvent(String p_eventName,
                                Map<String, String> p_properties) {

        // Build our JSON log object
        JSONObject logParamsJson = new JSONObject();

        try {

            logParamsJson.put("ver", "0.3");
            logParamsJson.put("name", p_eventName);

            if (p_properties != null) {

                for (Map.Entry<String, String> entry : p_properties.entrySet()) {

                    String formattedKey = "c-" + entry.getKey();
                    logParamsJson.put(formattedKey, entry.getValue());
                }
            }

        } catch (JSONException e) {
            Log.e(TAG, "Error encoding Telemetry", e);
            return;
        }

        // Log the JSON object
        YSNSnoopy.getInstance().logTelemetry(YSNSnoopy.YSNTelemetryEventType.YSNTelemetryEventTypeTimeable,
                logParamsJson.toString());

        if (Log.sLogLevel <= android.util.Log.WARN) {
            Log.d(TAG, logParamsJson.toString());
        }
    }


    /**
     * Logs how long the stale (cached) content was shown at cold start before fresh content
     * replaced it.
     */
    public static void logColdStartStaleContentTime(long p_elapsedMilliseconds) {
        logDurationEvent("cold_start_stale_content", p_elapsedMilliseconds, null, null);
    }

}
