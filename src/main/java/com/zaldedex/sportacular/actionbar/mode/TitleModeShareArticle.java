package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.actionbar.ShareArticleYAction;
import com.yahoo.citizen.android.ui.yactionbar.FragActQueue;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.vdata.data.news.NewsArticle;

/**
 * Action bar mode with Title, and share action for an article.
 */
public class TitleModeShareArticle extends TitleModeBasic {

    private ShareArticleYAction shareYAction;
    private NewsArticle article;

    public TitleModeShareArticle(final Context context) {
        super(context);
        shareYAction = new ShareArticleYAction(context, R.drawable.icn_share);
    }

    /**
     * Inject the NewsArticle object which in turn will supply the share action for this mode.
     * Only the first article assigned is used.
     */
    public void setArticle(final NewsArticle article) {
        if (this.article == null) {
            this.article = article;
            upperQueue.submit(new FragActQueue.FragAction() {
                @Override
                public void run(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
                    applyArticle(activity, actionbar, frag);
                }
            });
        }
    }

    private void applyArticle(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
        if (article != null) {
            shareYAction.setArticle(article);
            if (shareYAction.getTitle() != null && shareYAction.getUrl() != null) {
                actionbar.addSecondaryMenuOption(shareYAction);
            }
        }
    }

}
