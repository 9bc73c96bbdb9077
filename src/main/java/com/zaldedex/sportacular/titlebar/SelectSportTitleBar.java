/*
 * Title bar whose dropdown icon opens a sport picker. A click goes through onClickSelectSport to
 * the sport dialog; the chosen sport is stored on the bar, saved as the user's default, shown as
 * that sport's icon, and then passed to the listener given to the constructor and to the analytics
 * service. redraw reads getSport at call time, so it reflects the latest setSport; it runs after
 * view setup in onCreate, on each refresh and after each pick.
 */
package com.zaldedex.sportacular.titlebar;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SelectSportDialog;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.service.GenericActionsService;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public class SelectSportTitleBar extends SportacularTitleBar {
    private OnSportChangedListener listener;
    private String titleText;
    private List<Sport> sports;

    @Inject
    private SportConfigFactory sportConfigFactory;

    @Inject
    private Sportacular app;

    @Inject
    private SportacularActivity activity;

    @Inject
    private SportacularDao sportacularDao;

    @Inject
    private GenericActionsService gaSvc;


    public SelectSportTitleBar(UIActivity ctx, String titleText, List<Sport> sports, Sport defaultSport, OnSportChangedListener listener) {
        this(ctx, R.layout.titlebar_sport, titleText, sports, defaultSport, listener);
    }

    /**
     * Keeps the sport list, title and listener for the picker dialog and seeds the current sport
     * with defaultSport; a null default leaves the base onCreate to resolve one.
     */
    protected SelectSportTitleBar(UIActivity ctx, int titleBarResId, String titleText, List<Sport> sports, Sport defaultSport, OnSportChangedListener listener) {
        super(ctx, titleBarResId);
        this.sports = sports;
        this.listener = listener;
        this.titleText = titleText;

        setSport(defaultSport);
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        vtk().findViewById(R.id.select_sport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log().debug("sport click");
                onClickSelectSport();
            }
        });

        redraw();
    }

    /**
     * Analytics records the selector click as soon as the dialog is requested, independent of
     * whether a sport is later picked.
     */
    public void onClickSelectSport() {
        log().debug("onClickSelectSport");
        SelectSportDialog.showSportDialog(app, activity, sportConfigFactory, titleText, sports, new OnSportChangedListener() {
            @Override
            public void onSportChanged(Sport newSport) {
                SelectSportTitleBar.this.setSport(newSport);                // * update sport
                // A failure to persist the default is only logged, so the redraw, listener and
                // analytics calls below still run.
                try {
                    // * save switch as default
                    sportacularDao.setUserDefaultSport(newSport);
                } catch(Exception e) {
                    log().error(e);
                }

                // Must follow setSport because redraw looks up the icon through getSport.
                redraw();

                // * now do what activity needs when switched
                listener.onSportChanged(newSport);

                // * GA
                gaSvc.onSportChanged(newSport);
            }
        });
        gaSvc.onSportSelectorClicked();
    }

    public void showTitlebarText(String text) {
        vtk().setText(R.id.titlebar_text, text);
        vtk().setVisible(R.id.titlebar_text);
    }

    @Override
    protected void onResume() {
        fireRefreshEvent();
        super.onResume();
    }

    @Override
    protected void onRefresh() {
        redraw();
    }

    /**
     * Fetches the SportConfig of the current sport and shows its select-sports icon; a layout
     * without the select_sport image view is left untouched.
     */
    public void redraw() {
        SportConfig cfg = sportConfigFactory.getConfig(getSport());
        int selectSportsIcon = cfg.getSelectSportsIcon();

        // * some derived classes don't have a dropdown
        ImageView selectSport = vtk().findImageViewById(R.id.select_sport);
        if (selectSport != null) {
            selectSport.setImageResource(selectSportsIcon);
        }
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

}
