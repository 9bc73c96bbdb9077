/*
 * Renders each team as a list row showing its name and, when the team has a csnid, a small team
 * image loaded asynchronously into the left image view. One adapter-wide flag, set through more(),
 * shows or hides the trailing more icon on every row.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;

/**
 * List of Teams, with their image
 */
public class TeamImgListAdapter extends OldSimpleListAdapter<TeamMVO> {
    
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class); 
    
    /**
     * Applies to all rows alike, and getView reads it each time a row is bound.
     */
    private boolean more = false;

    public TeamImgListAdapter(Context context) {
    	super(context);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View ret = convertView;
		// Inflate only when no recycled row is given; a reused row keeps its old image and icon
		// state, so both visibilities are set explicitly below.
		if (ret==null) {
			ret = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item_img_txt, null);
		}
		TeamMVO team = getItem(position);
        TextView headline = (TextView)ret.findViewById(R.id.title);
        headline.setText (team.getName());
        try {
            // Without a csnid the image view is hidden, so a recycled row does not keep showing
            // another team's image.
            if (StrUtl.isEmpty(team.getCsnid())) {
            	ViewTK.setGone(ret, R.id.imageLeft);
            } else {
                ViewTK.setVisible(ret, R.id.imageLeft);
                imgHelper.get().loadTeamImageAsync(team.getCsnid(), ImgHelper.ImgSize.SMALL, ret, R.id.imageLeft);
            }
        } catch (Exception e) {
            // An image failure is only logged, and the row is still returned with its name and
            // more icon set.
            SLog.e(e);
        }
		if (more) {
			ViewTK.setVisible(ret, R.id.imageMore);
		} else {
			ViewTK.setGone(ret, R.id.imageMore);
		}
        return ret;
	}
	

	public void more(boolean _more) {
		more = _more;
	}



}
