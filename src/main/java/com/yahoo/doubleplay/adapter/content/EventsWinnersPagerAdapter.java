/*
 * Supplies one winner fragment per cursor row. It passes the thumbnail, nominee name, title,
 * category and page position to the fragment. swapCursor replaces the cursor, and getItemPosition
 * makes every page rebuild after that change.
 */
package com.yahoo.doubleplay.adapter.content;

import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yahoo.doubleplay.fragment.events.EventsWinnersFragment;

public class EventsWinnersPagerAdapter extends FragmentStatePagerAdapter {
	/**
	 * COLUMN_WINNER (0) is defined but never read.
	 */
	private static final int COLUMN_WINNER = 0;
	private static final int COLUMN_NOMINEE_NAME = 1;
	private static final int COLUMN_NOMINEE_TITLE = 2;
	private static final int COLUMN_THUMBNAIL = 3;
	private static final int CATEGORY = 4;

	private Cursor cursor;

	public EventsWinnersPagerAdapter(FragmentManager fm, Cursor cursor) {
		super(fm);
		this.cursor = cursor;
	}

	@Override
	public Fragment getItem(int position) {
		EventsWinnersFragment cfragment = null;

		// An empty cursor also gives a null page, just as a missing cursor does.
		if (cursor == null || cursor.getCount() == 0) {
			cfragment = null;
		} else {
			cursor.moveToPosition(position);
			cfragment = EventsWinnersFragment.newInstance(cursor.getString(COLUMN_THUMBNAIL),
					cursor.getString(COLUMN_NOMINEE_NAME), cursor.getString(COLUMN_NOMINEE_TITLE),
					cursor.getString(CATEGORY), position);
		}

		return cfragment;
	}

	@Override
	public int getCount() {
		return (cursor == null) ? 0 : cursor.getCount();
	}

	@Override
	public int getItemPosition(Object object) {
		// Returning POSITION_NONE marks every existing page as stale on notifyDataSetChanged, so
		// the pager recreates fragments from the new cursor after swapCursor.
		return POSITION_NONE;
	}

	public Cursor getCursor() {
		return cursor;
	}

	public void swapCursor(final Cursor c) {
		// Passing the current cursor does nothing. A new cursor replaces the old one without
		// closing it.
		if (cursor != c) {
			this.cursor = c;
			this.notifyDataSetChanged();
		}
	}
}
