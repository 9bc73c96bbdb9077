/*
 * Combines one game's details with the user's fantasy rosters for that game and delivers both to
 * listeners as a single bundle. The constructor derives a key in each of the two services and a
 * combined key built from both. Registering a listener here also hooks internal listeners into
 * both services, and their callbacks fill the shared bundle and call notifyIfDone. requestData
 * starts both fetches, while getData reads synchronously and returns the bundle only once both
 * halves are present.
 */
package com.yahoo.mobile.ysports.data;

import android.content.Context;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayersByTeamMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.Map;

/**
 * helper class that combines game details and fantasy roster data into a single bundle
 */
public class FantasyPlayersDataHelper extends FreshRegistry<FantasyPlayersDataHelper.FantasyPlayersBundle> {

	private final Lazy<GameDetailsDataSvc> gameDetailsSvc = Lazy.attain(this, GameDetailsDataSvc.class);
    private final Lazy<FantasyRosterDataSvc> fantasyRosterSvc = Lazy.attain(this, FantasyRosterDataSvc.class);
    
    private final DataKey gameDetailsDataKey;
    private final DataKey fantasyRosterDataKey;
    
	private final DataKey combinationKey;
	
	/**
	 * One bundle is reused for the helper's lifetime, so a later callback overwrites only its own
	 * field while the other keeps its earlier value.
	 */
	private FantasyPlayersBundle bundle = new FantasyPlayersBundle();
	private AsyncPayload<FantasyPlayersBundle> cache;
	
	private final FreshDataListener<GameYVO> gameDetailsListener;	
	private final FreshDataListener<Map<String, FantasyPlayersByTeamMVO>> fantasyRosterListener;

	
    public FantasyPlayersDataHelper(Context ctx, String gameCsnId, Sport sport, String yahooCookie) {
           gameDetailsDataKey = gameDetailsSvc.get().obtainKey(gameCsnId);
           fantasyRosterDataKey = fantasyRosterSvc.get().obtainKey(yahooCookie, gameCsnId);
           // The key string is built from these two sorted name/value pairs, so the combined key
           // changes whenever either child key does.
           combinationKey = obtainDataKey("gameDetailsKey", gameDetailsDataKey, "fantasyRosterKey", fantasyRosterDataKey);            
           
           gameDetailsListener = new FreshDataListener<GameYVO>() {              
               @Override
               public void notifyFreshDataAvailable(DataKey<GameYVO> invoker, GameYVO data, Exception e) {
                   bundle.gameDetails = data;
                   notifyIfDone(e);                      
               }
           };
           
           fantasyRosterListener = new FreshDataListener<Map<String, FantasyPlayersByTeamMVO>>() {           	
               @Override
               public void notifyFreshDataAvailable(DataKey<Map<String, FantasyPlayersByTeamMVO>> invoker, Map<String, FantasyPlayersByTeamMVO> data, Exception e) {
                   bundle.fantasyRoster = data;
                   notifyIfDone(e);
               }
           };
       }
	
    /**
     * An exception is passed on at once with whatever the bundle holds so far; a success notice
     * waits until both fields are non-null.
     */
    protected void notifyIfDone(Exception e) {
        
        // check if there was an error
        if (e != null) {
            // notifyListeners reaches only listeners whose registered key equals the combined key
            // returned by obtainKey.
            notifyListeners(this.obtainKey(), bundle, e);
        }
        
        // check if we have all the data we need
        if (bundle.isComplete() == true) {
            cache = new AsyncPayload<FantasyPlayersBundle>();
            cache.setData(bundle);
            notifyListeners(this.obtainKey(), bundle, null);
        }
    }

	@Override
    public void registerListener(DataKey<FantasyPlayersBundle> key, FreshDataListener<FantasyPlayersBundle> l) {
        super.registerListener(key, l);
        
        gameDetailsSvc.get().registerListener(gameDetailsDataKey, gameDetailsListener);
        fantasyRosterSvc.get().registerListener(fantasyRosterDataKey, fantasyRosterListener);
    }
	
	 @SuppressWarnings({ "rawtypes", "unchecked" })
	@Override
	    public void unregisterListener(DataKey key) {
	        gameDetailsSvc.get().unregisterListener(gameDetailsDataKey);
	        fantasyRosterSvc.get().unregisterListener(fantasyRosterDataKey);
	        super.unregisterListener(key);
	    }
	    
	    /**
	     * Nothing is returned here; results arrive through the two child listeners and then
	     * notifyIfDone.
	     */
	    public void requestData(boolean allowShortCircuit) {

	    	gameDetailsSvc.get().getData(gameDetailsDataKey, allowShortCircuit);
	    	fantasyRosterSvc.get().getData(fantasyRosterDataKey, allowShortCircuit);
	       
	    }
	    
	    @Override
	    protected void forceRefresh() {
	        // A forced refresh still passes true, so the services may short-circuit.
	        requestData(true);
	    }

	    /**
	     * Only halves that are still null are fetched, so filled fields are returned as they are;
	     * a null from either service makes this return null.
	     */
	    public FantasyPlayersBundle getData(boolean allowShortCircuit) {
	        if (bundle.gameDetails == null) {
	        	bundle.gameDetails = gameDetailsSvc.get().getData(gameDetailsDataKey, allowShortCircuit);
	        }

	        if (bundle.fantasyRoster == null) {
	            bundle.fantasyRoster = fantasyRosterSvc.get().getData(fantasyRosterDataKey, allowShortCircuit);
	        }

	        return bundle.isComplete() ? bundle : null;
	    }
	    
	    public DataKey obtainKey() {
	        return combinationKey;
	    }
	    
	    public static class FantasyPlayersBundle {
	        public GameYVO gameDetails;
	        public Map<String, FantasyPlayersByTeamMVO> fantasyRoster;

	        public boolean isComplete() {
	            return gameDetails != null && fantasyRoster != null;
	        }

	        @Override
	        public String toString() {
	            StringBuilder b = new StringBuilder(256);
	            b.append("FantasyPlayersBundle [gameDetails=").append(gameDetails);
	            b.append(", fantasyRoster=").append(fantasyRoster);
	            b.append("]");
	            return b.toString();
	        }
	    }
	}
