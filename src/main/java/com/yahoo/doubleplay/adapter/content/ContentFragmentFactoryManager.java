/*
 * Holds one process-wide ContentFragmentFactory, which the pager adapter uses to create both
 * content and ad fragments. The default factory builds a ContentFragment from the content, its
 * stream position and the category filters. It wraps ad views through
 * FullPageAdFragment.newInstance.
 */
package com.yahoo.doubleplay.adapter.content;

import android.view.View;

import com.yahoo.doubleplay.fragment.ContentFragment;
import com.yahoo.doubleplay.fragment.FullPageAdFragment;
import com.yahoo.doubleplay.model.CategoryFilters;
import com.yahoo.doubleplay.model.content.Content;

public class ContentFragmentFactoryManager {

    private static ContentFragmentFactory DEFAULT_CONTENT_FRAGMENT_FACTORY = new ContentFragmentFactory() {

        @Override
        public ContentFragment newContentFragment(Content content, int position, CategoryFilters categoryFilters) {
            return new ContentFragment.Builder(content)
                    .positionInStream(position)
                    .categoryFilters(categoryFilters)
                    .build();
        }

        @Override
        public ContentFragment newFullPageAdFragment(View adView) {
            return FullPageAdFragment.newInstance(adView);
        }
    };

    private static ContentFragmentFactoryManager instance = new ContentFragmentFactoryManager();

    public static ContentFragmentFactoryManager getInstance() {
        return instance;
    }

    /**
     * Starts as the default factory. Nothing in this class reassigns it, so every caller gets that
     * same instance.
     */
    private ContentFragmentFactory factory = DEFAULT_CONTENT_FRAGMENT_FACTORY;

    private ContentFragmentFactoryManager() {
    }

    public ContentFragmentFactory getContentFragmentFactory() {
        return factory;
    }

    public interface ContentFragmentFactory {

        ContentFragment newContentFragment(Content content, int position, CategoryFilters categoryFilters);

        ContentFragment newFullPageAdFragment(View adView);

    }

}
