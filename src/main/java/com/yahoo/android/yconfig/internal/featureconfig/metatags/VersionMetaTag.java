package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public class VersionMetaTag extends MetaTag {
    public VersionMetaTag() {
    }
    public VersionMetaTag(String p0) {
    }
}
