package com.yahoo.kiwi.base;

/**
 * Boolean test on a T. Both methods are redeclared only to carry their contracts: apply should be
 * side-effect free and consistent with equals.
 */
public interface Predicate<T> {

    /**
     * Returns the result of applying this predicate to {@code input}. This method is
     * <i>generally expected</i>, but not absolutely required, to have the following properties:
     *
     * <ul>
     * <li>Its execution does not cause any observable side effects.
     * <li>The computation is <i>consistent with equals</i>; that is, {@link com.google.common.base.Objects#equal
     *     Objects.equal}{@code (a, b)} implies that {@code predicate.apply(a) ==
     *     predicate.apply(b))}.
     * </ul>
     *
     * @throws NullPointerException if {@code input} is null and this predicate does not accept null
     *     arguments
     */
    boolean apply(T input);

    /**
     * Indicates whether some other object is "equal to" this predicate. This method can be used to
     * determine whether two predicates perform the same test. The meaning of equality
     * for predicates is not specified, but typically it means that both predicates return the same
     * result for every possible input value.  Of course an object
     * may be equal to itself.
     */
    @Override
    boolean equals(Object object);
}
