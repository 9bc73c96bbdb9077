package com.yahoo.mobile.client.share.account;

public class Result {
    public Result() {
    }
    public Result(String p0, int p1, String p2) {
    }
    public Result(int p0, int p1, String p2) {
    }
    public boolean resultCode;
    public boolean type;
    public Object username;
    public static class Type {
        public static final int SIGN_IN = 1;
        public static final String SIGN_OUT = "sign_out";
    }
}
