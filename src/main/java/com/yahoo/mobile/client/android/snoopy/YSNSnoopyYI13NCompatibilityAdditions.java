package com.yahoo.mobile.client.android.snoopy;

/**
 * Marks the analytics API that is call-compatible with YI13N.
 */
public interface YSNSnoopyYI13NCompatibilityAdditions {
}
