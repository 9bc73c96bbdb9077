package com.yahoo.kiwi.base;

/**
 * Single-method transformation from F to T; equals is redeclared only to document what equality
 * between functions means.
 */
public interface Function<F, T> {
    public T apply(F input);

    /**
     * Indicates whether some other object is "equal to" this function. This method can be used to
     * determine whether two functions perform the same transformation. The meaning of equality
     * for functions is not specified, but typically it means that both functions return the same
     * result for every possible input value.  Of course an object
     * may be equal to itself.
     */
    @Override
    boolean equals(Object object);
}
