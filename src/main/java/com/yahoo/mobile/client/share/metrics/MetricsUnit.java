package com.yahoo.mobile.client.share.metrics;

public class MetricsUnit {
    public static Object ms = null;
}
