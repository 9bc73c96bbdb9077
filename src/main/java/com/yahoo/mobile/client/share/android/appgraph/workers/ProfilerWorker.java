package com.yahoo.mobile.client.share.android.appgraph.workers;

import com.yahoo.videoads.resources.Configuration;
import java.net.URL;

public class ProfilerWorker {
    public Configuration getConfiguration() {
        return null;
    }
    public void shutdown() {
    }
    public void start() {
    }
    public static class Builder {
        public static Object Pair = null;
        public void setAllowedStale(Integer p0) {
        }
        public static Object setAppsListURL(URL p0) {
            return null;
        }
        public static class Pair {
            public static final String SORT_PAIR_STR_INT_BY_INT = "sort_pair_str_int_by_int";
            public void setSecond(boolean p0) {
            }
        }
    }
}
