/*
 * Factories for Predicate objects: one that accepts only null, and one that inverts another
 * predicate.
 */
package com.yahoo.kiwi.base;

public final class Predicates {

    private Predicates() { }

    public static <T> Predicate<T> isNull() {
        return new Predicate<T>() {
            @Override
            public boolean apply(T input) {
                return input == null;
            }
        };
    }

    public static <T> Predicate<T> not(final Predicate<T> predicate) {
        // Null is rejected when the predicate is built, not later on the first apply.
        Preconditions.checkNotNull(predicate);
        return new Predicate<T>() {
            @Override
            public boolean apply(T input) {
                return !predicate.apply(input);
            }
        };
    }
}
