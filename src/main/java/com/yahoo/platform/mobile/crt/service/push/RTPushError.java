package com.yahoo.platform.mobile.crt.service.push;

public class RTPushError {
    public static final int ERR_OK = 1;
    public String getMsg() {
        return null;
    }
}
