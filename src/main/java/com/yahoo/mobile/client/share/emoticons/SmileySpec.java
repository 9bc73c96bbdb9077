/*
 * Holds one emoticon's id, drawable resource id and primary shortcut text, and builds a remote GIF
 * address from the id.
 */
package com.yahoo.mobile.client.share.emoticons;

import java.util.Locale;

public class SmileySpec {
    private int mId = 0;
    private int mDrawableId = 0;
    private String mPrimaryShortcut = null;

    public SmileySpec(int id, int drawableId, String primaryShortcut) {
        mId = id;
        mDrawableId = drawableId;
        mPrimaryShortcut = primaryShortcut;
    }

    public int getId() {
        return mId;
    }

    public int getDrawableId() {
        return mDrawableId;
    }

    public String getUrl() {
        // Locale.US keeps ASCII digits on any device locale, so id 42 ends the path in 42.gif; the
        // drawable id plays no part.
        return String.format(Locale.US, "http://cdn.example/i/mesg/emoticons7/%d.gif", getId());
    }

    public String getPrimaryShortcut() {
        return mPrimaryShortcut;
    }
}
