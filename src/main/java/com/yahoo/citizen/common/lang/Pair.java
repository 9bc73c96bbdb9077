package com.yahoo.citizen.common.lang;

import java.util.Comparator;

/**
 * Two values held together. Equal pairs hash alike, so a pair can serve as a map key (as long as it
 * is not changed).
 */
public class Pair<F, S> {

    /**
     * Orders string pairs by first, then by second; nulls come first.
     */
    public static final Comparator<Pair<String, String>> STRINGPAIRCOMPARATOR = new Comparator<Pair<String, String>>() {
        @Override
        public int compare(Pair<String, String> lhs, Pair<String, String> rhs) {
            int c = compareStrings(lhs.getFirst(), rhs.getFirst());
            if (c == 0) {
                c = compareStrings(lhs.getSecond(), rhs.getSecond());
            }
            return c;
        }
    };

    /**
     * Orders (name, count) pairs by count, highest first.
     */
    public static final Comparator<Pair<String, Integer>> SORT_PAIR_STR_INT_BY_INT = new Comparator<Pair<String, Integer>>() {
        @Override
        public int compare(Pair<String, Integer> lhs, Pair<String, Integer> rhs) {
            int l = lhs.getSecond() == null ? 0 : lhs.getSecond();
            int r = rhs.getSecond() == null ? 0 : rhs.getSecond();
            return l < r ? 1 : (l == r ? 0 : -1);
        }
    };

    private final F first;
    private S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> newPair(F first, S second) {
        return new Pair<F, S>(first, second);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    /**
     * Changes the second value. A pair used as a map key must not be changed.
     */
    public void setSecond(S second) {
        this.second = second;
    }

    private static int compareStrings(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }
        Pair<?, ?> other = (Pair<?, ?>) o;
        return (first == null ? other.first == null : first.equals(other.first))
                && (second == null ? other.second == null : second.equals(other.second));
    }

    @Override
    public int hashCode() {
        return (first == null ? 0 : first.hashCode()) * 31 + (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair[" + first + ", " + second + "]";
    }
}
