/*
 * Adds nothing to CursorPagerAdapter; it only passes the fragment manager and cursor through.
 */
package com.yahoo.doubleplay.adapter.content;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;

public class EventsSlideshowAdapter extends CursorPagerAdapter {
	
	public EventsSlideshowAdapter(FragmentManager fm, Cursor c) {
		super(fm, c);
	}
}
