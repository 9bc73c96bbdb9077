/*
 * Holds the debug and experimentation switches, plus sets of the properties that were read and of
 * those that fell back to defaults. The flags are volatile, so a change made on one thread is seen
 * by readers on other threads.
 */
package com.yahoo.android.yconfig.internal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Switches of the configuration manager (debug, experimentation) and the properties that were
 * read from experiments or fell back to defaults.
 */
public class ConfigMeta {

    private volatile boolean debug;
    /**
     * Experimentation starts enabled and stays so until it is turned off.
     */
    private volatile boolean experimentationEnabled = true;
    /**
     * Single calls on these sets are synchronized, but the getters return the live sets, so
     * iterating one needs a lock on that set; a key added twice is stored once.
     */
    private final Set<PropertyKey> readProperties = Collections.synchronizedSet(new HashSet<PropertyKey>());
    private final Set<PropertyKey> defaultedProperties = Collections.synchronizedSet(new HashSet<PropertyKey>());

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isExperimentationEnabled() {
        return experimentationEnabled;
    }

    public void setExperimentationEnabled(boolean enabled) {
        this.experimentationEnabled = enabled;
    }

    public void addReadProperty(PropertyKey key) {
        readProperties.add(key);
    }

    public void addDefaultedProperty(PropertyKey key) {
        defaultedProperties.add(key);
    }

    public Set<PropertyKey> getReadProperties() {
        return readProperties;
    }

    public Set<PropertyKey> getDefaultedProperties() {
        return defaultedProperties;
    }
}
