package com.yahoo.mobile.client.android.libs.sportscomponent;

final public class BuildConfig {
}
