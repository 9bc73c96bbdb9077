/*
 * Abstract List with no members declared, so subclasses supply every List method.
 */
package com.yahoo.kiwi.collect;

import java.util.List;

public abstract class ImmutableList<E> implements List<E> {
}
