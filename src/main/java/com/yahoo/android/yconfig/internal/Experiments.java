package com.yahoo.android.yconfig.internal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The known experiments, by name, and which experiment sets each property.
 */
public class Experiments {

    private final Map<String, Experiment> data = new HashMap<String, Experiment>();
    private final Map<PropertyKey, Experiment> byProperty = new HashMap<PropertyKey, Experiment>();

    public synchronized Map<String, Experiment> getData() {
        return data;
    }

    /** Replaces all experiments with the given ones. */
    public synchronized void load(List<Experiment> experiments) {
        data.clear();
        merge(experiments);
    }

    /** Adds the given experiments, replacing those of the same names. */
    public synchronized void merge(List<Experiment> experiments) {
        if (experiments != null) {
            for (Experiment exp : experiments) {
                data.put(exp.getName(), exp);
            }
        }
        byProperty.clear();
        for (Experiment exp : data.values()) {
            for (Variant variant : exp.getVariants().values()) {
                for (Map.Entry<PropertyKey, String> entry : variant.entrySet()) {
                    byProperty.put(entry.getKey(), exp);
                }
            }
        }
    }

    public synchronized Experiment getForProperty(PropertyKey key) {
        return byProperty.get(key);
    }
}
