/*
 * Lists teams, each row with a favorite star that a tap toggles. getView binds the name, an
 * optional sub-label and the team image. It also reads the team's favorite state from the
 * favorites service and caches it in the row's ViewHolder. The click listener flips the star at
 * once, then asks the service to add or remove the favorite. If the service reports an error, the
 * star is reset from the service's current state. The listener relies on getView having tagged
 * each row with a ViewHolder.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.ExceptionRunnable;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

public class TeamFavoritingListAdapter extends OldSimpleListAdapter<TeamMVO> {

	/**
	 * Cached child views of one row plus the favorite state last shown for it. isFavorite stays
	 * null until getView sets it.
	 */
	private static class ViewHolder {
		private TextView label;
		private TextView subLabel;
		private ImageView favImage;
		private ImageView teamImage;
		private Boolean isFavorite;
	}

	private final Lazy<FavoriteTeamsService> favesService = Lazy.attain(this, FavoriteTeamsService.class);
	private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);
	
	/**
	 * Keyed by team, so lookups depend on TeamMVO equality and hashing.
	 */
	private final Map<TeamMVO,String> mSubLabels = Maps.newHashMap(); // extra data to see underneath the team name
	
	private final Bitmap yellowStar;
	private final Bitmap emptyStar;

	public TeamFavoritingListAdapter(Context context) {
		super( context );
		// Both star bitmaps are decoded once per adapter and shared by every row.
		yellowStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_favorite_active);
		emptyStar = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_favorite_inactive);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final TeamMVO team = getItem(position);
		View v = convertView;
		if( v == null ){
			// Inflated against the parent without attaching to it. The holder is stored as the tag
			// so recycled rows skip the view lookups.
			v = LayoutInflater.from( getContext() ).inflate( R.layout.team_favoriting_item, parent, false );
			ViewHolder holder = new ViewHolder();
			holder.label = (TextView) v.findViewById(R.id.label);
			holder.subLabel = (TextView) v.findViewById(R.id.sublabel);
			holder.favImage = (ImageView) v.findViewById(R.id.favoriteTeamImage);
			holder.teamImage = (ImageView) v.findViewById(R.id.teamImage);
			v.setTag(holder);
		}
		
		ViewHolder holder = (ViewHolder) v.getTag();
		// Re-read from the service on every bind, so a recycled row never keeps the previous
		// team's state.
		holder.isFavorite = favesService.get().isFavorite(team);
		holder.favImage.setVisibility(View.VISIBLE);
    	holder.favImage.setImageBitmap( holder.isFavorite ? yellowStar : emptyStar );
    	holder.label.setText(team.getName());
    	// Teams without an entry have the sub-label hidden entirely rather than shown empty.
    	if (mSubLabels.containsKey(team))
    	{
			holder.subLabel.setVisibility(View.VISIBLE);
    		holder.subLabel.setText(mSubLabels.get(team));
    	}
		else {
			holder.subLabel.setVisibility(View.GONE);

		}
    	imageHelper.get().loadTeamImageAsync(team.getCsnid(), holder.teamImage, true, R.dimen.spacing_teamImage_4x);

		return v;
	}
	
	/**
	 * Replaces all sub-labels instead of merging them. Rows show the new text when they are next
	 * bound.
	 */
	public void updateSubLabels(Map<TeamMVO, String> subLabels) {
		mSubLabels.clear();
		mSubLabels.putAll(subLabels);
	}

	public AdapterView.OnItemClickListener getOnItemClickListener(){
	    return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final TeamMVO team = getItem(position);
                final ViewHolder holder = (ViewHolder) view.getTag();
                final Boolean wasFavorite = holder.isFavorite;
                // A null state means the row was never bound, so the tap is ignored.
                if( wasFavorite != null ){
                    // The star flips before the service call, so the tap shows at once.
                    updateFavoriteImage(holder, !holder.isFavorite);
                    ExceptionRunnable doAfter = new ExceptionRunnable() {
                        public void run(final Exception e) {
                            // Success needs no further work. On failure, the star is reset to
                            // whatever the service now reports.
                            if (e != null) {
                                boolean isFavorite = favesService.get().isFavorite(team);
                                updateFavoriteImage(holder, isFavorite);
                            }
                        }
                    };
                    if (wasFavorite) {
                        favesService.get().removeFavorite(team, doAfter, getContext());
                    } else {
                        favesService.get().addFavorite(team, doAfter, getContext());
                    }
                }
            }
            
            private void updateFavoriteImage(ViewHolder holder, boolean isFavorite){
                ImageView img = holder.favImage;
                img.setVisibility(View.INVISIBLE); // make sure we see it change
                holder.isFavorite = isFavorite;
                img.setImageBitmap( holder.isFavorite ? yellowStar : emptyStar );
                img.setVisibility(View.VISIBLE);
            }
        };
	}

}
