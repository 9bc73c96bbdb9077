/*
 * Concrete news component for a whole sport: it fetches news for the hosting activity's sport and
 * switches between the list and a status text view to show loading, loaded and message states.
 */
package com.zaldedex.sportacular.activities.news;

import android.view.View;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.vdata.data.news.NewsItem;

import java.util.List;

public class SportNewsComp extends NewsComp {

    @Inject
    private SportacularActivity sActivity;

    public SportNewsComp(UIActivity context) {
        super(context);
    }

    @Override
    protected List<NewsItem> retrieveNews() throws Exception {
        return newsDao.getNews(sActivity.getSport());
    }

    @Override
    protected void showLoading() {
        // INVISIBLE keeps the list's layout space while the status text is shown in its place.
        listView.setVisibility(View.INVISIBLE);
        getStatusView().setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideLoading() {
        listView.setVisibility(View.VISIBLE);
        // GONE removes the status text from layout once the items are shown.
        getStatusView().setVisibility(View.GONE);
    }

    @Override
    protected void showResultMessage(String msg) {
        listView.setVisibility(View.INVISIBLE);
        getStatusView().setVisibility(View.VISIBLE);
        getStatusView().setText(msg);
    }
}
