/*
 * Gives list-like operations over any Iterable. When the argument is a List or Collection, its own
 * methods are used as a fast path; otherwise the helpers iterate. filter and transform run their
 * function once per element at call time, so later changes to the source are not reflected.
 */
package com.yahoo.kiwi.collect;

import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Helpers over Iterables. filter and transform return new lists, not live views.
 */
public final class Iterables {

    private Iterables() { }

    public static <T> Iterable<T> filter(Iterable<T> unfiltered, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<T>();
        for (T t : unfiltered) {
            if (predicate.apply(t)) {
                out.add(t);
            }
        }
        return out;
    }

    public static <F, T> Iterable<T> transform(Iterable<F> fromIterable, Function<? super F, ? extends T> function) {
        List<T> out = new ArrayList<T>();
        for (F f : fromIterable) {
            out.add(function.apply(f));
        }
        return out;
    }

    /**
     * @throws IndexOutOfBoundsException if position is negative or not less than the size
     */
    public static <T> T get(Iterable<T> iterable, int position) {
        if (position < 0) {
            throw new IndexOutOfBoundsException("position " + position);
        }
        // List.get gives direct access and throws its own IndexOutOfBoundsException when position
        // is too large.
        if (iterable instanceof List) {
            return ((List<T>) iterable).get(position);
        }
        int i = 0;
        for (T t : iterable) {
            if (i++ == position) {
                return t;
            }
        }
        // By now i holds the number of elements, so the message reports the size.
        throw new IndexOutOfBoundsException("position " + position + ", size " + i);
    }

    public static <T> T getFirst(Iterable<? extends T> iterable, T defaultValue) {
        Iterator<? extends T> it = iterable.iterator();
        // An empty iterable gives defaultValue.
        return it.hasNext() ? it.next() : defaultValue;
    }

    /**
     * The first element the predicate accepts.
     * @throws NoSuchElementException if there is none
     */
    public static <T> T find(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T t : iterable) {
            if (predicate.apply(t)) {
                return t;
            }
        }
        throw new NoSuchElementException();
    }

    public static int size(Iterable<?> iterable) {
        if (iterable instanceof Collection) {
            return ((Collection<?>) iterable).size();
        }
        int size = 0;
        // Counts by advancing the iterator; the elements themselves are not used.
        for (Iterator<?> it = iterable.iterator(); it.hasNext(); it.next()) {
            size++;
        }
        return size;
    }

    public static boolean contains(Iterable<?> iterable, Object element) {
        if (iterable instanceof Collection) {
            try {
                return ((Collection<?>) iterable).contains(element);
            } catch (RuntimeException e) {
                // Some collections refuse null or foreign types; those hold no such element.
                return false;
            }
        }
        for (Object o : iterable) {
            // Null is matched by identity, other elements by equals.
            if (o == null ? element == null : o.equals(element)) {
                return true;
            }
        }
        return false;
    }

    public static <T> boolean addAll(Collection<T> addTo, Iterable<? extends T> elementsToAdd) {
        boolean changed = false;
        for (T t : elementsToAdd) {
            // True if any add changed the collection. A set returns false for duplicates, so
            // adding only elements it already holds returns false.
            changed |= addTo.add(t);
        }
        return changed;
    }
}
