package com.yahoo.mobile.client.share.ymobileminibrowser.web;

public class GoldenGateCookie {
    public static void setCookie(String p0) {
    }
}
