/*
 * Lays out news items in a sectioned list as rows of equal-width cards, with the number of cards
 * per row derived from the available width. setWidth must run before addNews or rendering. It sets
 * numItemsOnRow and itemWidthPx; addNews uses them to split items into rows, and renderNews uses
 * them to size, pad and trim each row's child views. Each card shows either an image variant,
 * whose bitmap a shared static setter crops to a 1.5 width-to-height ratio, or a text variant with
 * a summary. Short rows are padded with invisible placeholder cards, and subclasses supply each
 * item's click listener.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.SimpleSectionAdapter;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.news.NewsItem;

import java.util.Collection;
import java.util.List;

public abstract class NewsAdapter extends SimpleSectionAdapter<Object> {

    /**
     * populateView compares row types with ==, so a news row must carry this exact constant, as
     * addNews does.
     */
    public static final String TYPE_News = "NewsSection";
    /**
     * A width in dip above this cutoff uses the larger minimum card width.
     */
    private static final int SMALL_SCREEN_CUTOFF = 580;
    private static final int MIN_WIDTH_LARGE_SCREEN = 295;
    private static final int MIN_WIDTH_SMALL_SCREEN = 220;

    // Aspect Ratio = width:Height
    private static final float ASPECT_RATIO = 1.5f;
    /**
     * Text-only rows are flatter. For a 300 px card width, a row with any image is 200 px tall,
     * while a row without images is 150 px tall.
     */
    private static final float ASPECT_RATIO_NO_IMAGE = 2f;
    /**
     * One stateless setter is shared by every adapter instance and every image load.
     */
    private static final ImgSetter IMG_SETTER = new ImgSetter();

    @Inject
    private ImgHelper imgHelper;

    private int itemWidthPx;
    private int numItemsOnRow;

    public NewsAdapter(Context context) {
        super(context);
    }

    @Override
    protected final void populateView(final RowItem<Object> rowItem, int position, View view) {

        // Rows of any other type are left as the base class built them.
        if (NewsAdapter.TYPE_News == rowItem.getType()) {
            // NEWS
            @SuppressWarnings("unchecked")
            final List<NewsItem> news = (List<NewsItem>) rowItem.getData();
            renderNews(news, view);
        }
    }

    protected void renderNews(final List<NewsItem> news, View view) {
        final ViewGroup rowView = (ViewGroup) view;

        int numImageItems = 0;
        for (NewsItem newsItem : news) {
            if (newsItem.hasImage()) {
                numImageItems++;
            }
        }
        final int itemHeightPx;
        // The height is chosen for the whole row, so a single image card makes every card in that
        // row use the 1.5 ratio.
        if (numImageItems == 0) {
            itemHeightPx = (int) (itemWidthPx / ASPECT_RATIO_NO_IMAGE);
        } else {
            itemHeightPx = (int) (itemWidthPx / ASPECT_RATIO);
        }

        // Ensure that the rowView has the expected number of items in it.
        // If an item is null, we will put an invisible View there to keep things consistent.
        while (rowView.getChildAt(numItemsOnRow) != null) {
            rowView.removeViewAt(numItemsOnRow);
        }

        for (int i = 0; i < numItemsOnRow; i++) {
            // Slots past the end of the row's items get null and become placeholders.
            NewsItem newsItem = null;
            if (i < news.size()) {
                newsItem = news.get(i);
            }

            // Get the ViewItem that we will work with.
            View itemView = rowView.getChildAt(i);
            boolean itemViewIsNew = false;
            // A row recycled from the list keeps its earlier children, and those are reused; a
            // missing child is inflated and added further down.
            if (itemView == null) {
                itemView = LayoutInflater.from(getContext()).inflate(R.layout.news_article_item, null);
                itemViewIsNew = true;
            }

            final View newsItemWithImage = itemView.findViewById(R.id.newsItemWithImage);
            final View newsItemWithoutImage = itemView.findViewById(R.id.newsItemWithoutImage);
            if (newsItem == null) {
                // Holder View to keep things aligned top,left
                newsItemWithImage.setVisibility(View.GONE);
                // INVISIBLE still takes up layout space, so the placeholder keeps the real cards
                // at their usual width and position. The click listener is cleared so a recycled
                // card no longer responds.
                newsItemWithoutImage.setVisibility(View.INVISIBLE);
                itemView.setOnClickListener(null);
            } else {
                // Populate the View
                if (newsItem.hasImage()) {
                    TextView tv = (TextView) itemView.findViewById(R.id.newsHeadlineImage);
                    tv.setText(newsItem.getTitle());
                    tv = (TextView) itemView.findViewById(R.id.newsBylineImage);
                    tv.setText(newsItem.getByLineAndDate());
                    final ImageView iv = (ImageView) itemView.findViewById(R.id.newsItemImage);
                    // The bitmap loads asynchronously and is cropped by IMG_SETTER before it is
                    // shown.
                    imgHelper.loadBitmapAsync(newsItem.getImageUri(), iv, false, IMG_SETTER);
                    hideSpacerIfRightmost(news, i, itemView, R.id.newsRightSpacerImage);
                    newsItemWithImage.setVisibility(View.VISIBLE);
                    newsItemWithoutImage.setVisibility(View.GONE);
                } else {
                    TextView tv = (TextView) itemView.findViewById(R.id.newsHeadlineWithoutImage);
                    tv.setText(newsItem.getTitle());
                    tv = (TextView) itemView.findViewById(R.id.newsBodyWithoutImage);
                    tv.setText(newsItem.getSummary("<br>", "", "<br/>", "", "<br />", ""));
                    tv = (TextView) itemView.findViewById(R.id.newsBylineWithoutImage);
                    tv.setText(newsItem.getByLineAndDate());
                    hideSpacerIfRightmost(news, i, itemView, R.id.newsRightSpacerWithoutImage);
                    newsItemWithoutImage.setVisibility(View.VISIBLE);
                    newsItemWithImage.setVisibility(View.GONE);
                }
                // The listener comes from the subclass's getOnClickListener for this item.
                itemView.setOnClickListener(getOnClickListener(newsItem));
            }

            // Weight 1 on every card makes them share any leftover row width equally.
            final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidthPx, itemHeightPx, 1);
            // Children stay contiguous, so a newly added view ends up at index i and is found by
            // getChildAt(i) on the next render.
            if (itemViewIsNew) {
                // New Layout
                rowView.addView(itemView, lp);
            } else {
                // Recycle
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * The decision depends only on the slot index, not on how many items the row holds. With three
     * cards per row, slot 2 hides its spacer even when slot 2 is a placeholder.
     */
    public void hideSpacerIfRightmost(final List<NewsItem> news, final int count, final View newsItemView, int id) {
        final View spacer = newsItemView.findViewById(id);
        if (numItemsOnRow - 1 == count) {
            spacer.setVisibility(View.GONE);
        } else {
            spacer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Width in dip sets the card count and then the card width. For example, 700 dip is above 580,
     * so the minimum is 295; 700 / 295 gives 2 cards, each 350 dip converted to pixels. At 400 dip
     * the minimum is 220, giving 1 card.
     */
    public void setWidth(int viewWidthDip) {
        numItemsOnRow = getNumItemsOnRow(viewWidthDip);
        itemWidthPx = ViewTK.dipToPixel(getContext(), viewWidthDip / numItemsOnRow);
    }

    private int getNumItemsOnRow(int viewWidthDip) {
        final int minWidth = viewWidthDip > SMALL_SCREEN_CUTOFF ? MIN_WIDTH_LARGE_SCREEN : MIN_WIDTH_SMALL_SCREEN;
        // The floor of 1 prevents a zero count for widths narrower than the minimum, because
        // setWidth divides by it and addNews takes a modulo by it.
        return Math.max(1, viewWidthDip / minWidth);
    }

    /**
     * Splits the items into rows of numItemsOnRow, keeping their order; for example, five items at
     * two per row give rows of 2, 2 and 1. If setWidth has not run, numItemsOnRow is 0 and the
     * modulo throws ArithmeticException.
     */
    public void addNews(Collection<NewsItem> news) {
        List<NewsItem> list = Lists.newArrayList();
        int count = 0;
        for (final NewsItem eachNewsItem : news) {
            list.add(eachNewsItem);
            count++;
            if (count % numItemsOnRow == 0) {
                add(new RowItem<Object>(list, R.layout.news_article_row, TYPE_News));
                // A fresh list is started rather than clearing the one just handed to the row
                // item.
                list = Lists.newArrayList();
            }
        }
        // A final partial row is added only when items remain, so an empty collection adds no
        // rows.
        if (!list.isEmpty()) {
            add(new RowItem<Object>(list, R.layout.news_article_row, TYPE_News));
        }
    }

    private static class ImgSetter implements ImgHelper.ImageContentSetter {

        @Override
        public void setImageContent(Resources resources, ImageView popup, Bitmap bitmap, boolean delayed) {

            // We need to crop the bitmap from whatever size to the specific ASPECT_RATIO.
            // A bitmap is too tall if its height exceeds width / ASPECT_RATIO, otherwise it is too wide.

            final int originalwidth = bitmap.getWidth();
            final int originalHeight = bitmap.getHeight();
            // For a 600x600 bitmap, 600 > 400, so it is too tall: the needed height is 400, the
            // excess is 200 and yOffset is 33, keeping rows 33 to 432. For a 900x400 bitmap, 400 >
            // 600 is false, so the needed width is 600 and 150 is cut from each side.
            final boolean tooTall = (originalHeight > originalwidth / ASPECT_RATIO);

            final Bitmap croppedBitmap;
            if (tooTall) {
                // Crop mostly from the bottom, taking a sixth of the excess from the top.
                final int neededHeight = (int) (originalwidth / ASPECT_RATIO);
                final int leftoverVerticalSpace = originalHeight - neededHeight;
                final int yOffset = leftoverVerticalSpace / 6;
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, yOffset, originalwidth, neededHeight);
            } else {
                // Crop evenly from each side
                final int neededWidth = (int) (originalHeight * ASPECT_RATIO);
                final int toCropOnEachSide = (originalwidth - neededWidth) / 2;
                croppedBitmap = Bitmap.createBitmap(bitmap, toCropOnEachSide, 0, neededWidth, originalHeight);
            }

            // Set the cropped bitmap
            final BitmapDrawable drawable = new BitmapDrawable(resources, croppedBitmap);
            drawable.setGravity(Gravity.FILL);
            // Only a delayed load fades in, from transparent to opaque over 200 ms; an immediate
            // one is shown at once.
            if (delayed) {
                popup.setImageDrawable(drawable);
                final AlphaAnimation animation = new AlphaAnimation(0, 1);
                animation.setDuration(200);
                popup.startAnimation(animation);
            } else {
                popup.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Subclasses decide what a tap on each news card does.
     */
    public abstract View.OnClickListener getOnClickListener(final NewsItem newsItem);
}
