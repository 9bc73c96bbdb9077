/*
 * Context-wide service holding one GameSchedule per sport and two listener slots for
 * scores-context changes. attainGameSchedule creates a sport's schedule from its SportMVO on first
 * request and returns the stored one afterwards. The sport nav bar and the score pager each
 * register one listener, and each notify method passes its listener a copy of the context.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.ConfigsDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ScoresContext;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

@ContextSingleton
public class ScoresContextSvc extends BaseObject {

   private ScoresContextChangedListener navListener;
   private ScoresContextChangedListener pagerListener;
   
   private final Lazy<ConfigsDao> configsDao = Lazy.attain(this, ConfigsDao.class);
   /**
    * Keyed by sport; entries are added but never removed, so a schedule, once created, is returned
    * for that sport for as long as this service exists.
    */
   private final Map<Sport, GameSchedule> sportSchedule = Maps.newConcurrentMap();
   
   public GameSchedule attainGameSchedule(Sport sport) throws Exception {
	   // The SportMVO is fetched on every call, outside the lock and even when a schedule is
	   // already stored; if this throws, the exception propagates and nothing is stored.
	   SportMVO sportMvo = configsDao.get().getSportMVO(sport);

      // Get current game schedule for sport - create new if doesn't exist
		synchronized (sportSchedule) {
		// Lookup and put run under one lock, so two first calls for the same sport cannot create
		// and store two different schedules.
		GameSchedule out = sportSchedule.get(sport);
		if (out == null) {
			out = sportMvo.newGameSchedule();
			sportSchedule.put(sport, out);
		}
		return out;
		}
   }

   ///////////////////////////    
   // Sport NavBar
   ///////////////////////////

   public void setNavListener(ScoresContextChangedListener listener) {
      // Replaces any earlier listener; passing null stops nav notifications.
      this.navListener = listener;
   }

   public void notifyNavListener(ScoresContext scoresContext) {
      if (navListener != null) {
         // The listener gets the result of copy() rather than the caller's own ScoresContext
         // instance.
         navListener.onScoresContextChanged(scoresContext.copy());
      }
   }

   ///////////////////////////    
   // ScoreViewPager
   ///////////////////////////

   public void setPagerListener(ScoresContextChangedListener listener) {
      this.pagerListener = listener;
   }

   /**
    * Same contract as notifyNavListener for the pager slot; with no listener set, the call does
    * nothing.
    */
   public void notifyPagerListener(ScoresContext scoresContext) {
      if (pagerListener != null) {
         pagerListener.onScoresContextChanged(scoresContext.copy());
      }
   }


   /**
    * Receives a copy of the scores context whenever it changes.
    */
   public interface ScoresContextChangedListener {

      void onScoresContextChanged(ScoresContext scoreContext);
   }
}
