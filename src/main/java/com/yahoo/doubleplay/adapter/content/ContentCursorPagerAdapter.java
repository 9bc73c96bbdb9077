/*
 * Backs a ViewPager with one fragment per row of a merged content cursor, interleaving full-page
 * ad pages where FullPageAdManager asks for them. View positions count ads, so each cursor lookup
 * first subtracts the number of ads before that position, and getCount adds the ad count on top of
 * the cursor rows. A content page is built by reading its row into a Content and passing it to the
 * shared fragment factory. An ad page wraps a view created by the ad manager.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.support.v4.app.CursorFragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.yahoo.doubleplay.fragment.FullPageAdFragment;
import com.yahoo.doubleplay.manager.ContentUpdateManager;
import com.yahoo.doubleplay.manager.FullPageAdManager;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.AuthorData;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.common.util.StringUtils;

public class ContentCursorPagerAdapter extends CursorFragmentPagerAdapter {

    private FullPageAdManager mFullPageAdManager;
    private CategoryFilters mCategoryFilters;

    public ContentCursorPagerAdapter(FragmentManager fm, Context context, MergeCursor cursor,
                                     CategoryFilters categoryFilters) {
        super(context, fm, cursor);
        initAds(context);
        mCategoryFilters = categoryFilters;
    }

    public Content getContent(int position) {
        Content content = null;
        if (position >= 0) {

            // For example, if the manager reports 2 ads before position 10, cursor row 8 is read.
            // Negative positions, or rows the cursor can't move to, yield null.
            int adsBeforePosition = mFullPageAdManager.getNumberOfAdsBeforePosition(position);

            int unmodifiedPosition = position - adsBeforePosition;

            Cursor c = getCursor();
            if (c.moveToPosition(unmodifiedPosition)) {
                content = buildContent(c);
            }
        }

        return content;
    }

    public int getPositionInStream(int positionInView) {
        int numAdImpressions = mFullPageAdManager.getNumberOfAdsBeforePosition(positionInView);
        return positionInView - numAdImpressions;
    }

    /**
     * Called from the constructor. Calling it again replaces the manager, and with it any ad state
     * it holds.
     */
    public void initAds(Context context) {
        mFullPageAdManager = new FullPageAdManager(LocaleManager.getInstance().getLanguage(), context, this);
    }

    public void notifyAdShown(int position) {
        mFullPageAdManager.notifyAdShown(position);
    }

    private Content buildContent(Cursor c) {
        AuthorData authorData = buildAuthorData(c);
        // Columns are read by fixed index, so they must match the merged cursor's projection.
        // Column 0 isn't read here, and width comes from column 20 while height comes from 21.
        Content item = new Content.Builder()
                .id(c.getString(1))
                .uuid(c.getString(2))
                .title(c.getString(3))
                .link(c.getString(4))
                .type(c.getString(5))
                .published(c.getLong(6))
                .publisher(c.getString(7))
                .summary(c.getString(8))
                .summarySource(c.getString(9))
                .hostedType(c.getString(10))
                .cinemagraphUrl(c.getString(16))
                .cinemagraphPlayFrequency(c.getInt(17))
                .cardImageUrlHeight(c.getInt(21))
                .cardImageUrlWidth(c.getInt(20))
                .authorData(authorData)
                .author(c.getString(29))
                .build();

        item.setThumbnailUrl(c.getString(11));
        item.setCardImageUrl(c.getString(12));
        item.setOriginalImageUrl(c.getString(14));
        // A non-blank value in column 13 marks the item saved, and a value above zero in column 24
        // enables commenting.
        item.setIsSaved(StringUtils.isNotBlank(c.getString(13)));
        item.setContent(c.getString(18));
        item.setRawContent(c.getString(15));
        item.setCategory(c.getString(19));
        item.setContextId(c.getString(22));
        item.setCommentingEnabled(c.getInt(24) > 0);
        item.setCommentCount(c.getInt(23));

        return item;
    }

    @Override
    public Fragment getItem(int position) {

        // When an ad is due but its view can't be created, the failure is reported and the
        // position falls through to a content page read from the cursor.
        if (mFullPageAdManager.shouldDisplayAd(position)) {
            View adView = mFullPageAdManager.createView(position, context, null, null);
            if (adView != null) {
                return ContentFragmentFactoryManager.getInstance().getContentFragmentFactory().newFullPageAdFragment(adView);
            } else {
                mFullPageAdManager.adCreationFailed(position);
            }
        }

        Content content = getContent(position);
        ContentUpdateManager.setChangedContent(content);

        return ContentFragmentFactoryManager.getInstance().getContentFragmentFactory().newContentFragment(content, position, mCategoryFilters);
    }

    @Override
    public int getCount() {
        // Ads are counted only when the cursor has rows, so an empty cursor gives no pages at all.
        int count = super.getCount();
        if (count > 0) {
            count += mFullPageAdManager.getAdsCount();
        }
        return count;
    }

    @Override
    public int getItemPosition(Object object) {
        // Ad fragments keep their place when the data changes. Every other fragment returns
        // POSITION_NONE, which makes the pager rebuild it against the current cursor.
        if (object instanceof FullPageAdFragment) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }

    private AuthorData buildAuthorData(Cursor c) {
        AuthorData authorData = null;
        // Author data exists only when column 25 holds a non-blank id. Otherwise null is passed to
        // the builder.
        String authorId = c.getString(25);
        if (StringUtils.isNotBlank(authorId)) {
            String authorName = c.getString(26);
            String authorTitle = c.getString(27);
            String authorSignatureImage = c.getString(28);
            authorData = new AuthorData(authorId, authorName, authorTitle, null, null, authorSignatureImage, null);
        }

        return authorData;
    }
}
