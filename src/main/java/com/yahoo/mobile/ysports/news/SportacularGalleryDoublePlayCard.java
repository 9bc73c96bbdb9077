/*
 * Plugs "slideshow" stream items into the DoublePlay stream. It claims an item by its card type
 * alone and builds a library GalleryContentCard for it, using that type and the stream's category
 * filters.
 */
package com.yahoo.mobile.ysports.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.GalleryContentCard;

public class SportacularGalleryDoublePlayCard implements DoublePlayCard {
	private static final String CARD_TYPE = "slideshow";

	/**
	 * TextUtils.equals is null-safe, so a null cardType gives false. The category position is
	 * ignored.
	 */
	@Override
	public boolean isSupported(String cardType, int selectedCategoryPosition) {
		return TextUtils.equals(cardType, CARD_TYPE);
	}

	@Override
	public View getCardView(Context context, CategoryFilters streamCategoryFilters) {
		return new GalleryContentCard(context, CARD_TYPE, streamCategoryFilters);
	}

	public String getCardType() {
		return CARD_TYPE;
	}
}
