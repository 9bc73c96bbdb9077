/*
 * Domain-and-key pair used as a map key. Both parts are final, and equality and hashing cover both
 * while allowing null for either.
 */
package com.yahoo.android.yconfig.internal;

/**
 * A configuration property: its domain (the package it belongs to) and key.
 */
public class PropertyKey {

    public final String domain;
    public final String key;

    public PropertyKey(String domain, String key) {
        this.domain = domain;
        this.key = key;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PropertyKey)) {
            return false;
        }
        PropertyKey other = (PropertyKey) o;
        return (domain == null ? other.domain == null : domain.equals(other.domain))
                && (key == null ? other.key == null : key.equals(other.key));
    }

    @Override
    public int hashCode() {
        // A null part hashes as 0, so new PropertyKey(null, null) hashes to 0 and equals only
        // another key whose parts are both null.
        return (domain == null ? 0 : domain.hashCode()) * 31 + (key == null ? 0 : key.hashCode());
    }

    @Override
    public String toString() {
        return domain + ":" + key;
    }
}
