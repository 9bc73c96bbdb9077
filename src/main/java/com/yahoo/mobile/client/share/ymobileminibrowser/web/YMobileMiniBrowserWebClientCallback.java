package com.yahoo.mobile.client.share.ymobileminibrowser.web;

public interface YMobileMiniBrowserWebClientCallback {
}
