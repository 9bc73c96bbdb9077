/*
 * Shows a news screen for one sport, with ads turned off. The content view is inflated from a
 * layout, and after creation a SportNewsComp is attached into the newsContainer view. The title
 * bar lists every sport that has news and marks the intent's sport as selected. Picking a
 * different sport copies the current intent, sets the new sport on it, and hands it to the app to
 * start in place of this activity.
 */
package com.zaldedex.sportacular.activities.news;

import android.view.ViewGroup;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.Sport;

public class NewsActivity extends SportacularActivity {

    @Inject
    private Sportacular      app;
    @Inject
    private SportConfigFactory sportConfigFactory;
    private NewsComp        newsComponent;
    private ViewGroup layout;

    @Override
    public boolean adsEnabled() {
        return false;
    }

    @Override
    public ViewGroup buildContentView() {
        // Inflated with a null parent, so no parent layout params are applied to the root here;
        // the view is returned for the base activity to use as its content.
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.news_list_activity, null);
        return layout;
    }

    @Override
    public void onPostCreate() {
        super.onPostCreate();
        newsComponent = new SportNewsComp(this);
        // Runs after super.onPostCreate so the base activity's rootComponent exists before the
        // news component is attached under R.id.newsContainer.
        rootComponent.attachAndActivate(R.id.newsContainer, newsComponent);
    }

    @Override
    public short getRootMenuId() {
        return 5;
    }

    @Override
    protected SportacularTitleBar buildTitleBar() {
        String label = getResources().getString(R.string.sportsLabel);

        // Passing this as the last argument makes the activity the listener whose onSportChanged
        // receives the user's pick.
        SelectSportTitleBar selectSportTitleBar = new SelectSportTitleBar(this, label, sportConfigFactory.getSportsWithNews(), getSIntent().getSport(), this);
        setTitlebarText(getSIntent().getSport(), selectSportTitleBar);
        return selectSportTitleBar;
    }

    @Override
    public void onSportChanged(Sport sport) {
        // The intent is copied from the current one so its other extras carry over, and only the
        // sport is replaced.
        SportacularIntent intent = (SportacularIntent) YCSIntent.newIntent(getSIntent());
        intent.setSport(sport);
        app.startActivityFinish(this, intent);
    }

    private void setTitlebarText(Sport sport, SelectSportTitleBar titleBar) {
        String localized = getString(R.string.newsLabel);
        // The title is the sport's long name, a space, then the localized news label, for example
        // "Football" and "News" give "Football News".
        titleBar.showTitlebarText(sport.getLongName() + " " + localized);
    }
}
