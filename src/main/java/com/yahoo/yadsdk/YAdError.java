package com.yahoo.yadsdk;

public class YAdError {
    public Object getErrorDescription() {
        return null;
    }
}
