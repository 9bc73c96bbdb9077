/*
 * Empty subclass of TestPage that adds no members or behavior.
 */
package com.yahoo.mobile.ysports.deleteme;

public class TestPageB extends TestPage {
}
