package com.yahoo.android.yconfig.internal;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

import java.util.Map;

/**
 * Reports which experiment variants the user is in, as a batch parameter of the analytics
 * events ("exp" = "experiment:variant,...").
 */
class Analytics {

    static void setYI13NBatchParams(Experiments experiments) {
        StringBuilder sb = new StringBuilder();
        synchronized (experiments) {
            for (Map.Entry<String, Experiment> entry : experiments.getData().entrySet()) {
                Variant active = entry.getValue().getActiveVariant();
                if (active != null) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(entry.getKey()).append(':').append(active.getName());
                }
            }
        }
        if (sb.length() > 0) {
            YSNSnoopy.getInstance().setGlobalParameter("exp", sb.toString());
        }
    }
}
