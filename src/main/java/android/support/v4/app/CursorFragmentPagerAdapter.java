package android.support.v4.app;

import android.content.Context;
import android.database.Cursor;

/**
 * A fragment state pager whose pages are the rows of a cursor. Subclasses build a page from
 * {@link #getCursor()} in getItem.
 */
public abstract class CursorFragmentPagerAdapter extends FragmentStatePagerAdapter {

    protected Context context;

    protected Cursor cursor;

    public CursorFragmentPagerAdapter(Context context, FragmentManager fm, Cursor cursor) {
        super(fm);
        this.context = context;
        this.cursor = cursor;
    }

    public Cursor getCursor() {
        return cursor;
    }

    /**
     * Replaces the cursor, closes the old one and refreshes the pages.
     */
    public void changeCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return;
        }
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        if (old != null && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    public int getCount() {
        if (cursor == null || cursor.isClosed()) {
            return 0;
        }
        return cursor.getCount();
    }
}
