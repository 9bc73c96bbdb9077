/*
 * Sport-selecting title bar laid out in two rows, adding a second line of subtext under the title,
 * with all sport selection behaviour inherited unchanged from SelectSportTitleBar.
 */
package com.zaldedex.sportacular.titlebar;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public class SelectSportSubtextTitleBar extends SelectSportTitleBar {
    /**
     * Protected so further subclasses can pass a layout of their own instead of the two-row one.
     */
    protected SelectSportSubtextTitleBar(UIActivity ctx, int titleBarResId, String titleText, List<Sport> sports, Sport defaultSport, OnSportChangedListener listener) {
        super(ctx, titleBarResId, titleText, sports, defaultSport, listener);
    }

    public SelectSportSubtextTitleBar(UIActivity ctx, String titleText, List<Sport> sports, Sport defaultSport, OnSportChangedListener listener) {
        this(ctx, R.layout.titlebar_sport_tworow, titleText, sports, defaultSport, listener);
    }

    /**
     * Sets the text before making the view visible, so the subtext never appears with stale
     * content.
     */
    public void showTitlebarSubtext(String text) {
        vtk().setText(R.id.titlebar_subtext, text);
        vtk().setVisible(R.id.titlebar_subtext);
    }
}
