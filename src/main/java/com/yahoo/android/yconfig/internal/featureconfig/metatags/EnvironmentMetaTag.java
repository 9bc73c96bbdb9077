package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.Environment;

public class EnvironmentMetaTag extends MetaTag {
    public EnvironmentMetaTag() {
    }
    public EnvironmentMetaTag(Environment p0) {
    }
}
