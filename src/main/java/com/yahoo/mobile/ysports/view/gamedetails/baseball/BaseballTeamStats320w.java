/*
 * Baseball version of the shared team stats view. Its render only checks whether the base class
 * has loaded game details and builds no rows: it returns FAIL_GONE_RETRY while gameDetails is null
 * and SUCCESS otherwise.
 */
package com.yahoo.mobile.ysports.view.gamedetails.baseball;

import android.content.Context;
import android.util.AttributeSet;

import com.yahoo.citizen.vdata.data.v2.game.GameDetailsBaseballYVO;
import com.yahoo.mobile.ysports.view.RenderStatus;
import com.yahoo.mobile.ysports.view.gamedetails.BaseTeamStats320w;

public class BaseballTeamStats320w extends BaseTeamStats320w {

    //=========================================================================================

    public BaseballTeamStats320w(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //=========================================================================================

    @Override
    protected RenderStatus onRender() {

        RenderStatus renderStatus;

        if (gameDetails == null) {
            renderStatus = RenderStatus.FAIL_GONE_RETRY;
        }
        else {

            // The cast throws ClassCastException for non-baseball details, and there is no try
            // block here, so the exception leaves onRender.
            final GameDetailsBaseballYVO game = (GameDetailsBaseballYVO) gameDetails;

            renderStatus = RenderStatus.SUCCESS;
        }

        return renderStatus;
    }
}
