package com.yahoo.mobile.client.android.yvideosdk.config;

/**
 * Where the video SDK runs: in production or in development.
 */
public enum Environment {
    PRODUCTION, DEVELOPMENT
}
