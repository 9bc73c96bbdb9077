package com.yahoo.android.yconfig.internal.featureconfig.metatags;

/**
 * Branches on the device locale: a condition matches the full locale ("en_US") or its language.
 */
public class LocaleMetaTag extends MetaTag {

    private final String locale;

    public LocaleMetaTag(String locale) {
        this.locale = locale;
    }

    @Override
    protected boolean matches(String condition) {
        if (locale == null) {
            return false;
        }
        return locale.equalsIgnoreCase(condition) || locale.toLowerCase().startsWith(condition.toLowerCase() + "_");
    }
}
