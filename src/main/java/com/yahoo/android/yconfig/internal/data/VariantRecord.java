package com.yahoo.android.yconfig.internal.data;

public class VariantRecord {
    public static final String PROTO = "proto";
    public Object experiment_id;
    public Long id;
    public Object json;
    public Object name;
}
