/*
 * Compares with each comparator in list order and returns the first nonzero result, or 0 when
 * every comparator ties. Two instances are equal, and hash alike, when their comparator lists are
 * equal, which depends on order.
 */
package com.yahoo.kiwi.collect;

import java.io.Serializable;
import java.util.Comparator;
import java.util.List;

/**
 * An ordering that tries several comparators in order.
 */
final class CompoundOrdering<T> extends Ordering<T>
        implements Serializable {
    final List<Comparator<? super T>> comparators;

    CompoundOrdering(Comparator<? super T> primary,
                     Comparator<? super T> secondary) {
        // Primary goes first so it decides, and secondary is consulted only when primary returns
        // 0.
        this.comparators = Lists.newArrayList();
        comparators.add(primary);
        comparators.add(secondary);
    }

    CompoundOrdering(Iterable<? extends Comparator<? super T>> comparators) {
        this.comparators = Lists.newArrayList(comparators);
    }

    @Override
    public int compare(T left, T right) {
        // If primary returns 0 and secondary returns -1, the result is -1 and no later comparator
        // runs.
        for (int i = 0, n = comparators.size(); i < n; i++) {
            int result = comparators.get(i).compare(left, right);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof CompoundOrdering) {
            CompoundOrdering<?> that = (CompoundOrdering<?>) object;
            return this.comparators.equals(that.comparators);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return comparators.hashCode();
    }

    @Override
    public String toString() {
        return "Ordering.compound(" + comparators + ")";
    }
}
