package com.yahoo.doubleplay.manager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.yahoo.doubleplay.view.content.DoubleplayArticleView;

import java.util.List;

/**
 * Use this interface to provide custom Article views in an article page
 *
 */
public interface DoublePlayArticleProvider {

    /**
     * Extra adapters for the article page.
     */
    List<RecyclerView.Adapter> getArticleCustomAdapters();

    /**
     * Return a custom article body views
     */
    List<DoubleplayArticleView> getArticleBodyViews(Context context);

    /**
     * Return custom article footer views
     */
    List<DoubleplayArticleView> getArticleFooterViews(Context context);

    /**
     * Return a custom content article CSS file
     */
    String getCssFilePath();

}
