/*
 * Declares an enum with exactly two constants, first and second, with ordinals 0 and 1.
 */
package com.yahoo.citizen.android.core.lang;

public enum Couple {
    first,
    second
}
