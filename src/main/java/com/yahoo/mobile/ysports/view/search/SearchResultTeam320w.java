/*
 * Shows a team result as a row with the team's image, loaded asynchronously, and the base class's
 * sport-name second line. If the image cannot be loaded, the callback falls back to the sport's
 * icon from its config. A click opens the team screen with the result's sport, id and name.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.team.TeamActivity;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.SearchResultMVO;

public class SearchResultTeam320w extends SearchResult320w {
    
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);
    
    public SearchResultTeam320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.merge_search_result_team_320w;
    }

    /**
     * FAIL_WHEN_MISSING makes a missing team image go through onLoadFail, which sets the sport
     * icon as a fallback.
     */
    @Override
    protected void setImage(ImageView imgView) {

        // set the image async
        mImgHelper.get().loadTeamImageAsync(getResult().getId(), imgView, true, R.dimen.spacing_teamImage_4x, 
            new ImgHelper.BitmapTaskFinished() {
                
                @Override
                public void onLoadSuccess(ImageView imageView, Bitmap bitmap) {}

                @Override
                public void onLoadFail(ImageView imageView) {
                    try {
                        // getResult() is read when the load fails, not when the load started.
                        int iconRes = mSportFactory.get().getConfig(getResult().getSport()).getIconRes();
                        imageView.setImageResource(iconRes);
                    }
                    catch(Exception e) {
                        // A failure in the fallback is only logged, which leaves whatever image
                        // the view already had.
                        SLog.e(e);
                    }
                }
            }, 
            ImgHelper.ImageMissingPolicy.FAIL_WHEN_MISSING);
    }

    @Override
    public void onClick() {
        // jump to a team
        SearchResultMVO result = getResult();
        // The result's name goes into the intent along with the sport and id.
        TeamActivity.TeamActivityIntent intent = new TeamActivity.TeamActivityIntent(result.getSport(), result.getId(), result.getName());
        mApp.get().startActivity(mActivity.get(), intent);
    }
}
