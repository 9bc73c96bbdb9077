package com.yahoo.mobile.client.share.metrics;

/** Unit of a measured value. */
public enum MetricsUnit {
    ms, s, bytes, count
}
