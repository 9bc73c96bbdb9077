package com.yahoo.android.yconfig.internal.featureconfig.metatags;

public class LocaleMetaTag extends MetaTag {
    public LocaleMetaTag() {
    }
    public LocaleMetaTag(String p0) {
    }
}
