/*
 * Writes the week label for week-based scores contexts, using the sport's week configuration from
 * the sport factory.
 */
package com.yahoo.mobile.ysports.view.scores;

import android.content.Context;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.sport.WeekBasedSport;
import com.yahoo.mobile.ysports.manager.ScoresContext;

public class ScoresWeekNavRenderer extends ScoresNavView.ScoresNavRenderer {
    private Lazy<SportFactory> sportFactory;
    
    @Override
    public void renderLabel(Context context, ScoresNavView scoresNav, ScoresContext scoresContext) throws Exception {
        // Attained again on every call, which replaces the field each time.
        sportFactory = Lazy.attain(this, SportFactory.class);
        WeekBasedSport weekBasedSportCfg = ((WeekBasedSport)sportFactory.get().getConfig(scoresContext.getSport()));
        // NFL maps the context week through the config's display index. NCAA football uses the
        // week minus one as the index, so week 1 reads entry 0. Other sports leave the label
        // unchanged.
        if(scoresContext.getSport() == Sport.Y_NFL){
            int weekDisplayIndex = weekBasedSportCfg.getWeekDisplayIndex(scoresContext.getWeek());
            String weekDisplayString = weekBasedSportCfg.getWeekDisplayStringByWeekIndex(weekDisplayIndex);
            scoresNav.getLabelView().setText(weekDisplayString); 
        } else if(scoresContext.getSport() == Sport.NCAAFB){
            scoresNav.getLabelView().setText(weekBasedSportCfg.getWeekDisplayStringByWeekIndex(scoresContext.getWeek() - 1)); 
        }
       
    }
}
