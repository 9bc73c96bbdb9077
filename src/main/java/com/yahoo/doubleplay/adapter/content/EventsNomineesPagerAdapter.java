/*
 * Supplies one nominee detail fragment per cursor row. It moves the cursor to the page position
 * and passes 16 columns, all read as strings, to the fragment's factory. The page count follows
 * the cursor and is 0 when there is no cursor.
 */
package com.yahoo.doubleplay.adapter.content;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yahoo.doubleplay.fragment.events.EventsNomineesDetailFragmnet;

public class EventsNomineesPagerAdapter extends FragmentStatePagerAdapter {

	/**
	 * Column indexes must match the query's projection. Column 15 is never read, and WINNER is at
	 * 16.
	 */
	private static final int ID = 0;
	private static final int TITLE = 1;
	private static final int TYPE = 2;
	private static final int THUMBNAIL = 3;
	private static final int NOMINEE_NAME = 4;
	private static final int MOVIE = 5;
	private static final int VIDEO = 6;
	private static final int ACTOR = 7;
	private static final int MOVIE_TITLE = 8;
	private static final int LINK=9;
	private static final int DETAIL_VIDEO = 10;
	private static final int CASTS = 11;
	private static final int SLIDESHOW = 12;
	private static final int SUMMARY = 13;
	private static final int DETIAL_UUID = 14;
	private static final int WINNER = 16;

	private Cursor cursor;

	public EventsNomineesPagerAdapter(FragmentManager fm, Cursor cursor) {
		super(fm);
		this.cursor = cursor;
	}

	@Override
	public EventsNomineesDetailFragmnet getItem(int position) {
		EventsNomineesDetailFragmnet cfragment = null;

		if (cursor == null) {
			cfragment = null;
		} else {
			// This moves the cursor that the adapter holds, which any other reader of the same
			// cursor will see.
			cursor.moveToPosition(position);
			
			
            // The arguments follow newInstance's parameter order, not column order; for example,
            // LINK (9) comes fifth, right after THUMBNAIL. TYPE and WINNER are also passed as
            // strings.
            cfragment = EventsNomineesDetailFragmnet.newInstance(
					cursor.getString(ID),
					cursor.getString(TITLE), 
					cursor.getString(TYPE), 
					cursor.getString(THUMBNAIL),
					cursor.getString(LINK),
					cursor.getString(NOMINEE_NAME), 
					cursor.getString(MOVIE), 
					cursor.getString(VIDEO),
					cursor.getString(ACTOR),
					cursor.getString(MOVIE_TITLE),
					cursor.getString(DETAIL_VIDEO),
					cursor.getString(CASTS),
					cursor.getString(SLIDESHOW),
					cursor.getString(SUMMARY),
					cursor.getString(DETIAL_UUID),
					cursor.getString(WINNER));
					
		}

		return cfragment;
	}

	@Override
	public int getCount() {
		return (cursor == null) ? 0 : cursor.getCount();
	}

	public Cursor getCursor() {
		return cursor;
	}
}
