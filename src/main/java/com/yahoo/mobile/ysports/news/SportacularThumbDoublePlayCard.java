/*
 * Plugs "story" stream items into the DoublePlay stream by matching the card type string. Each one
 * is rendered with the library's ThumbContentCard, built with that type and the stream's category
 * filters.
 */
package com.yahoo.mobile.ysports.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.stream.DoublePlayCard;
import com.yahoo.doubleplay.view.stream.ThumbContentCard;

public class SportacularThumbDoublePlayCard implements DoublePlayCard {
	private static final String CARD_TYPE = "story";

	/**
	 * Null-safe match on the type only; selectedCategoryPosition plays no part.
	 */
	@Override
	public boolean isSupported(String cardType, int selectedCategoryPosition) {
		return TextUtils.equals(cardType, CARD_TYPE);
	}

	public String getCardType() {
		return CARD_TYPE;
	}

	@Override
	public View getCardView(Context context, CategoryFilters streamCategoryFilters) {
		return new ThumbContentCard(context, CARD_TYPE, streamCategoryFilters);
	}
}
