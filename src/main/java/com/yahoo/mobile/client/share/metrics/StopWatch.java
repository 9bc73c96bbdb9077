package com.yahoo.mobile.client.share.metrics;

public class StopWatch {
    public StopWatch() {
    }
    public StopWatch(String p0, String p1, Object p2) {
    }
    public static Object log() {
        return null;
    }
    public void split(String p0, String p1, Object p2) {
    }
    public void start() {
    }
    public void stop() {
    }
}
