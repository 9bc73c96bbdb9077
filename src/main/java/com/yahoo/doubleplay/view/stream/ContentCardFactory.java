/*
 * Maps an integer card type to a newly built card view; video, gallery and thumbnail cards take
 * the category flag while the ad card does not. An unknown type is logged and yields null, so
 * callers must check the result.
 */
package com.yahoo.doubleplay.view.stream;

import android.content.Context;
import android.util.Log;

/**
 * Creates the content card view for a given card type.
 */
public class ContentCardFactory {
    private static final String TAG = "ContentCardFactory";

    public static final int VIDEO_CARD = 0;
    public static final int GALLERY_CARD = 1;
    public static final int ADVERT_CARD = 2;
    public static final int THUMBNAIL_CARD = 3;
    /**
     * Count of the four type constants above, which run from 0 to 3, for callers that need the
     * number of distinct card views.
     */
    public static final int NUMBER_OF_TYPES = 4;

    public static ContentCard getContentCard(Context context, int type, boolean shouldDisplayContentCategory) {
        ContentCard card;
        switch (type) {
            case VIDEO_CARD:
                card = new VideoContentCard(context, VIDEO_CARD, shouldDisplayContentCategory);
                break;
            case GALLERY_CARD:
                card = new GalleryContentCard(context, GALLERY_CARD, shouldDisplayContentCategory);
                break;
            case ADVERT_CARD:
                card = new AdContentCard(context, ADVERT_CARD);
                break;
            case THUMBNAIL_CARD:
                card = new ThumbContentCard(context, THUMBNAIL_CARD, shouldDisplayContentCategory);
                break;
            default:
                Log.e(TAG, "Factory cannot construct a card of the requested type.  Bailing out");
                card = null;
        }
        return card;
    }
}
