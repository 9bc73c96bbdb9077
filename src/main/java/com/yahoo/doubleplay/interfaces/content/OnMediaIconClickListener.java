package com.yahoo.doubleplay.interfaces.content;

import com.yahoo.doubleplay.model.content.Content;

/**
 * There is one callback per media icon kind, and each receives the clicked content together with
 * its item position.
 */
public interface OnMediaIconClickListener {

    /**
     * The Slideshow media icon in the media view bar was clicked.
     * @param content
     * @param itemPosition
     */
    public void onClickSlideshow(Content content, int itemPosition);

    /**
     * The Video media icon in the media view bar was clicked.
     * @param content
     * @param itemPosition
     */
    public void onClickVideo(Content content, int itemPosition);
}
