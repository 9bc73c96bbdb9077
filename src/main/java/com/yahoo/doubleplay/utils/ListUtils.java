/*
 * Returns the given list, or an immutable empty list in place of null.
 */
package com.yahoo.doubleplay.utils;

import java.util.Collections;
import java.util.List;

public abstract class ListUtils {
    public static <E> List<E> inputOrEmpty(List<E> inputList) {
        return inputList == null ? Collections.<E>emptyList() : inputList;
    }
}
