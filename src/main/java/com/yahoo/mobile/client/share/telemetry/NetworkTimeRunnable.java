/*
 * Holds one network request's timings and byte counts, and when run sends them through
 * Telemetry.logNetworkCommunicationTime if TelemetryLog sampling accepts the request.
 */
package com.yahoo.mobile.client.share.telemetry;

class NetworkTimeRunnable implements Runnable {

    long bytesReceived;
    String httpStatus;
    int retries;
    String networkTypeName;
    long dnsResolutionMilliseconds;
    long sslTimeMilliseconds;
    String name;
    long startTimeMilliseconds;
    String url;
    long durationMilliseconds;
    long firstByteMilliseconds;
    long uploadMilliseconds;
    long bytesSent;
    long connectMilliseconds;

    TelemetryLog telemetryLog;

    @Override
    public void run() {

        // Sampling is keyed on the URL, not on the event name.
        if (telemetryLog.sample(url)) {

            // This overload forwards a null server IP, so the record gets no sip key.
            Telemetry.logNetworkCommunicationTime(name, startTimeMilliseconds, durationMilliseconds, url, bytesReceived,
                    bytesSent, sslTimeMilliseconds, httpStatus, retries, networkTypeName, dnsResolutionMilliseconds,
                    connectMilliseconds, firstByteMilliseconds, uploadMilliseconds);
        }

    }

}
