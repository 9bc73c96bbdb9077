/*
 * Concrete activity that keeps every behaviour of BaseFragActivity unchanged.
 */
package com.yahoo.mobile.ysports;

public class SportsActivity extends BaseFragActivity {
}
