/*
 * A screen that shows one bracket group's details and members so the user can decide whether to
 * join. setInitialData stores the group key and the user's bracket key. init then loads the
 * group's members and the user's brackets in a background progress task. On success, setData
 * rebuilds a header container with a picture header, a join header, an optional commissioner note
 * and an optional column header. It then fills the list through BracketGroupMembersListAdapter,
 * which draws one row per member with a picture, a name and an owner line. setBusy shows or hides
 * a loading overlay for callers that use BusyListener.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoCommissionerNoteHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoJoinHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolInfoPictureHeader320w;
import com.yahoo.mobile.ysports.bracket.view.pooldetails.PoolJoinMembersColumnHeader320w;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.List;

public class BracketGroupJoinViewList320w extends BaseRelativeLayout implements BusyListener {

    private final ListView standingsList;
    /**
     * Inflated without a parent so it stands apart from this layout; the same container is reused
     * on every setData call and becomes the list's header.
     */
    private final ViewGroup headerView;
    private final View loadingOverlay;
    private String groupKey;
    private String joinBracketKey;
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private Lazy<ImgHelper.CircleConverter> circleConverterSecondary = Lazy.attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_SECONDARYSIZE);

    public BracketGroupJoinViewList320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_join_view_list_320w, this, true);
        standingsList = (ListView) findViewById(R.id.bracket_group_join_view_list_320w);
        // Inflated with a null root, so the list supplies its layout parameters when the container
        // is added as a header.
        headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.linearlayout_fw, null);
        loadingOverlay = findViewById(R.id.bracket_group_join_view_list_320w_loading);
    }

    /**
     * The gName argument is not stored.
     */
    public void setInitialData(String gKey, String gName, String jBracketKey) {
        groupKey = gKey;
        joinBracketKey = jBracketKey;
    }

    public void init() {
        new SimpleProgressTask(
                getContext(),
                getResources().getString(gardarel.stateside.R.string.loading),
                true) {

            private TourneyGroupMembersVo groupStandings;
            private TourneyGameMvo userBrackets;

            @Override
            protected void doInBackground() throws Exception {
                // Both loads run one after the other on the background thread; an exception from
                // either one skips the other and reaches onPostExecute.
                groupStandings = bracketDao.get().getGroupMembersAllowStale(groupKey);
                userBrackets = bracketDao.get().getBracketsAllowStale();
            }

            @Override
            protected void onPostExecute(Exception exception) {
                // The error text names the raw group key, because the typed ID is not kept here.
                if (exception != null) {
                    BracketUtil.handleError(exception,
                            getResources().getString(R.string.bracket_join_group_not_found, groupKey),
                            activity.get());
                } else {
                    setData(userBrackets, groupStandings);
                }
            }
        }.execute();
    }

    @Override
    public void setBusy(boolean isBusy) {
        loadingOverlay.setVisibility(isBusy ? View.VISIBLE : View.GONE);
    }

    private void setData(TourneyGameMvo userBracketsInfo, TourneyGroupMembersVo groupMembers) {
        // A null member result with no exception leaves the list unchanged.
        if (groupMembers != null) {
            // Clearing first keeps repeated setData calls from stacking duplicate header views.
            headerView.removeAllViews();
            TourneyGroupYql group = groupMembers.getGroup();
            List<TourneyBracketYql> mutableGroupMembers = Lists.newArrayList(groupMembers.getTeams());

            PoolInfoPictureHeader320w poolInfoHeader = new PoolInfoPictureHeader320w(getContext(), null, group);
            headerView.addView(poolInfoHeader);

            // The last argument is true while the user owns fewer teams than the group allows; for
            // example, 1 team with a maximum of 2 gives true, and 2 with a maximum of 2 gives
            // false.
            PoolInfoJoinHeader320w poolInfoJoinHeader = new PoolInfoJoinHeader320w(getContext(), null, group.getGroupKey(),
                    group.isClosed(), joinBracketKey, groupMembers.getNumberOfMyTeams() < groupMembers.getSettings().getMaxTeamsPerUser());
            headerView.addView(poolInfoJoinHeader);

            String commissionerNoteStr = groupMembers.getSettings().getCommissionerNote();
            // The note header is added only when the note has text.
            if (StrUtl.isNotEmpty(commissionerNoteStr)) {
                PoolInfoCommissionerNoteHeader320w poolInfoCommissionerNote
                        = new PoolInfoCommissionerNoteHeader320w(getContext(), null, commissionerNoteStr);
                headerView.addView(poolInfoCommissionerNote);
            }

            // The column header is added only when the group has at least one member.
            if (!groupMembers.getTeams().isEmpty()) {
                PoolJoinMembersColumnHeader320w poolJoinColumnHeader
                        = new PoolJoinMembersColumnHeader320w(getContext(), null);
                headerView.addView(poolJoinColumnHeader);
            }

            // The container is attached as a non-selectable header only once; later calls just
            // refill it, because it is the same view object.
            if (standingsList.getHeaderViewsCount() == 0) {
                standingsList.addHeaderView(headerView, null, false);
            }
            BracketGroupMembersListAdapter adapter = new BracketGroupMembersListAdapter(getContext(),
                    mutableGroupMembers);
            // A new adapter replaces the old one on each call, so the rows always match the latest
            // member list.
            standingsList.setAdapter(adapter);
        }

    }

    public class BracketGroupMembersListAdapter extends ArrayAdapter<TourneyBracketYql> {

        private final Context context;
        /**
         * Kept here so getView can look up the member for a row by its position.
         */
        private final List<TourneyBracketYql> members;

        public BracketGroupMembersListAdapter(Context c, List<TourneyBracketYql> gMembers) {
            super(c, R.layout.bracket_group_members_list_item, gMembers);
            this.context = c;
            this.members = gMembers;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag; only a new row is inflated and
            // has its child views looked up.
            View rowView = convertView;
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.bracket_group_members_list_item, parent, false);
                ViewHolder holder = new ViewHolder();
                holder.image = (ImageView) rowView.findViewById(R.id.bracket_group_member_picture);
                holder.name = (TextView) rowView.findViewById(R.id.bracket_group_member_name);
                holder.email = (TextView) rowView.findViewById(R.id.bracket_group_member_email);
                rowView.setTag(holder);
            }

            ViewHolder holder = (ViewHolder) rowView.getTag();
            TourneyBracketYql bracket = members.get(position);
            String profilePictureUrl = bracket.getOwnerProfileImage();

            // Visibility is set on both branches because a recycled row may still be hidden from a
            // member who had no picture.
            if (StrUtl.isNotEmpty(profilePictureUrl)) {
                holder.image.setVisibility(View.VISIBLE);
                // The picture loads asynchronously with a one-day cache policy and the
                // secondary-size circle converter, so it appears after the row is returned.
                imgHelper.get().loadBitmapAsync(profilePictureUrl, holder.image, true,
                        ImgHelper.CachePolicy.ONE_DAY, null, circleConverterSecondary.get(), Bitmap.CompressFormat.PNG, false, null);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.name.setText(bracket.getName());

            // The owner's name goes into the "email" TextView, which is hidden when the name is
            // empty.
            if (StrUtl.isEmpty(bracket.getOwnerName())) {
                holder.email.setVisibility(View.GONE);
            } else {
                holder.email.setVisibility(View.VISIBLE);
                holder.email.setText(bracket.getOwnerName());
            }
            return rowView;
        }

        /**
         * Holds the row's child views so that rebinding a recycled row needs no new lookups.
         */
        class ViewHolder {

            ImageView image;
            TextView name;
            TextView email;
        }
    }

}
