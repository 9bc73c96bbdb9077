/*
 * Shows a slideshow of event photos from the stream content provider. setupAdapter queries rows
 * whose event_type is "photo" and passes the cursor to the slideshow adapter. Caption, count and
 * page lookups all read that same cursor and adapter, so setupAdapter must run before any of them.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.view.ViewPager;

import com.yahoo.doubleplay.adapter.content.EventsSlideshowAdapter;
import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.doubleplay.fragment.SlideshowPagerFragment;
import com.yahoo.doubleplay.provider.StreamProvider;
import com.yahoo.mobile.common.util.StringUtils;

public class EventsSlideshowPagerFragment extends SlideshowPagerFragment {

    /**
     * Order matters: getCaption reads column index 1, the title. uuid is aliased to _id, the id
     * column name Android cursor adapters expect.
     */
    private static final String[] EVENTS_PHOTO_COLS =
            new String[] {
                    "uuid as _id", "title",
                    "originalImage", "thumbnailWidth",
                    "thumbnailHeight"
            };

    private static final String EVENT_TYPE = "photo";

    private Cursor cursor;

    private ContentResolver contentResolver;

    private EventsSlideshowAdapter adapter;

    public static EventsSlideshowPagerFragment newInstance(SlideshowPagerFragment.SlideshowLaunchInfo info) {
        EventsSlideshowPagerFragment frag = new EventsSlideshowPagerFragment();
        // With null info the fragment gets no arguments.
        if (info != null) {
            frag.setArguments(info.toBundle());
        }
        return frag;
    }

    @Override
    protected void setupAdapter(Context ctx, ViewPager slideshow) {
        contentResolver = getActivity().getContentResolver();
        cursor = contentResolver.query(StreamProvider.EVENTS_FEED_URI, EVENTS_PHOTO_COLS,
                "event_type = ?", new String[] {
                    EVENT_TYPE
                }, null);
        adapter = new EventsSlideshowAdapter(getChildFragmentManager(), cursor);
        slideshow.setAdapter(adapter);
    }

    @Override
    protected String getCaption(int position) {
        // Moves the shared cursor, so any other reader of the cursor sees the new position.
        cursor.moveToPosition(position);
        // Index 1 is the title column; HTML entities in it are unescaped for display.
        return StringUtils.unescapeHtml4(cursor.getString(1));
    }

    @Override
    protected int getPhotoCount() {
        return cursor.getCount();
    }

    @Override
    protected SlideshowFragment getPage(int position, ViewPager slideshow) {
        // Positions past the end are clamped to the last page; with 5 pages, position 7 becomes 4.
        if (position >= adapter.getCount()) {
            position = adapter.getCount() - 1;
        }
        SlideshowFragment page = (SlideshowFragment) adapter.instantiateItem(slideshow, position);
        return page;
    }

}
