package com.yahoo.android.yconfig.internal;

import java.util.List;

public class Experiments {
    public Object getData() {
        return null;
    }
    public Experiment getForProperty(PropertyKey p0) {
        return null;
    }
    public void load(List<Experiment> p0) {
    }
    public void merge(List<Experiment> p0) {
    }
}
