/*
 * Compares the version fixed at construction with conditions that may carry a comparison prefix.
 * matches() strips the prefix and hands the rest to compare(), which splits both versions on dots,
 * hyphens and underscores and compares the parts as numbers.
 */
package com.yahoo.android.yconfig.internal.featureconfig.metatags;

/**
 * Branches on a version (of the OS, the app, an SDK, or the API level). A condition is a version
 * with an optional comparison in front: "3.2", "=3.2", "&gt;=3.2", "&gt;3.2", "&lt;=3.2", "&lt;3.2".
 */
public class VersionMetaTag extends MetaTag {

    private final String currentVersion;

    public VersionMetaTag(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    /**
     * Returns -1, 0 or 1; e.g. "3.10" against "3.9" gives 1 because 10 > 9, and "3" against
     * "3.0.0" gives 0 because missing parts count as 0.
     */
    static int compare(String a, String b) {
        String[] pa = a.trim().split("[.\\-_]");
        String[] pb = b.trim().split("[.\\-_]");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads only leading digits, so "2beta" gives 2 and a part with no leading digit gives 0
     * instead of throwing.
     */
    private static int parse(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && Character.isDigit(s.charAt(i)); i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    @Override
    protected boolean matches(String condition) {
        if (currentVersion == null) {
            return false;
        }
        String c = condition.trim();
        // The two-character prefixes are tested first: checking ">" first would leave "=3.2",
        // which parses as 0.
        if (c.startsWith(">=")) {
            return compare(currentVersion, c.substring(2)) >= 0;
        } else if (c.startsWith("<=")) {
            return compare(currentVersion, c.substring(2)) <= 0;
        } else if (c.startsWith(">")) {
            return compare(currentVersion, c.substring(1)) > 0;
        } else if (c.startsWith("<")) {
            return compare(currentVersion, c.substring(1)) < 0;
        } else if (c.startsWith("=")) {
            return compare(currentVersion, c.substring(1)) == 0;
        }
        // A bare version means equality, the same as "=".
        return compare(currentVersion, c) == 0;
    }
}
