package com.zaldedex.sportacular.data.webdao;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.yahoo.citizen.android.core.data.CacheAwareValueBase;
import com.yahoo.citizen.android.core.data.CacheAwareValueJson;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.JSUtl;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.Badge;
import com.yahoo.citizen.vdata.data.FanIdentity;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * This class fetches Badge data from the Hub and caches it in the preferences.
 */
@Singleton
@Deprecated
public class BadgesWebDao extends BaseWebDao {
	
    private static final String BadgesBaseKey = "BadgesWebDao"; 
	private static final String ALL_BADGES      = BadgesBaseKey + ".allBadges";
	private static final String EARNED_BADGES   = BadgesBaseKey + ".earnedBadges"; 

    @Inject private URLHelper urlHelper ;
    @Inject private IWebLoader webLoader;
    @Inject private PrefsDao prefsDao;
    
    /**
     * This checks the preference cache first and fetches only on a miss. The result is never null;
     * with no usable JSON it is an empty list.
     */
    private List<Badge> request(String CAV_CACHE_KEY, long cacheTTL, String url, String jsonKey) throws Exception {
        JSONObject json = null;
        // retrieve the badges from shared preferences
        CacheAwareValueJson cav = prefsDao.getCAV(CAV_CACHE_KEY);
        if (CacheAwareValueBase.isValid(cav))
            json = cav.getJSONObject();

        // if no cached badges, request data remotely
        if (json == null) {
            WebRequest.Builder builder = webLoader.newBuilderByBaseUrl(url);
            WebResponse response = webLoader.load(builder.build());
            // A failed or empty response caches nothing, so the next call fetches again.
            if (response.isSuccess()) {
            String resultString = response.getResultString() ;
            if (!StrUtl.isEmpty(resultString)) {
                json = new JSONObject(resultString);
                // and cache it
                CacheAwareValueJson newCav = new CacheAwareValueJson(cacheTTL, json);
                prefsDao.putCAV(CAV_CACHE_KEY, newCav);
                }
            }
        }

        List<Badge> data = null;
        // turn the json into a list
        if (json != null) {
          // This is a raw cast from the serializable list to a Badge list.
          data = (List) JSUtl.getJSONSerializables(json,  jsonKey, Lists.newArrayList(), Badge.class);
        }
        if (data == null) {
            data = Collections.emptyList();
        }

        return data;
    }
	
	/**
	 * return all badges
	 */
	public List<Badge> getAllBadges() throws Exception {
		String url = urlHelper.getHubBaseURL() + "/api/allbadges";
		// 86400000 ms = 24 * 60 * 60 * 1000, one day.
		return request(ALL_BADGES, 86400000L, url, "allBadges"); // cache for 24 hours
	}

	/**
	 * return earned badges
	 */
	public List<Badge> getEarnedBadges(FanIdentity fi) throws Exception {
		String url = urlHelper.getHubBaseURL() + "/api/user/" + fi.getFanId() + "/trophycase";
		List<Badge> data =  request(EARNED_BADGES + "." + fi.getFanId(), 15*1000L, url, "earnedBadges"); // cache for 15 seconds
		for (Badge b: data) {
			// Every badge in the trophy case response is flagged as earned.
			b.setEarned(true);
		}
		return data; 
	}

	/**
	 * are we a category Badge?
	 */
	public boolean isCategoryBadge(Badge b) {
		// A category badge is one whose category equals its own type.
		return b.getCategory().equals(b.getType());
	}

	/**
	 * given a list of earned badges and locked badges, we return a list of the 
	 * union of the two.
	 */
	public List<Badge> getEarnedAndLockedBadges(FanIdentity fi) throws Exception {
		List<Badge> all = getAllBadges();
		List<Badge> earnedBadges = getEarnedBadges(fi); 
		List<Badge> out = Lists.newArrayList();

		// categories with at least one earned badge
		Set<String> categoriesEarned = new HashSet<String>();
		// type -> earned badge
		HashMap<String, Badge> earnedBadgesMap = new HashMap<String, Badge>();
		for (Badge b: earnedBadges) {
			categoriesEarned.add(b.getCategory());
			earnedBadgesMap.put(b.getType(), b);
		}

		//category -> badge
		Map<String, Badge> categories = new HashMap<String, Badge>(); 
		for (Badge b: all) {
			if (isCategoryBadge(b)) {
				categories.put(b.getCategory(), b);
			}
		}

		// iterate through all of the badges and figure out which ones are locked and which are unlocked
		for (Badge b: all) {
			// The checks below run in order, and each later one overrides the earlier ones.
			int status = 0; // 0 - locked ; 1 - unlocked ; -1 ignore

			// part of a category?
			if (categories.containsKey(b.getCategory())) {
				// Category badges match this check too, so the next check decides their status
				// again.
				status = -1;
			}

			// category badge?
			if (isCategoryBadge(b)) {
				// has a category badge been earned?
				if (categoriesEarned.contains(b.getCategory())) {
					// Once any badge of the category is earned, the locked category badge is
					// hidden.
					status = -1;
				} else {
					// this is a category badge not earned so report it
					status = 0;
				}
			}

			// has this badge been earned
			if (earnedBadgesMap.containsKey(b.getType())) {
				// An earned badge is always shown, even when its category would otherwise hide it.
				status = 1;
			}

			switch (status) {
			case 0: 
				out.add(b);	
				break;
			case 1: 
				// The earned data is copied onto the entry from all badges, but the instance added
				// is the one from the earned map.
				b.fromJSON(earnedBadgesMap.get(b.getType()).toJSON());
				Badge b2 = earnedBadgesMap.get(b.getType());
				out.add(b2);	
				break;
			case -1: 
				// ignore
				break;
			}
		}
		// The output keeps the order of the all-badges list.
		return out;
	}

	/**
	 * Drop locked Streakin' badges and add a placeholder when none has been earned.
	 */
	public List<Badge> xgetEarnedAndLockedBadgesLimitStreakin(FanIdentity fi) throws Exception {
		List<Badge> badges  = getEarnedAndLockedBadges(fi);
		List<Badge> out = Lists.newArrayList();
		// keep track of streakin badges count
		int streakCount = 0; 
		for (Badge b : badges) {
			// A type ending in "3STRK" marks a Streakin' badge. Only earned ones are kept.
			if (b.getType().endsWith("3STRK")) {
				// we have found a streakin badge
				if (b.isEarned()) {
					// increment the earned count
					streakCount++;
					out.add(b);
				}
			} else {
				out.add(b);
			}
		} 
		// When no Streakin' badge is earned, a single placeholder is appended at the end. It has
		// only a name and description.
		if (streakCount == 0) {
			Badge fake = new Badge();
			fake.setName("Streakin'");
			fake.setDescription("Earn this badge by checking into your favorite team 3 games in a row.");
			out.add(fake);
		}
		return out;
	}


}
