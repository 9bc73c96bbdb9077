/*
 * Row view for one onboarding team result, showing the team's name, its sport names, a favorite
 * icon and a logo loaded asynchronously. The constructor inflates the merge layout into this view
 * and caches the four children. setData then binds a result, falling back to blank text when
 * binding fails.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

public class OnboardSearchResult320w extends BaseRelativeLayout {
    private final Lazy<FavoriteTeamsService> mFaveService = Lazy.attain(this, FavoriteTeamsService.class);
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);

    private final TextView mName;
    private final TextView mType;
    private final ImageView mFavorite;
    private final ImageView mLogo;

    public OnboardSearchResult320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_onboard_search_result_320w, this, true);

        mName = (TextView) findViewById(R.id.onboard_search_result_name);
        mType = (TextView) findViewById(R.id.onboard_search_result_type);
        mFavorite = (ImageView) findViewById(R.id.onboard_search_result_favorite);
        mLogo = (ImageView) findViewById(R.id.onboard_search_result_logo);

        // Horizontal and vertical padding come from two separate spacing dimensions.
        int paddingLR = getResources().getDimensionPixelSize(R.dimen.spacing_2x);
        int paddingTB = getResources().getDimensionPixelSize(R.dimen.spacing_1x);
        setPadding(paddingLR, paddingTB, paddingLR, paddingTB);
    }

    public void setData(SearchResultMVO result){
        try {
            final TeamMVO team = result.getAsTeam();
            mName.setText(team.getName());
            mType.setText(StrUtl.getSportNames(team.getSports(), getContext()));

            // The icon is set only here, at bind time, so it changes after a toggle only when the
            // row is bound again.
            if (mFaveService.get().isFavorite(team)) {
                mFavorite.setImageResource(R.drawable.icon_favorite_active);
            } else {
                mFavorite.setImageResource(R.drawable.icon_favorite_inactive);
            }

            // We need to clear the old image
            mLogo.setVisibility(View.INVISIBLE);
            // The image is requested by the team's csnid and loaded asynchronously into mLogo.
            mImgHelper.get().loadTeamImageAsync(team.getCsnid(), mLogo, true, R.dimen.spacing_teamImage_4x);
        } catch (Exception e) {
            // Any failure, such as a result that cannot be read as a team, blanks the name and
            // type text before the result is logged.
            clear();
            SLog.e(e, "could not set search result team for %s", result.toString());
        }
    }

    private void clear() {
        mName.setText("");
        mType.setText("");
    }
}
