/*
 * Logs the same network timing record as NetworkTimeRunnable, but also carries session and request
 * IDs, which are written as sid and rid only when non-null.
 */
package com.yahoo.mobile.client.share.telemetry;

class SessionNetworkTimeRunnable implements Runnable {

    String sessionId;
    String requestId;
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

        // The URL, not the event name, is matched against the sampling table.
        if (telemetryLog.sample(url)) {
            // This overload forwards a null server IP, so the record gets no sip key.
            Telemetry.logNetworkCommunicationTime(sessionId, requestId, name, startTimeMilliseconds, durationMilliseconds, url, bytesReceived,
                    bytesSent, sslTimeMilliseconds, httpStatus, retries, networkTypeName, dnsResolutionMilliseconds,
                    connectMilliseconds, firstByteMilliseconds, uploadMilliseconds);
        }

    }

}
