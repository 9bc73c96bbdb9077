/*
 * Renders one stream item as a card whose image fills the background. The constructor inflates the
 * doubleplay first_item layout into this view, and bind fills in the title and background image
 * and wires a click listener. The listener captures whatever Handler setParentActivityHandler last
 * stored, so the handler must be set before bind for clicks to reach it. The image is loaded
 * through ImgHelper and fitted to the item's stated width and height.
 */
package com.yahoo.mobile.ysports.news;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.view.stream.ContentCard;
import com.yahoo.doubleplay.view.stream.DoubleplayCardView;

/**
 * The top card of the pulled items from the back end.
 *
 */
public class SportsFirstItemContentCard extends ContentCard implements DoubleplayCardView {
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    /**
     * Kept for bind, which hands it to each click listener it creates.
     */
    private final CategoryFilters categoryFilters;
    private final ImageView backgroundImage;
    private final TextView title;
    private Handler parentActivityHandler;

    public SportsFirstItemContentCard(Context context, String refId, CategoryFilters categoryFilters) {
        super(context, refId);
        this.categoryFilters = categoryFilters;

        // repurpose the doublePlay first_item layout.
        LayoutInflater.from(context).inflate(R.layout.doubleplay_first_item, this, true);
        // The layout is attached to this view (attachToRoot is true), so findViewById searches the
        // inflated children.
        title = (TextView) findViewById(R.id.title);
        backgroundImage = (ImageView) findViewById(R.id.background);
    }

    @Override
    public void bind(Content content, int position) {
        // A new listener is made on every bind, so a recycled card opens the item it currently
        // shows. The handler passed in is the one stored at bind time.
        View.OnClickListener clickListener = new ContentCard.ContentCardClickListener(content, categoryFilters, parentActivityHandler, 4, getContext());
        setOnClickListener(clickListener);

        // Load the card image straight into the background view.
        imgHelper.get().loadBitmapAsyncFitSpace(content.getCardImageUrl(), backgroundImage, ImgHelper.ImageCachePolicy.LRU_ONLY, content.getCardImageUrlWidth(), content.getCardIMageUrlHeight(), null, true, null);
        title.setText(content.getTitle());
    }

    @Override
    public void setParentActivityHandler(Handler handler) {
        parentActivityHandler = handler;
    }

    /**
     * Theme changes have no effect on this card.
     */
    @Override
    public void loadTheme() {
        // do nothing
    }
}
