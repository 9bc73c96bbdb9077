/*
 * Declares an empty generic interface with two type parameters.
 */
package com.yahoo.mobile.client.share.util;

public interface ILFUCache<T0, T1> {
}
