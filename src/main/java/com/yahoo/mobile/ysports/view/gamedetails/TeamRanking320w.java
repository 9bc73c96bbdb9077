/*
 * Hosts a ListView for game team rankings and, through the base data-layout cycle, fetches game
 * details for one game id. setDataContext(gameId) must run first, because it obtains the data key
 * that onGetData reads. onRender reports success only when the view is visible and details were
 * fetched; otherwise it asks to be hidden and retried. The list is not filled here; callers reach
 * it through getList.
 */
package com.yahoo.mobile.ysports.view.gamedetails;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.data.DataKey;
import com.yahoo.mobile.ysports.data.GameDetailsDataSvc;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

public class TeamRanking320w extends BaseDataLinearLayout {

    private DataKey gameDetailsDataKey;
    private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private GameYVO gameDetails;

    private ListView list;
    
    public TeamRanking320w(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_gamedetails_teamranking_320w, this, true);
        
        list = (ListView) findViewById(R.id.gamedetails_teamranking_list);
    }

    public void setDataContext(final String gameId) {
    	gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameId);
        setDataContext(gameDetailsDataKey);
    }

	@Override
	public boolean onGetData(final boolean allowRefresh) {
        boolean hasOnGetDataSucceeded = false;
        // Stored so onRender can check it; a null result counts as a failed fetch.
        gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowRefresh);
        hasOnGetDataSucceeded = gameDetails != null;
        return hasOnGetDataSucceeded;
    }

	@Override
	protected RenderStatus onRender() {
        // When the view is invisible or no game data is loaded, the FAIL_GONE_RETRY status is
        // returned.
        if (isVisible() && // if visible
				gameDetails != null) { // and process succeeded
			return RenderStatus.SUCCESS;
        } else {
			return RenderStatus.FAIL_GONE_RETRY;
        }
	}

	public ListView getList() {
		return list;
	}

}
