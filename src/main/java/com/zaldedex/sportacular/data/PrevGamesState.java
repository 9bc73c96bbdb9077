/*
 * Remembers Game objects by game id and saves or restores them as a JSON array under
 * "prevGamesState".
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.vdata.data.Game;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrevGamesState extends SportacularBaseObject implements JSONSerializable {
	
	/**
	 * transient keeps the map out of Java serialization; persistence goes through toJSON and
	 * fromJSON instead.
	 */
	private transient Map<Long, Game> idGameMap = new HashMap<Long,Game>();

	/**
	 * Adds to the existing map without clearing it, so a game id already present is overwritten.
	 * Each element is parsed on its own, and a bad one is logged and skipped. A missing array
	 * still returns true.
	 */
	public boolean fromJSON(JSONObject json) {
			boolean out = false;
			try{
				JSONArray jsGames = JSUtl.getJSONArray(json, "prevGamesState", null);
				if(jsGames != null) {
					for(int i=0; i<jsGames.length(); i++) {
						try {
							JSONObject jsGame = jsGames.getJSONObject(i);
							Game game = new Game();
							boolean ok = game.fromJSON(jsGame);
							if(ok){
								put(game);
							}
						} catch (Exception e) {
							log().error(e);
						}
					}
				}
				out = true;
			}
			catch(Exception e){
				log().error(e);
			}
			return out;
		}
	
	/**
	 * Games are written in HashMap iteration order, not insertion order.
	 */
	public JSONObject toJSON() {
		JSONObject out = new JSONObject();
		try{
			JSONArray jsGames =new JSONArray();
			out.put("prevGamesState", jsGames);
			for(Game game : idGameMap.values()) {
				jsGames.put(game.toJSON());
			}
		}
		catch(Exception e){
			log().error(e);
		}
		return out;
	}
	
	public Game get(Long id) {
		Game out = null;
		try {
			out = idGameMap.get(id);
		} catch(Exception e) {
			log().error(e);
		}
		return out;
	}
	
	public void put(Game game) {
		try {
			idGameMap.put(game.getGameId(), game);
		} catch(Exception e) {
			log().error(e);
		}
		
	}
	
}
