/*
 * Represents a version with a "major.minor.patch" display string and an integer code that alone
 * decides equality, hashing and ordering.
 */
package com.yahoo.mobile.client.share.android.common;

public class Version implements Comparable<Version> {

    private final int major;
    private final int minor;
    private final int patch;
    private final int versionCode;
    private final String value;

    public Version(int major, int minor, int patch, int versionCode) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.versionCode = versionCode;
        this.value = major + "." + minor + "." + patch;
    }

    @Override
    public boolean equals(Object o) {
        // Only versionCode counts, so 1.2.3 and 1.2.4 built with the same code are equal.
        return this == o ||
                (o instanceof Version && versionCode == ((Version) o).versionCode);
    }

    @Override
    public int hashCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int compareTo(Version another) {
        // Orders by code difference, e.g. codes 5 and 3 give 2; a null argument sorts below this
        // version.
        return this == another ? 0 : another == null ? 1 : versionCode - another.versionCode;
    }
}
