package com.yahoo.mobile.client.android.snoopy;

public interface YSNSnoopyFlurryCompatibilityAdditions {
}
