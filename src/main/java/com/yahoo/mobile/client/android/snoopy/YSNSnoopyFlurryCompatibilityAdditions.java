package com.yahoo.mobile.client.android.snoopy;

/**
 * Marks the analytics API that is call-compatible with the Flurry agent.
 */
public interface YSNSnoopyFlurryCompatibilityAdditions {
}
