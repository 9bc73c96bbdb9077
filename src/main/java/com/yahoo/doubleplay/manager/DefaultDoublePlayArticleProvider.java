/*
 * Default article provider that supplies the CSS asset path, an initially empty list of extra
 * adapters, three body views and one footer view for the article page. The views are built lazily
 * on first request with the provider's category filters and cached, so each later call returns the
 * same lists.
 */
package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.view.content.DoublePlayArticleViewFactory;
import com.yahoo.doubleplay.view.content.DoubleplayArticleView;

import java.util.ArrayList;
import java.util.List;

public class DefaultDoublePlayArticleProvider implements DoublePlayArticleProvider {

    /**
     * NEWS is the filter unless the constructor receives non-null filters.
     */
    private CategoryFilters mCategoryFilters =
            CategoryFilters.CategoryFiltersFactory.createNewsCategoryFilter("NEWS");
    private List<RecyclerView.Adapter> additionalArticleAdapters = new ArrayList<RecyclerView.Adapter>();
    private List<DoubleplayArticleView> articleBodyviews =
            new ArrayList<DoubleplayArticleView>();
    private List<DoubleplayArticleView> articleFooterviews =
            new ArrayList<DoubleplayArticleView>();

    public DefaultDoublePlayArticleProvider() {
    }

    public DefaultDoublePlayArticleProvider(CategoryFilters categoryFilters) {
        if (categoryFilters != null) {
            mCategoryFilters = categoryFilters;
        }
    }

    @Override
    public String getCssFilePath() {
        return "css/content-detail.css";
    }

    @Override
    public List<RecyclerView.Adapter> getArticleCustomAdapters() {
        // The live list is returned, so callers that add adapters change what later calls see.
        return additionalArticleAdapters;
    }

    @Override
    public List<DoubleplayArticleView> getArticleBodyViews(Context context) {
        // Built only while the list is empty, so the context is used just on the first call.
        if (articleBodyviews == null || articleBodyviews.isEmpty()) {
            // Body views are created with types 0, 1 and 2 in that order; the footer uses type 3.
            articleBodyviews.add(DoublePlayArticleViewFactory
                    .createArticleView(context, 0,
                            mCategoryFilters));
            articleBodyviews.add(DoublePlayArticleViewFactory
                    .createArticleView(context, 1,
                            mCategoryFilters));
            articleBodyviews.add(DoublePlayArticleViewFactory
                    .createArticleView(context, 2,
                            mCategoryFilters));
        }
        return articleBodyviews;
    }

    @Override
    public List<DoubleplayArticleView> getArticleFooterViews(Context context) {
        if (articleFooterviews == null || articleFooterviews.isEmpty()) {
            articleFooterviews.add(DoublePlayArticleViewFactory
                    .createArticleView(context, 3,
                            mCategoryFilters));
        }
        return articleFooterviews;
    }
}
