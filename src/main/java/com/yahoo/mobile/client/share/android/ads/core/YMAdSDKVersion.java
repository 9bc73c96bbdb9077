/*
 * Immutable version made of major, minor and patch numbers, with its "major.minor.patch" text
 * built once in the constructor. equals and compareTo both use the three numbers. hashCode uses
 * the text, which matches equals because equal numbers always give equal text. Ordering is numeric
 * field by field: 1.2.3 against 1.10.0 gives 2 - 10 = -8, so 1.2.3 sorts first.
 */
package com.yahoo.mobile.client.share.android.ads.core;

/**
 * Provide an object for the Yahoo Ad SDK Version
 */
public class YMAdSDKVersion implements Comparable<YMAdSDKVersion> {

    private final int major;
    private final int minor;
    private final int patch;
    private final String value;

    /**
     * Constructor for YMAdSDKVersion.
     *
     * @param major Major version number.
     * @param minor Minor version number.
     * @param patch Patch version number.
     */
    public YMAdSDKVersion(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        // Cached once and reused by hashCode and toString.
        this.value = major + "." + minor + "." + patch;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = true;

        if (this == o) {
            // the same object
            result = true;
        } else if (!(o instanceof YMAdSDKVersion)) {
            result = false;
        } else {
            YMAdSDKVersion that = (YMAdSDKVersion) o;
            if ((this.major != that.major) || (this.minor != that.minor)
                    || (this.patch != that.patch)) {
                result = false;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }

    @Override
    public int compareTo(YMAdSDKVersion another) {
        int result;

        if (this == another) {
            // the same object
            result = 0;
        } else if (another == null) {
            // A null argument compares as smaller, so the result is 1 instead of an exception.
            result = 1;
        } else {
            // Only the sign matters. The first non-zero difference, checked in major, minor, patch
            // order, decides the result.
            result = major - another.major;
            if (result == 0) {
                result = minor - another.minor;
                if (result == 0) {
                    result = patch - another.patch;
                }
            }
        }

        return result;
    }
}
