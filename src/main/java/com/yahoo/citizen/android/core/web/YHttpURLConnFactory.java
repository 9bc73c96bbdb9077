/*
 * Declares a public class with no fields or methods of its own.
 */
package com.yahoo.citizen.android.core.web;

public class YHttpURLConnFactory {

}
