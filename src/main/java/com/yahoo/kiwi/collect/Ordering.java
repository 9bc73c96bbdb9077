/*
 * Each combinator wraps this ordering in a new anonymous Ordering that calls back into it, so the
 * outermost wrapper runs first. In natural().nullsFirst().onResultOf(f), compare applies f to both
 * values, then checks the results for null, and only then calls compareTo.
 */
package com.yahoo.kiwi.collect;

import com.yahoo.kiwi.base.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A Comparator with chaining: null handling, comparing by a function's result, tie breakers.
 */
public abstract class Ordering<T> implements Comparator<T> {

    protected Ordering() { }

    @SuppressWarnings("unchecked")
    public static <C extends Comparable> Ordering<C> natural() {
        // One shared instance serves every type C, because its compare needs nothing but
        // compareTo.
        return (Ordering<C>) NATURAL;
    }

    private static final Ordering<Comparable> NATURAL = new Ordering<Comparable>() {
        @Override
        public int compare(Comparable left, Comparable right) {
            // Natural order rejects nulls; wrap it with nullsFirst or nullsLast when elements may
            // be null.
            if (left == null || right == null) {
                throw new NullPointerException();
            }
            return left.compareTo(right);
        }
    };

    public <S extends T> Ordering<S> reverse() {
        final Ordering<T> self = this;
        return new Ordering<S>() {
            @Override
            public int compare(S left, S right) {
                // Swapping the arguments flips the sign, so a result of -1 becomes 1 and ties stay
                // 0.
                return self.compare(right, left);
            }
        };
    }

    public <S extends T> Ordering<S> nullsFirst() {
        return nulls(-1);
    }

    public <S extends T> Ordering<S> nullsLast() {
        return nulls(1);
    }

    /**
     * nullSign is -1 for nulls first and 1 for nulls last. With -1, compare(null, x) gives -1 and
     * compare(x, null) gives 1, so null sorts ahead. The wrapped ordering only ever sees two
     * non-null values.
     */
    private <S extends T> Ordering<S> nulls(final int nullSign) {
        final Ordering<T> self = this;
        return new Ordering<S>() {
            @Override
            public int compare(S left, S right) {
                // This also makes two nulls equal, before either null check runs.
                if (left == right) {
                    return 0;
                }
                if (left == null) {
                    return nullSign;
                }
                if (right == null) {
                    return -nullSign;
                }
                return self.compare(left, right);
            }
        };
    }

    public <F> Ordering<F> onResultOf(final Function<F, ? extends T> function) {
        final Ordering<T> self = this;
        return new Ordering<F>() {
            @Override
            public int compare(F left, F right) {
                return self.compare(function.apply(left), function.apply(right));
            }
        };
    }

    public <U extends T> Ordering<U> compound(Comparator<? super U> secondaryComparator) {
        return new CompoundOrdering<U>(this, secondaryComparator);
    }

    public <E extends T> List<E> sortedCopy(Iterable<E> elements) {
        List<E> list = Lists.newArrayList(elements);
        // Collections.sort is stable, so elements this ordering calls equal keep the order in
        // which elements gave them.
        Collections.sort(list, this);
        return list;
    }
}
