/*
 * Fetches the fantasy rosters for a game as a map. Each key pairs a checksum of the user's cookie
 * with the game id, so different users get different keys without storing the raw cookie.
 * fetchData reads only the game id from the key and takes the sport from the current activity.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.fantasy.FantasyPlayersByTeamMVO;

import java.util.Map;
import java.util.zip.CRC32;

/**
 * service class to handle player roster data for fantasy games
 */
@ContextSingleton
public class FantasyRosterDataSvc extends BaseDataSvc<Map<String, FantasyPlayersByTeamMVO>> {
	
    // An explicit list of keys
    private static final String USER_CREDENTIALS = "userCredentials";
	private static final String GAME_ID = "gameId";
	private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
 	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

	@Override
	protected Map<String, FantasyPlayersByTeamMVO> fetchData(DataKey aKey) throws Exception {
	 	String gameId = (String) aKey.getValue(GAME_ID);
 		return webDao.get().getFantasyRosters(sActivity.get().getSport(), gameId);
	}
	
	
	public DataKey obtainKey(String yahooCookie, String gameId) {
        return obtainDataKey(USER_CREDENTIALS, getAuthChecksum(yahooCookie),
        					         GAME_ID, gameId);
    }
	 
	/**
	 * An empty cookie maps to "nothing"; otherwise the CRC32 of the cookie's bytes in the platform
	 * charset is used, written as a decimal from 0 to 4294967295.
	 */
	private String getAuthChecksum(String yahooCookie) {
        String encoded;
        if (StrUtl.isEmpty(yahooCookie)) {
            encoded = "nothing";
        } else {
            CRC32 checksum = new CRC32();
            checksum.update(yahooCookie.getBytes());
            encoded = String.valueOf(checksum.getValue());
        }
        return encoded;
    }
	

}
