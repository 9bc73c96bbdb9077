/*
 * Shows a player result as a row with a headshot image and the base class's sport-name second
 * line. A click builds a player page intent and hands it to the screen event manager instead of
 * starting an activity directly.
 */
package com.yahoo.mobile.ysports.view.search;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.SearchResultMVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

public class SearchResultPlayer320w extends SearchResult320w {

    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<ScreenEventManager> mScreenEventManager = Lazy.attain(this, ScreenEventManager.class);

    public SearchResultPlayer320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.merge_search_result_player_320w;
    }
    
    @Override
    protected void setImage(ImageView image) {
        Sport sport = getResult().getSport();
        // Sports without headshots show a fixed placeholder image and start no image load.
        if(sport.hasHeadshots()) {
            int cutoutHeadshotWidth = getResources().getDimensionPixelSize(R.dimen.headshotCutoutMediumWidthFixed);
            // The cutout is loaded asynchronously at a fixed width read from dimens, so the image
            // fills in after the row is shown.
            mImgHelper.get().loadHeadshotCutoutImageAsync(getResult().getId(), image, true, cutoutHeadshotWidth, false);
        } else {
            image.setImageResource(R.drawable.missing_headshot_medium);
        }        
    }

    @Override
    public void onClick() {
        try {
            SearchResultMVO result = getResult();
            // The builder takes the sport and player id; the full Yahoo id and name are added as
            // extras.
            PlayerPageActivity.PlayerPageActivityIntent intent = new PlayerPageActivity.PlayerPageActivityIntent.Builder(result.getSport(), result.getId())
                .yahooPlayerId(result.getYahooIdFull())
                .playerName(result.getName())
                .build();
            
            // Opening the player page is left to the screen event manager, which receives the
            // built intent.
            mScreenEventManager.get().firePlayerPageOpen(intent);
        }
        catch(Exception e) {
            // Any failure building or firing the intent is only logged, so the click does nothing.
            SLog.e(e);
        }
    }
}
