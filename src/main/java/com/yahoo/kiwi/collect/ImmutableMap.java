/*
 * Holds only an empty nested Builder; declares no methods or state.
 */
package com.yahoo.kiwi.collect;

public class ImmutableMap {

    public static class Builder {
    }
}
