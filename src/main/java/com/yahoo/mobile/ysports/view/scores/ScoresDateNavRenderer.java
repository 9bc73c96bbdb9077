/*
 * Fills the navigation label for date-type scores contexts by joining the game date's weekday
 * text, a comma, and its month-day text built from a format string resource.
 */
package com.yahoo.mobile.ysports.view.scores;

import android.content.Context;

import com.yahoo.citizen.common.DateUtil;
import com.yahoo.doubleplay.R;
import com.yahoo.mobile.ysports.manager.ScoresContext;

public class ScoresDateNavRenderer extends ScoresNavView.ScoresNavRenderer {
    
    @Override
    public void renderLabel(Context context, ScoresNavView scoresNav, ScoresContext scoresContext) throws Exception {
      
        scoresNav.getLabelView().setText(DateUtil.toString_EEE(scoresContext.getGameDate())
        + ", " + DateUtil.format(scoresContext.getGameDate(), context.getString(R.string.date_format_month_day)));
    }
}
