package com.yahoo.mobile.client.android.libs.feedback;

public final class BuildConfig {
}
