package com.yahoo.mobile.client.share.account;

public class IExchangeYid {
    public void getYidFromAlternativeName(String p0) {
    }
}
