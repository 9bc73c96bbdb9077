/*
 * Empty SportsPage subclass that adds no members; TestPageA and TestPageB extend it.
 */
package com.yahoo.mobile.ysports.deleteme;

import com.yahoo.mobile.ysports.SportsPage;

public class TestPage extends SportsPage {
}
