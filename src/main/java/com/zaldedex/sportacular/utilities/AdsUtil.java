/*
 * Abstract class with no members, so it cannot be instantiated.
 */
package com.zaldedex.sportacular.utilities;

public abstract class AdsUtil {
}
