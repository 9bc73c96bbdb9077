/*
 * Pages through a database cursor, building one slideshow fragment per row with that row's image
 * and caption packed into the fragment's arguments. The caller owns the cursor. swapCursor
 * replaces it and refreshes the pager, and a null cursor yields zero pages.
 */
package com.yahoo.doubleplay.adapter.content;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yahoo.doubleplay.config.Constants;
import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.model.content.SlideShowElement;

public class CursorPagerAdapter<F extends Fragment> extends FragmentStatePagerAdapter {

    private Cursor cursor;
    
    public CursorPagerAdapter(FragmentManager fragmentManager, Cursor cursor) {
        super(fragmentManager);
        this.cursor = cursor;
    }

    @Override
    public SlideshowFragment getItem(int positionIndex) {
        if(cursor == null) {
            return null;
        }
        // Columns are read by fixed index: 1 is the caption, and 2 to 4 are the Image arguments.
        // The cursor's projection must keep that order.
        cursor.moveToPosition(positionIndex);

        SlideshowFragment slideshowFragment = new SlideshowFragment();
        Bundle bundle = new Bundle();
        
        Image image = new Image(cursor.getString(2), null, cursor.getInt(3), cursor.getInt(4));
        SlideShowElement photos = new SlideShowElement();
        photos.setImage(image);
        photos.setCaption(cursor.getString(1));
        
        bundle.putParcelable(Constants.SLIDESHOW_PHOTOS, photos);
        slideshowFragment.setArguments(bundle);

        return slideshowFragment;
    }
    
    @Override
    public int getCount() {
        return (cursor == null) ? 0 : cursor.getCount();
    }
    
    /**
     * Replaces the cursor and refreshes the pages if it changed.
     * @param cursor the new cursor, may be null
     */
    public void swapCursor(Cursor cursor) {
        // Cursors are compared by identity, so passing the same cursor again does not refresh the
        // pages. The replaced cursor is not closed here.
        if (this.cursor != cursor) {
            this.cursor = cursor;
            this.notifyDataSetChanged();
        }
    }
    
    public Cursor getCursor() {
        return cursor;
    }
    
}
