/*
 * Lists teams, each row showing a logo and a name with optional NCAA suffixes. The right-hand
 * image has three modes, checked in getView in this order. more(true) shows the layout's default
 * more image. Otherwise an image set through imgRight is shown at its given size in dip. Otherwise
 * the image is hidden. These settings apply to every row and are read at bind time, so they take
 * effect as rows are drawn.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.lang.ViewFinder;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.TeamMVO;

/**
 * Adapter for listing a set of teams.
 *
 */
public class TeamListAdapter extends OldSimpleListAdapter<TeamMVO> {
	private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);

	/**
	 * Stays null until imgRight is called, and null means there is no custom right image.
	 */
	private Integer resId;
	private boolean more = false;
	private int dipW;
	private int dipH;

	public TeamListAdapter(Context context) {
		super( context );
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View out = convertView;
	    
		if( out == null ){
			out = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item_img_txt, null);
		}

		final TeamMVO team = getItem(position);

		// Title
		{
			final TextView textView = (TextView) out.findViewById( R.id.title );
			String teamName = team.getName();
			// teams that are proxy teams for NCAAB / NCAAF competitions get a suffix to differentiate them
			for (Sport sport : team.getSports())
			{
				// Each NCAA sport adds its own suffix, so a team in two NCAA sports gets two. Each
				// suffix is " (" plus the sport's short name plus ")".
				if (sport.isNCAA())
				{
				    teamName = teamName + " (" + getContext().getResources().getString(sport.getShortNameRes()) + ")";
				}
			}

			textView.setText(teamName);
		}

		// Image
		{
			final ImageView imageView = (ImageView) out.findViewById(R.id.imageLeft);
			imgHelper.get().loadTeamImageAsync(team.getCsnid(), imageView, true, R.dimen.spacing_teamImage_3x);
		}
		
		try{
			if(more){
				// more takes priority, so a custom image set through imgRight is ignored while
				// more is true.
				ViewTK.setVisible(out, R.id.imageMore);
			}else if(resId != null){
				ViewTK.setVisible(out, R.id.imageMore);
				ViewTK.setDrawable(out, R.id.imageMore, resId);
				ImageView more = (ImageView) ViewFinder.find(out, R.id.imageMore);
				more.setBackgroundResource(R.drawable.blank_spacer_1by1);
				// Width and height are converted from dip to pixels on every bind.
				more.getLayoutParams().width = ViewTK.dipToPixel(getContext(), dipW);
                more.getLayoutParams().height = ViewTK.dipToPixel(getContext(), dipH);
                more.setVisibility(View.VISIBLE);
			}
			else
				ViewTK.setGone(out, R.id.imageMore);
		}catch(Exception e){
			// Any failure in this block hides the right image rather than leaving it
			// half-configured.
			SLog.e(e);
			ViewTK.setGone(out, R.id.imageMore);
		}
		
		return out;
	}
	
	public void more(boolean yes){
		more = yes;
	}
	
	public void imgRight(int resId, int dipW, int dipH){
		this.resId = resId;
		this.dipW = dipW;
		this.dipH = dipH;
	}
}
