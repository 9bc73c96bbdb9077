package com.yahoo.android.yconfig.internal.data;

public class ExperimentRecord {
    public static final String PROTO = "proto";
    public String assignedVariantName;
    public Object name;
    public Object overriddenVariantName;
    public int status;
}
