package com.zaldedex.android.core.lang;

/**
 * The common Pair under the name the core code imports, with the values also as the public
 * fields first and second that the core code reads.
 */
public class Pair<F, S> extends com.yahoo.citizen.common.lang.Pair<F, S> {
    public final F first;
    public final S second;

    public Pair(F first, S second) {
        super(first, second);
        this.first = first;
        this.second = second;
    }

    public static <F, S> Pair<F, S> newPair(F first, S second) {
        return new Pair<F, S>(first, second);
    }
}
