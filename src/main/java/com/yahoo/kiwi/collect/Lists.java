/*
 * Factories for ArrayLists built empty, from varargs, from an Iterable or from an Iterator, plus a
 * Builder that collects elements and returns an unmodifiable list. Each ArrayList factory returns
 * a new list that the caller owns.
 */
package com.yahoo.kiwi.collect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class Lists {

    private Lists() { }

    public static <E> ArrayList<E> newArrayList() {
        return new ArrayList<E>();
    }

    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Sized to the element count, so the addAll does not grow the array.
        ArrayList<E> list = new ArrayList<E>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }

    public static <E> ArrayList<E> newArrayList(Iterable<? extends E> elements) {
        if (elements instanceof Collection) {
            // The Collection constructor copies in one step; other Iterables go through the
            // Iterator overload.
            return new ArrayList<E>((Collection<? extends E>) elements);
        }
        return newArrayList(elements.iterator());
    }

    public static <E> ArrayList<E> newArrayList(Iterator<? extends E> elements) {
        ArrayList<E> list = new ArrayList<E>();
        while (elements.hasNext()) {
            list.add(elements.next());
        }
        return list;
    }

    public static <E> ArrayList<E> newArrayListWithCapacity(int initialArraySize) {
        return new ArrayList<E>(initialArraySize);
    }

    public static <E> Builder<E> newBuilder() {
        return new Builder<E>();
    }

    /**
     * Collects elements in order; build() gives an unmodifiable copy.
     */
    public static class Builder<E> {
        private final List<E> elements = new ArrayList<E>();

        public Builder<E> add(E element) {
            elements.add(element);
            return this;
        }

        public Builder<E> addAll(Iterable<? extends E> more) {
            for (E e : more) {
                elements.add(e);
            }
            return this;
        }

        public List<E> build() {
            // The elements are copied first, so anything added to the builder after build() does
            // not show in the returned list.
            return Collections.unmodifiableList(new ArrayList<E>(elements));
        }
    }
}
