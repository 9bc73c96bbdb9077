package com.yahoo.mobile.client.share.android.ads;

/**
 * Options of an ad request; ad networks extend it with their own (theme, language...).
 */
public class AdOptions {
}
