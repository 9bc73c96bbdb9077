/*
 * A secondary action-bar option that holds one news article and, when clicked, builds an
 * ACTION_SEND intent from it and starts that intent through a chooser titled with the share_with
 * string. The article is set from outside, and getTitle and getUrl read from it for the intent.
 */
package com.zaldedex.sportacular.actionbar;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.news.NewsArticle;

/**
 * Shares a news article's title and link as plain text through a chooser; clicks do nothing until
 * setArticle has supplied an article.
 */
public class ShareArticleYAction extends YActionBarSecondaryOption {

    private NewsArticle article;

    public ShareArticleYAction(Context ctx, int iconResId) {
        super(ctx, iconResId);
    }

    public void setArticle(NewsArticle article) {
        this.article = article;
    }

    public NewsArticle getArticle() {
        return article;
    }

    /**
     * Null when no article is set.
     */
    public String getTitle() {
        return article == null ? null : article.getTitle();
    }

    public String getUrl() {
        return article == null ? null : article.getUrl();
    }

    @Override
    public void onClick() {
        if (article != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
                // The body is the title, a space, then the URL; for example, title "Final" and URL
                // "u" give "Final u".
                intent.putExtra(Intent.EXTRA_TEXT, getTitle() + " " + getUrl());
                getContext().startActivity(Intent.createChooser(intent, getContext().getResources().getString(R.string.share_with)));
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    }
}
