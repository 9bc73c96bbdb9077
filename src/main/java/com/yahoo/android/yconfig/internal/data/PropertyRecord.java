package com.yahoo.android.yconfig.internal.data;

public class PropertyRecord {
    public static final String PROTO = "proto";
    public String domain;
    public Object name;
    public Object stringValue;
    public VariantRecord variant;
}
