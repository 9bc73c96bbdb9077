/*
 * Contract for preferences that expose their option labels as an int array.
 */
package com.yahoo.citizen.android.core.data;

public interface BasePref {
    public int[] toLabelArray();
}
