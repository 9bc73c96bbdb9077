/*
 * Holds three values that cannot be changed after construction and compares triples by value, so
 * two triples built from equal parts are equal and hash alike. Any part may be null: eq treats two
 * nulls as equal, and hashCode counts a null part as 0.
 */
package com.yahoo.citizen.common.lang;

/**
 * Three values held together. Equal triples hash alike, so a triple can serve as a map key.
 */
public class Triple<A, B, C> {
    private final A first;
    private final B second;
    private final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public static <A, B, C> Triple<A, B, C> newTriple(A first, B second, C third) {
        return new Triple<A, B, C>(first, second, third);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }

    public C getThird() {
        return third;
    }

    /**
     * Equality that accepts nulls: two nulls are equal, and a null never equals a non-null.
     */
    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Triple)) {
            return false;
        }
        Triple<?, ?, ?> other = (Triple<?, ?, ?>) o;
        return eq(first, other.first) && eq(second, other.second) && eq(third, other.third);
    }

    @Override
    public int hashCode() {
        // Combines the part hashes as (h1 * 31 + h2) * 31 + h3, with 0 for a null part; for
        // example hashes 1, 2 and 3 give 33 * 31 + 3 = 1026.
        int h = first == null ? 0 : first.hashCode();
        h = h * 31 + (second == null ? 0 : second.hashCode());
        return h * 31 + (third == null ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        return "Triple[" + first + ", " + second + ", " + third + "]";
    }
}
