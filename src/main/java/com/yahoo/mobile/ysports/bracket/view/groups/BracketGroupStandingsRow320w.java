/*
 * Draws one row of a bracket group's standings: the profile picture, bracket and owner names, and,
 * in phase 3 only, the rank, correct picks and points. The constructor inflates a merge layout
 * into this vertical layout and caches the child views. setData binds one standing each time it is
 * called, and a click opens that standing's bracket through the common tasks service.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupStandingVo;
import com.yahoo.mobile.ysports.bracket.util.BracketCommonTasksService;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class BracketGroupStandingsRow320w extends BaseLinearLayout {
	
	 /**
	  * Services are resolved through Lazy.attain, so each is only looked up when get() is first
	  * called.
	  */
	 private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
	 private Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
	 private Lazy<ImgHelper.CircleConverter> circleConverterSecondary = Lazy.attain(this, ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_SECONDARYSIZE);
	 private Lazy<CSApplicationBase> app = Lazy.attain(this, CSApplicationBase.class);
	 private Lazy<BracketCommonTasksService> commonTasks = Lazy.attain(this, BracketCommonTasksService.class);
	 
	 final TextView rankText;
	 final ImageView userImage;
	 final TextView nameText;
	 final TextView ownerNameText;
	 final TextView numCorrectText;
	 final TextView pointsText;
	 final View topDivider;
	
	public BracketGroupStandingsRow320w(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with attachToRoot true puts the merge layout's children straight into this
		// row, so the findViewById calls below can find them.
		LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_standings_row, this, true);
		
		setOrientation(LinearLayout.VERTICAL);
		rankText = (TextView)findViewById(R.id.group_bracket_rank);
		 userImage = (ImageView)findViewById(R.id.group_bracket_image);
		 nameText = (TextView)findViewById(R.id.group_bracket_name);
		 ownerNameText = (TextView)findViewById(R.id.group_bracket_owner);
		 numCorrectText = (TextView)findViewById(R.id.group_bracket_correct);
		 pointsText = (TextView)findViewById(R.id.group_bracket_points);
		 topDivider = findViewById(R.id.group_bracket_top_divider);
	}
	
	public void setData(final TourneyGroupStandingVo groupStanding, boolean showTopDivider){
		
		// Callers choose the divider; the standings list adapter always passes false.
		topDivider.setVisibility(showTopDivider? VISIBLE: GONE);
			 
		String profilePictureUrl = groupStanding.getProfileImageUrl();
		if(StrUtl.isNotEmpty(profilePictureUrl)){
			// INVISIBLE hides the image but keeps its space in the layout while the bitmap loads
			// asynchronously, cached for a day and cropped by the secondary-size circle converter.
			userImage.setVisibility(INVISIBLE);
			imgHelper.get().loadBitmapAsync(profilePictureUrl, userImage, true, ImgHelper.CachePolicy.ONE_DAY, null, circleConverterSecondary.get(), Bitmap.CompressFormat.PNG, false, null);
		} else {
			// With no picture URL, GONE removes the image's space from the row.
			userImage.setVisibility(GONE);
		}
		
		
		// Outside phase 3 this branch does not touch the rank view, so it keeps the visibility
		// from the layout or an earlier bind; for example, rank 4 shows as "4.".
		if(bracketState.get().isPhase3()){
			rankText.setText(groupStanding.getRank() + ".");
			rankText.setVisibility(VISIBLE);
		}

		nameText.setText(groupStanding.getBracketName());
		

		// An empty user name hides the owner line; setting VISIBLE in the other branch restores it
		// if this view is reused.
		if (StrUtl.isEmpty(groupStanding.getUserName())){
			ownerNameText.setVisibility(GONE);
		}else{
			ownerNameText.setText(groupStanding.getUserName());
			ownerNameText.setVisibility(VISIBLE);
		}
		
		// The user's own bracket is shown in theme yellow and all others in white; both branches
		// set a color so a reused row does not keep the old one.
		if (groupStanding.isMine()){
			nameText.setTextColor(this.getContext().getResources().getColor(R.color.theme_yellow));
		}else{
			nameText.setTextColor(this.getContext().getResources().getColor(R.color.white));
		}
		
		if(bracketState.get().isPhase3()){
			numCorrectText.setText(String.valueOf(groupStanding.getCorrectPicks()));
			numCorrectText.setVisibility(VISIBLE);
			
		
		
			// The format string gets two arguments, earned points first and possible points
			// second.
			pointsText.setText(this.getContext().getResources().getString(R.string.bracket_group_standing_points_max, groupStanding.getPoints(), groupStanding.getPossiblePoints()));
			pointsText.setVisibility(VISIBLE);
		} 
		
		// Each bind replaces the click listener, so a reused row opens the standing it was last
		// bound to.
		setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					commonTasks.get().goToBracket(groupStanding);
				}
		});
	}
}
