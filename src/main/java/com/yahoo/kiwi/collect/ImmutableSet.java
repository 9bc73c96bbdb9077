/*
 * Holds only an empty nested Builder; declares no methods or state.
 */
package com.yahoo.kiwi.collect;

public class ImmutableSet {

    public static class Builder {
    }
}
