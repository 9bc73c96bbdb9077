/*
 * Fragment that shows a user's earned and locked badges in a grid and opens a detail dialog for a
 * tapped badge. onCreateView creates the grid, which onStart then relies on: when no badge list is
 * held it fetches one on a worker and sets a BadgeAdapter once the fetch succeeds. The list is
 * kept across starts, so later starts skip the fetch; if the fetch throws, the list stays null and
 * the next start tries again. Tapping a cell wraps BadgeDetails in a translucent dialog that any
 * tap dismisses.
 */
package com.zaldedex.sportacular.component.profile;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.adapter.BaseListAdapter;
import com.zaldedex.sportacular.data.webdao.BadgesWebDao;
import com.zaldedex.sportacular.fragment.SportacularFragment;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.IdentityManager;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.Badge;

import java.util.List;

/**
 * A display of all of the {@link Badge}s for a particular user.
 */
@Deprecated
public class ProfileBadges extends SportacularFragment implements AdapterView.OnItemClickListener {

    // Injected vars
    @Inject
    private IdentityManager identityManager;

    @Inject
    private BadgesWebDao badgesWebDao;

    @Inject
    private ImgHelper imgHelper;

    // Data vars
    private List<Badge> badges;

    private GridView grid;

    /* Lifecycle */

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        grid = (GridView) inflater.inflate(R.layout.badges_table, container, false);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onStart() {
        try {
            super.onStart();

            // Fetch badge data on thread
            if (badges == null) {
                Worker.execInProgress(getSActivity(), new Worker.WorkerDelegate() {

                    @Override
                    public void run() throws Exception {
                        // Runs on the worker thread; the list is assigned only if the call
                        // returns, so a failure leaves it null.
                        badges = badgesWebDao.getEarnedAndLockedBadges(identityManager.attainFanID());
                    }
                }, new Worker.FinishedDelegate() {

                    @Override
                    public void finished(boolean success) {
                        // Build badge grid
                        if (success) {
                            // The adapter is built only after a successful fetch; on failure the
                            // grid stays empty until the next start retries.
                            BadgeAdapter adapter = new BadgeAdapter(ProfileBadges.this, badges, imgHelper);
                            grid.setAdapter(adapter);
                        }
                    }
                });
            }
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        try {
            // The cast holds because the only adapter this class sets on the grid is a
            // BadgeAdapter.
            BadgeAdapter adapter = (BadgeAdapter) parent.getAdapter();
            Badge badge = adapter.getItem(pos);
            final BadgeDetails details = new BadgeDetails(getSActivity(), badge);

            final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.translucent_dialog, null);
            layout.addView(details.render());

            // Close dialog click details
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            dialog.show();
        } catch (Exception e) {
            // Any error while building the dialog is logged and a no-data dialog shown in its
            // place.
            log().error(e);
            CSApplicationBase.showNoDataDialog(getActivity());
        }
    }

    /**
     * Renders grid cells with BadgeComp's static helpers, so no component is created per cell.
     */
    public static class BadgeAdapter extends BaseListAdapter<Badge> {

        private ImgHelper imgHelper;

        public BadgeAdapter(SportacularFragment frag, List<Badge> items, ImgHelper imgHelper) {
            super(frag.getSActivity(), items);
            this.imgHelper = imgHelper;
        }

        /* Building view */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            try {
                // Build layout if necessary
                if (v == null || !(v instanceof ViewGroup)) {
                    v = BadgeComp.inflateLayout(getBActivity());
                }

                BadgeComp.renderTo(v, getItem(position), imgHelper);
            } catch (Exception e) {
                log().error(e);
                // A blank cell replaces a row that failed to render; the check above re-inflates
                // it if the view is reused.
                v = new View(getActivity());
            }
            return v;
        }
    }
}
