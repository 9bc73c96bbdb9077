/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.yahoo.kiwi.base;

public class Optional {
}
