/*
 * Maps an integer type to one article sub-view: 0 is the image, 1 the header, 2 the web body and 3
 * the footer, and only the last three receive the category filters.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.util.Log;

import com.yahoo.doubleplay.model.CategoryFilters;

/**
 * A factory to create subviews that compose larger {@link DoubleplayArticleView}s
 */
public class DoublePlayArticleViewFactory {
    public static DoubleplayArticleView createArticleView(Context context, int type, CategoryFilters filters) {
        switch(type) {
            case 0:
                return new ArticleImageView(context);
            case 1:
                return new ArticleHeaderView(context, filters);
            case 2:
                return new ArticleWebView(context, filters);
            case 3:
                return new ArticleFooterView(context, filters);
            default:
                // Any other type is logged and rejected with IllegalArgumentException, so callers
                // must stay within 0 to 3.
                Log.e("DoublePlayArticleViewFactory", "Factory cannot construct a view of the requested type. Bailing out" + type);
                throw new IllegalArgumentException("Factory cannot construct a view of the requested type " + type);
        }
    }
}
