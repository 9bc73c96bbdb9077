package com.yahoo.citizen.vdata.data.news;

import com.yahoo.citizen.common.BaseObject;

/**
 * One size of an article's photo: its pixel size and where to load it from.
 */
public class NewsPhotoMVO extends BaseObject {
    private int height;
    private int width;
    private String uri;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return "NewsPhotoMVO [height=" + height + ", width=" + width + ", uri=" + uri + "]";
    }
}
