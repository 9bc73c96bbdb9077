/*
 * Lists the public bracket groups of one type that the user can join, each with its name, member
 * count and, if it has one, a team logo. init stores the bracket details and group type, then
 * starts StaleLoader, which loads groups through BracketWebDao. Each list passed to render
 * replaces the list's adapter. Tapping a row's info area opens the join screen for that group with
 * this view's bracket key. As a BusyListener, the view shows or hides a loading overlay.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.LoadFromCacheThenGetFreshData;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.common.net.NoValidCachedDataException;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupPublicYql;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupJoinViewActivity;
import com.yahoo.mobile.ysports.bracket.activity.BusyListener;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.List;

/**
 * This class loads the list of groups you can join
 *
 */
public class BracketGroupsList320w extends BaseRelativeLayout implements BusyListener {
	/**
	 * These are set only by init; the loader reads groupType and the click handler reads
	 * bracketKey, so init must come before either.
	 */
	private String bracketKey;
	private String bracketName;
	private String bracketImageUrl;
	private TourneyGroupPublicYql.PublicGroupType groupType;

	private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
	private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
	private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
	private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

	private final ListView groupResultsList;
	private final ViewGroup loadingOverlay;

	private final StaleLoader staleLoader;

	public BracketGroupsList320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_bracket_groups_list_320w, this, true);

		groupResultsList = (ListView)findViewById(R.id.bracket_bracket_group_list_320w_brackets);
		loadingOverlay = (ViewGroup) findViewById(R.id.bracket_groups_list_loading_overlay);
		staleLoader = new StaleLoader(getContext());
	}

	/**
	 * Call once after construction; it saves the arguments before starting the loader, which needs
	 * groupType.
	 */
	public void init(String bracketKey, String bracketName, String bracketImageUrl, TourneyGroupPublicYql.PublicGroupType groupType) {
		this.bracketKey = bracketKey;
		this.bracketName = bracketName;
		this.bracketImageUrl = bracketImageUrl;
		this.groupType = groupType;
		
		staleLoader.run(this);
	}
	
	public void setData(List<TourneyGroupPublicYql> data) {
		// The adapter gets a new list built from data, not the caller's list.
		List<TourneyGroupPublicYql> mutableData = Lists.newArrayList(data);
		BracketGroupListAdapter resultAdapter = new BracketGroupListAdapter(getContext(), mutableData);
		groupResultsList.setAdapter(resultAdapter);
	}
	
	@Override
    public void setBusy(boolean busy) {
		// The overlay covers the list while busy and is removed from the layout when idle.
		loadingOverlay.setVisibility(busy ? VISIBLE : GONE);
    }
	
	/**
	 * Loads public groups through LoadFromCacheThenGetFreshData, with a stale path and a fresh
	 * path, and sends each result to render.
	 */
	private class StaleLoader extends 
    LoadFromCacheThenGetFreshData<List<TourneyGroupPublicYql>> {  
		public StaleLoader(Context context) {
	        super(context);
        }

		@Override
        public void render(List<TourneyGroupPublicYql> data) {
	        BracketGroupsList320w.this.setData(data);
        }

		@Override
        public CacheAwareWebResponse<List<TourneyGroupPublicYql>> loadStaleData()
                throws NoValidCachedDataException, Exception {
	        // The stale path passes 3600 as an extra argument to getPublicGroups, which the fresh
	        // path does not.
	        return bracketDao.get().getPublicGroups(groupType, Integer.valueOf(3600));
        }

		@Override
        public CacheAwareWebResponse<List<TourneyGroupPublicYql>> loadFreshData() throws Exception {
			return bracketDao.get().getPublicGroups(groupType);
        }
    }

	/**
	 * Binds groups to rows and handles taps on each row's info area, using list to map a tapped
	 * position back to its group.
	 */
	private class BracketGroupListAdapter extends ArrayAdapter<TourneyGroupPublicYql> implements
	View.OnClickListener {
		private final Context context;
		private final List<TourneyGroupPublicYql> list;

		public BracketGroupListAdapter(Context context, List<TourneyGroupPublicYql> in) {
			super(context, R.layout.bracket_bracket_group_list_item, in);
			this.context = context;
			this.list = in;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;

			// A new row is inflated, its child views are cached in a ViewHolder tag, and the click
			// listener is attached once; recycled rows reuse the holder.
			if (rowView == null) {
				LayoutInflater inflator = LayoutInflater.from(context);
				rowView = inflator.inflate(R.layout.bracket_bracket_group_list_item, parent, false);

				ViewHolder holder = new ViewHolder();
				holder.groupName = (TextView)rowView.findViewById(R.id.bracket_group_name);
				holder.groupNumMembers = (TextView)rowView.findViewById(R.id.bracket_group_members);
				holder.teamImage = (ImageView)rowView.findViewById(R.id.bracket_group_fan_team_logo);
				holder.groupInfo = rowView.findViewById(R.id.bracket_group_info);
				holder.groupInfo.setOnClickListener(this);

				rowView.setTag(holder);
			}

			ViewHolder hold = (ViewHolder) rowView.getTag();
			// The position tag is rewritten on every bind because a recycled row may now show a
			// different position; onClick reads it back.
			hold.groupInfo.setTag(R.id.sportacular_list_position, Integer.valueOf(position));

			TourneyGroupPublicYql group = list.get(position);
			hold.groupName.setText(group.getName());
			
			int numMembers = group.getNumTeams();
			hold.groupNumMembers.setText(BracketUtil.getMembersString(getContext(), numMembers));

			// No sports team id hides the logo; the other branch sets it VISIBLE again, since a
			// recycled row may have hidden it.
			if(StrUtl.isEmpty(group.getSportsTeamId())) {
				hold.teamImage.setVisibility(GONE);
			}
			else {
				hold.teamImage.setVisibility(VISIBLE);

				String logoUrl = BracketUtil.getYahooTeamLogoUrl(group.getSportsTeamId());
				imgHelper.get().loadYahooTeamImageAsync(logoUrl, ImgHelper.ImgSize.LARGE, hold.teamImage, false, true);
			}

			return rowView;
		}

		public void onClick(View v) {
			switch(v.getId()) {
				case R.id.bracket_group_info: { // onclick show group
					// The tag set in getView gives the group's index in list.
					Integer position = (Integer)v.getTag(R.id.sportacular_list_position);
					TourneyGroupPublicYql group = list.get(position);
									
					// The join screen gets the group's name and key along with the bracket key
					// that init stored.
					BracketGroupJoinViewActivity.BracketGroupJoinViewActivityIntent intent = new BracketGroupJoinViewActivity.BracketGroupJoinViewActivityIntent(group.getName(), group.getGroupKey(), bracketKey);
					app.get().startActivity(activity.get(), intent);
					break;
				}
			}
	}
	}

	/**
	 * Holds a row's child views so rebinding does not call findViewById again.
	 */
	static class ViewHolder {
		TextView groupName;
		TextView groupNumMembers;
		ImageView teamImage;
		View groupInfo;
	}
}
