/*
 * Declares an empty subclass of BaseObject with no members of its own.
 */
package com.yahoo.mobile.ysports.view.generic;

import com.yahoo.citizen.common.BaseObject;

public class SimpleViewPagerBuilder extends BaseObject {
}
