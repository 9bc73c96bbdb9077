/*
 * Matches a condition against an Environment, accepting its environment name or its enum constant
 * name, ignoring case.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import com.yahoo.android.yconfig.Environment;

/**
 * Branches on the configuration environment ("prod", "dogfood", "dev").
 */
public class EnvironmentMetaTag extends MetaTag {

    private final Environment environment;

    public EnvironmentMetaTag(Environment environment) {
        this.environment = environment;
    }

    @Override
    protected boolean matches(String condition) {
        // A null environment matches nothing, leaving resolve() to use the default entry.
        return environment != null && (environment.getEnvironmentName().equalsIgnoreCase(condition)
                || environment.name().equalsIgnoreCase(condition));
    }
}
