/*
 * Displays the members of one bracket group as a list and lets the user remove other members.
 * setInitialData stores the group key, and it must be called before init, because both the load
 * and the removal send that key to the DAO. init loads the members in a SimpleProgressTask, and on
 * success setData builds a fresh adapter for the list. Each row's remove button asks for
 * confirmation and calls leaveGroup for that member's bracket. On success it marks the activity
 * result as changed and calls init again, so the list is rebuilt from a new load.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;

public class BracketGroupSettingsManageMembers320w extends BaseLinearLayout {

    /**
     * Holds the key of the group being managed; it is read both by the member load and by each
     * removal.
     */
    private String groupKey;

    /**
     * Converter handed to the image loader so that profile pictures are drawn through the
     * secondary-size circle converter.
     */
    private Lazy<ImgHelper.CircleConverter> circleConverterSecondary = Lazy.attain(this, ImgHelper.CircleConverter.class,
            SportacularFuelModule.FLAVOR_CIRCLECONVERTER_SECONDARYSIZE);

    private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);

    /**
     * The hosting Activity, used both as the target for error handling and to set the result after
     * a removal.
     */
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);

    private final ListView settingsManageMembersList;

    public BracketGroupSettingsManageMembers320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with attachToRoot true puts the layout's children under this view, which lets
        // findViewById on the next line find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_settings_manage_members_list_320w,
                this, true);
        settingsManageMembersList = (ListView) findViewById(R.id.bracket_group_settings_manage_members_list_320w);
    }

    /**
     * Shows the group members.
     *
     * @param groupMembers the members to show; ignored if null
     */
    public void setData(TourneyGroupMembersVo groupMembers) {
        // A null result leaves whatever adapter the list already has, so a failed or empty load
        // never clears rows already shown.
        if (groupMembers != null) {
            // The adapter gets a new list copied from the teams, and getView reads rows from that
            // same list by position.
            BracketSettingsManageMembersListAdapter adapter = new BracketSettingsManageMembersListAdapter(getContext(),
                    Lists.newArrayList(groupMembers.getTeams()));
            settingsManageMembersList.setAdapter(adapter);
        }
    }

    /**
     * A separate pre-init method that allows the setting of data that is known prior to running a background load.
     */
    public void setInitialData(String groupKey) {
        // Only stores the key and starts no load, so it has to run before init.
        this.groupKey = groupKey;
    }

    /**
     * Can be called more than once: each call starts a new load, and a successful load replaces
     * the adapter, as happens after a removal.
     */
    public void init() {

        // Load the group members.
        new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_manage_members_loading), true) {

            // The data is now held in memory for a brief time prior to being processed by the UI thread.
            private TourneyGroupMembersVo groupMembers;

            @Override
            protected void doInBackground() throws Exception {
                // Runs off the UI thread; the result is stored in the task field so that
                // onPostExecute, on the UI thread, can hand it to setData.
                groupMembers = bracketDao.get().getGroupMembers(groupKey, null);
                SLog.d("vcn group members: %s", groupMembers);
            }

            @Override
            protected void onPostExecute(Exception e) {
                // On failure the list keeps its current contents, and the load-failed text goes to
                // BracketUtil.handleError together with the activity.
                if (e != null) {
                    BracketUtil.handleError(e,
                            getResources().getString(R.string.bracket_manage_members_load_failed),
                            activity.get());
                    return;
                }

                // groupMembers may still be null here; setData ignores null.
                setData(groupMembers);
            }
        }.execute();
    }

    /**
     * The adapter that populates list rows.
     *
     */
    private class BracketSettingsManageMembersListAdapter extends ArrayAdapter<TourneyBracketYql> {

        /**
         * This is the same list passed to the ArrayAdapter constructor, so position indexes here
         * match the adapter's count.
         */
        private final List<TourneyBracketYql> membersList;
        private final Context context;

        public BracketSettingsManageMembersListAdapter(Context context, List<TourneyBracketYql> members) {
            super(context, R.layout.bracket_group_settings_manage_members_list_item, members);
            this.context = context;
            this.membersList = members;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View rowView = convertView;

            // The ListView recycles rows. A holder is built only for a newly inflated row, and a
            // recycled row already carries its holder in its tag.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                rowView = inflater.inflate(R.layout.bracket_group_settings_manage_members_list_item, parent, false);

                // Configure view holder
                ViewHolder holder = new ViewHolder();
                holder.groupBracketPicture = (ImageView) rowView.findViewById(R.id.group_settings_image);
                holder.groupBracketName = (TextView) rowView.findViewById(R.id.group_settings_name);
                holder.groupBracketEmail = (TextView) rowView.findViewById(R.id.group_settings_email);
                holder.groupBracketRemove = (ImageView) rowView.findViewById(R.id.group_settings_remove);
                rowView.setTag(holder);
            }

            // Fill data
            final ViewHolder holder = (ViewHolder) rowView.getTag();
            final TourneyBracketYql memberBracket = membersList.get(position);

            // Image
            String profilePictureUrl = memberBracket.getOwnerProfileImage();
            // With no URL the drawable is cleared, so a recycled row does not keep showing the
            // previous member's picture.
            if (profilePictureUrl != null) {
                // Loads the picture asynchronously into the row's ImageView through the circle
                // converter, cached as PNG under the one-day policy.
                imgHelper.get().loadBitmapAsync(profilePictureUrl, holder.groupBracketPicture, true,
                        ImgHelper.CachePolicy.ONE_DAY, null,
                        circleConverterSecondary.get(), Bitmap.CompressFormat.PNG, false, null);
            } else {
                holder.groupBracketPicture.setImageDrawable(null);
            }
            holder.groupBracketPicture.setVisibility(View.VISIBLE);

            // Name
            holder.groupBracketName.setText(memberBracket.getOwnerName());

            // Email
            holder.groupBracketEmail.setText(memberBracket.getOwnerEmailAddress());

            // Remove (gone if this is the user)
            if (memberBracket.isMine()) {
                holder.groupBracketRemove.setVisibility(View.GONE);
            } else {
                holder.groupBracketRemove.setVisibility(View.VISIBLE);
                // A new listener is set on every bind, so it captures this position's
                // memberBracket and not the member the recycled row showed before.
                holder.groupBracketRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirm with an alert dialog this is what the user wants to do.
                        new AlertDialog.Builder(getContext())
                                .setTitle(R.string.bracket_manage_members_remove_title)
                                .setMessage(
                                        getResources().getString(R.string.bracket_manage_members_remove_message,
                                                memberBracket.getName()))
                                        .setNegativeButton(gardarel.stateside.R.string.no, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Nothing to do
                                            }
                                        })
                                        .setPositiveButton(gardarel.stateside.R.string.yes, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // User confirmed removal
                                                new SimpleProgressTask(getContext(), getResources().getString(R.string.removing_bracket), true) {

                                                    @Override
                                                    protected void doInBackground() throws Exception {
                                                        // Removes this member's bracket from the group by
                                                        // passing the group key and that bracket's key.
                                                        bracketDao.get().leaveGroup(groupKey,
                                                                memberBracket.getBracketKey());
                                                    }

                                                    @Override
                                                    protected void onPostExecute(Exception e) {
                                                        // A failure passes a null message, which leaves
                                                        // handleError to choose its generic text. On success
                                                        // the activity result is set to data-changed for the
                                                        // caller, and init reloads the list without the
                                                        // removed member.
                                                        if (e != null) {
                                                            BracketUtil.handleError(e,
                                                                    /* Handle generic error messages */null,
                                                                    activity.get());
                                                        } else {
                                                            // Tell group settings we've done a relevant job
                                                            activity.get().setResult(R.id.sportacular_result_data_changed);
                                                            // Re initialize members list
                                                            init();
                                                        }
                                                    }
                                                }.execute();
                                            }
                                        })
                                        .show();
                    }
                });
            }

            return rowView;
        }
    }

    /**
     * Caches each row's child views in the row's tag, so getView avoids repeated findViewById
     * lookups when rows are recycled.
     */
    static class ViewHolder {
        ImageView groupBracketPicture;
        TextView groupBracketName;
        TextView groupBracketEmail;
        ImageView groupBracketRemove;
    }
}
