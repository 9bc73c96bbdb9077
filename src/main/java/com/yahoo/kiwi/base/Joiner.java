/*
 * Joins elements with the separator set by on(), using each element's string form, so null
 * elements become "null". Null or empty input yields an empty string.
 */
package com.yahoo.kiwi.base;

import java.util.Collection;
import java.util.Iterator;

public class Joiner {

    private String separator;

    private Joiner() { }

    public static final Joiner on(String sep) {
        Joiner ret = new Joiner();
        ret.separator = sep;
        return ret;
    }

    public <E> String join(Collection<E> inList) {
        String ret = "";
        if(inList != null) {
            try {
                if(inList.size() > 1) {
                    StringBuilder sb = new StringBuilder();
                    for(E element: inList) {
                        sb.append(element).append(separator);
                    }
                    // Every element was followed by the separator, so the last one is cut off: a,
                    // b with ", " builds "a, b, " and becomes "a, b".
                    sb.delete(sb.length()-separator.length(), sb.length());
                    ret = sb.toString();
                }
                else if(inList.size() > 0) {
                    ret = String.valueOf(inList.iterator().next());
                }
            } catch (Exception e) {
                // Any other failure is printed and the empty string is returned.
                e.printStackTrace();
            }
        }
        return ret;
    }

    public <E> String join(E... inArray) {
        String ret = "";
        if(inArray != null) {
            try {
                if(inArray.length > 1) {
                    StringBuilder sb = new StringBuilder();
                    for(int i = 0; i < inArray.length; i++) {
                        sb.append(inArray[i]).append(separator);
                    }
                    sb.delete(sb.length()-separator.length(), sb.length());
                    ret = sb.toString();
                }
                else if(inArray.length > 0) {
                    // A List or Set binds to the Collection overload, but a lone Iterable or
                    // Iterator lands here as one element and is rejected.
                    if(inArray[0] instanceof Iterable<?> || inArray[0] instanceof Iterator<?>) {
                        throw new IllegalArgumentException("You misplaced an Iterable or Iterator for a varargs... not cool");
                    }
                    ret = String.valueOf(inArray[0]);
                }
            } catch (IllegalArgumentException e) {
                // Rethrown so the generic catch below does not swallow it.
                throw e;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
