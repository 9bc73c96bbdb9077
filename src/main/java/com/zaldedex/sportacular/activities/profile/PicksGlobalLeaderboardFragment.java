/*
 * Lists the global picks leaderboard for one sport as a plain ListView of rows that cannot be
 * clicked. The sport comes from the "sport" argument and falls back to the stored default sport.
 * Once the activity is created, an adapter is built and lookupLeaderboard fetches the leaders in
 * the background. On success the results fill the adapter, which is then attached to the list. On
 * failure the lookup is retried once before the error is shown.
 */
package com.zaldedex.sportacular.activities.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.PicksWebDao;
import com.zaldedex.sportacular.frag.SportacularFragment;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.picks.GamePickLeaderMVO;

import java.util.Collection;

public class PicksGlobalLeaderboardFragment extends SportacularFragment {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<PicksWebDao> picksWebDao = Lazy.attain(this, PicksWebDao.class);

    private final Lazy<SportacularDao> sDao =  Lazy.attain(this, SportacularDao.class);
    private LayoutInflater layoutInflater;
    private OldSimpleListAdapter<GamePickLeaderMVO> adapter;
    private ListView listView;
    private Collection<GamePickLeaderMVO> pickLeaders;
    private Sport sport;
    /**
     * Counts failed lookups; the first failure leads to one retry and the second is reported, and
     * nothing here resets it.
     */
    private int failCount = 0;

    /**
     * Resolves the sport once and caches it. A missing argument, or a name that is not a Sport
     * constant, is logged as a warning and the stored default sport is used. If that lookup fails
     * as well, null is returned and the next call tries again.
     */
    private Sport getSport() {
        if (sport == null) {
            try {
                sport = Sport.valueOf(getArguments().getString("sport"));
            } catch (Exception npe) {
                SLog.w(npe);
            }

            if(sport == null) {
                try {
                    sport = sDao.get().getDefaultSport();
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }
        return sport;
    }

    /**
     * Holds a row's views so that recycled rows skip the findViewById lookups.
     */
    static private class ViewHolder {
        private TextView pickRank;
        private TextView pickName;
        private TextView pickRecord;
        private TextView pickScore;
        private ImageView imageView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {

        // The list is created in code, with no layout, and has no dividers.
        listView = new ListView(getActivity());
        listView.setDividerHeight(0);

        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        layoutInflater = getActivity().getLayoutInflater();
        adapter = new OldSimpleListAdapter<GamePickLeaderMVO>(getActivity()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView;

                // A new row wraps the leader item layout inside the bevelled container layout and
                // stores its holder as the view tag; recycled rows reuse that tag.
                if (view == null) {
                    view = layoutInflater.inflate(R.layout.bevel_1top_1bot, null);
                    ViewTK.findViewGroupById(view, R.id.container).addView(layoutInflater.inflate(R.layout.game_pick_leader_list_item, null));

                    ViewHolder vh = new ViewHolder();
                    vh.pickRank = (TextView)view.findViewById(R.id.pick_rank);
                    vh.pickName = (TextView)view.findViewById(R.id.pick_name);
                    vh.pickRecord = (TextView)view.findViewById(R.id.pick_record);
                    vh.pickScore = (TextView)view.findViewById(R.id.pick_score);
                    vh.imageView = (ImageView)view.findViewById(R.id.pick_image);

                    view.setTag(vh);
                }

                ViewHolder vh = (ViewHolder)view.getTag();
                GamePickLeaderMVO leader = getItem(position);
                vh.pickRank.setText(leader.getRank());
                vh.pickName.setText(leader.getUserName());
                vh.pickRecord.setText(leader.getWinLossRecord());
                vh.pickScore.setText(leader.getScore());

                String url = leader.getProfileImageUrl();
                // The placeholder is set first, so a recycled row never keeps the previous
                // leader's picture while the new one loads or when the leader has no image URL.
                vh.imageView.setImageDrawable(getResources().getDrawable(R.drawable.user_avatar));
                if (!StrUtl.isEmpty(url)) {
                    imgHelper.get().loadBitmapAsync(url, vh.imageView,
                            ImgHelper.ImageCachePolicy.ONE_DAY, true);
                }

                return view;
            }
            
            // Rows are for display only: disabling every item makes the list ignore taps and
            // selection.
            @Override
            public boolean areAllItemsEnabled() {
                return false;
            }
            
            @Override
            public boolean isEnabled(int position) {
                return false;
            }
        };

        // The adapter must exist before the lookup starts, because onPostExecute fills it.
        lookupLeaderboard();
    }

    private void lookupLeaderboard() {

        new SimpleProgressTask(getActivity()) {

            @Override
            protected void doInBackground() throws Exception {
                // Requests the first page of leaders for the resolved sport and keeps the result
                // in the field for onPostExecute.
                pickLeaders = picksWebDao.get().getPickLeaders(getSport(), 1);
            }

            @Override
            protected void onPostExecute(Exception e) {

                if (e != null) {
                    SLog.e(e);
                    failCount++;

                    // With failCount at 1 the lookup runs once more; at 2 the error goes to the
                    // shared handler and the list never gets an adapter.
                    if (failCount > 1) {
                        CoreExceptionHandler.handleError(getActivity(), e);
                        return;
                    }
                    lookupLeaderboard();
                } else {
                    // The adapter is attached only after data arrives, so the list stays empty
                    // while the lookup is loading.
                    adapter.updateItems(pickLeaders);
                    listView.setAdapter(adapter);
                }
            }
        }.execute();
    }
}
