package com.yahoo.android.yconfig.internal;

import java.util.Map;

public class Experiment {
    public Object name;
    public void add(Variant p0) {
    }
    public Variant getActiveVariant() {
        return null;
    }
    public Object getAssignedVariantName() {
        return null;
    }
    public String getName() {
        return null;
    }
    public Object getOverriddenVariantName() {
        return null;
    }
    public int getState() {
        return 0;
    }
    public Object getVariants() {
        return null;
    }
    public void setAssignedVariantName(String p0) {
    }
    public void setName(Object p0) {
    }
    public void setOverriddenVariantName(Object p0) {
    }
    public void setOverriddenVariantName(String p0) {
    }
    public void setState(String p0) {
    }
    public void setVariantList(Map<String,Variant> p0) {
    }
    public static class State {
        public static final int DISQUALIFIED = 1;
        public static final String INACTIVE = "inactive";
        public static Object values() {
            return null;
        }
    }
}
