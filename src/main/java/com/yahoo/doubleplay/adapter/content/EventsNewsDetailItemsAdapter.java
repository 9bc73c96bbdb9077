/*
 * Supplies one ContentFragment per cursor row for a story pager. It builds each story from columns
 * read at fixed indexes, so the cursor's projection must list columns in the order of the
 * constants below. The page count follows the cursor's count and is 0 when there is no cursor.
 */
package com.yahoo.doubleplay.adapter.content;

import android.database.Cursor;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yahoo.doubleplay.fragment.ContentFragment;
import com.yahoo.doubleplay.model.content.Content;

/**
 * Custom pager adapter for Events news detail pager.
 *
 */
public class EventsNewsDetailItemsAdapter extends FragmentStatePagerAdapter {

    /**
     * Column indexes into the cursor. UUID fills both the content's id and its uuid.
     */
    private static final int UUID = 0;
    private static final int TITLE = 1;
    private static final int LINK = 2;
    private static final int PUBLISHED_TIME = 3;
    private static final int PUBLISHER = 4;
    private static final int SUMMARY = 5;
    private static final int SUMMARY_SOURCE = 6;
    private static final int ORIGINAL_IMAGE = 7;
    private static final int CONTENT = 8;
    private Cursor cursor;

    public EventsNewsDetailItemsAdapter(final FragmentManager fm, final Cursor cursor) {
        super(fm);
        this.cursor = cursor;
    }

    @Override
    public ContentFragment getItem(final int position) {
        ContentFragment cfragment = null;

        if (cursor == null) {
            cfragment = null;
        } else {
            // This moves the cursor that the adapter holds, so anything else reading the same
            // cursor sees its position change.
            cursor.moveToPosition(position);
            // The type is always "story", whatever the row holds.
            final Content content = new Content.Builder().id(cursor.getString(UUID)).uuid(cursor.getString(UUID)).title(cursor.getString(TITLE)).link(cursor.getString(LINK))
            .type("story").published(cursor.getString(PUBLISHED_TIME)).publisher(cursor.getString(PUBLISHER))
            .summary(cursor.getString(SUMMARY)).summarySource(cursor.getString(SUMMARY_SOURCE))
            .contentString(cursor.getString(CONTENT)).originalImageUrl(cursor.getString(ORIGINAL_IMAGE)).build();
            // The page position is handed to the fragment along with the content.
            cfragment = ContentFragment.newInstance(content, position);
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
