/*
 * Title bar for a team page, built on the titlebar_teampage layout. The base SportacularTitleBar
 * gets its overflow view, small progress bar and back action from the obtain methods. Callers set
 * the title through updateText and fill the team logo through asyncLoadTeamBanner. Both of those
 * catch and log any failure instead of throwing it.
 */
package com.zaldedex.sportacular.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.Sport;

public class TeamPageTitleBar extends SportacularTitleBar {

    /**
     * Field-injected, so it holds null until injection has run, and asyncLoadTeamBanner reads it
     * on every call.
     */
    @Inject
    private ImgHelper imgHelper;

    public TeamPageTitleBar(final UIActivity activity, Sportacular app, SportacularDao dao) {
        super(activity, R.layout.titlebar_teampage);
    }

    public TeamPageTitleBar(final UIActivity activity, final String text) {
        super(activity, R.layout.titlebar_teampage);
        updateText(text);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected View obtainOverflowView() {
        return vtk().findViewById(R.id.overflow);
    }

    @Override
    protected ProgressBar obtainProgressBar() {
        return vtk().findProgressBarById(R.id.progress_small_title);
    }

    @Override
    protected View obtainBackAction() {
        return vtk().findViewById(R.id.backAction);
    }

    /**
     * Returns this so calls can be chained, even when setting the text failed and the failure was
     * only logged.
     */
    public TeamPageTitleBar updateText(final String text){
        try {
            vtk().setText(R.id.titlebar_text,text);
        } catch (Exception e) {
            log().error(e);
        }
        return this;
    }

    /**
     * Requests the team's 230x86 image for the teamlogo view inside this bar's root view; any
     * exception from the request is logged, not thrown.
     */
    public void asyncLoadTeamBanner(Sport sport, long teamCsnId) {
        try {
            imgHelper.loadTeamImageAsync(teamCsnId, sport, ImgHelper.ImgSize.size230x86, vtk().getRootView(), R.id.teamlogo, true);
        } catch (Exception e) {
            log().error(e);
        }
    }

    /**
     * Resolves the string resource through the context and passes the result to the String
     * overload.
     */
    public TeamPageTitleBar updateText(final int id){
        return updateText(getContext().getString(id));
    }
}
