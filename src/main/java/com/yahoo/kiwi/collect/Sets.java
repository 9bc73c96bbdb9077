/*
 * Static factories for hash, linked, tree, enum and copy-on-write sets, plus a builder that keeps
 * insertion order. intersection and difference return new ordered copies, so later changes to
 * either input do not show in the result.
 */
package com.yahoo.kiwi.collect;

import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArraySet;

public final class Sets {

    private Sets() { }

    public static <E> HashSet<E> newHashSet() {
        return new HashSet<E>();
    }

    /**
     * Duplicates collapse: newHashSet("a", "b", "a") holds two elements.
     */
    public static <E> HashSet<E> newHashSet(E... elements) {
        HashSet<E> set = new HashSet<E>();
        Collections.addAll(set, elements);
        return set;
    }

    public static <E> HashSet<E> newHashSet(Iterable<? extends E> elements) {
        HashSet<E> set = new HashSet<E>();
        Iterables.addAll(set, elements);
        return set;
    }

    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        // Uses the same capacity rule as Maps: 30 gives 30*4/3+1 = 41, and small sizes get 16.
        return new HashSet<E>(Math.max(expectedSize * 4 / 3 + 1, 16));
    }

    public static <E> LinkedHashSet<E> newLinkedHashSet() {
        return new LinkedHashSet<E>();
    }

    public static <E> LinkedHashSet<E> newLinkedHashSet(Iterable<? extends E> elements) {
        LinkedHashSet<E> set = new LinkedHashSet<E>();
        Iterables.addAll(set, elements);
        return set;
    }

    public static <E extends Comparable> TreeSet<E> newTreeSet() {
        return new TreeSet<E>();
    }

    public static <E> TreeSet<E> newTreeSet(Comparator<? super E> comparator) {
        return new TreeSet<E>(comparator);
    }

    public static <E extends Enum<E>> EnumSet<E> newEnumSet(Iterable<E> elements, Class<E> elementType) {
        // elementType is needed because an empty iterable gives no element to learn the enum class
        // from.
        EnumSet<E> set = EnumSet.noneOf(elementType);
        Iterables.addAll(set, elements);
        return set;
    }

    public static <E> CopyOnWriteArraySet<E> newCopyOnWriteArraySet() {
        // Every add copies the backing array, so this suits sets that are read far more often than
        // they are changed.
        return new CopyOnWriteArraySet<E>();
    }

    /**
     * The elements of set1 that are also in set2, in set1's order; a copy, not a view.
     */
    public static <E> Set<E> intersection(Set<E> set1, Set<?> set2) {
        // The LinkedHashSet copy keeps set1's order, and retainAll asks set2 whether it contains
        // each element. For example, {3, 1, 2} and {2, 3} give [3, 2].
        Set<E> out = new LinkedHashSet<E>(set1);
        out.retainAll(set2);
        return out;
    }

    /**
     * The elements of set1 that are not in set2, in set1's order; a copy, not a view.
     */
    public static <E> Set<E> difference(Set<E> set1, Set<?> set2) {
        Set<E> out = new LinkedHashSet<E>(set1);
        // For example, {3, 1, 2} minus {1} gives [3, 2].
        out.removeAll(set2);
        return out;
    }

    /**
     * Collects elements in insertion order; build() gives an unmodifiable copy.
     */
    public static class Builder<E> {
        private final Set<E> elements = new LinkedHashSet<E>();

        public Builder<E> add(E element) {
            elements.add(element);
            return this;
        }

        public Set<E> build() {
            // Copying means later adds on this builder do not change a set that was already built.
            return Collections.unmodifiableSet(new LinkedHashSet<E>(elements));
        }
    }
}
