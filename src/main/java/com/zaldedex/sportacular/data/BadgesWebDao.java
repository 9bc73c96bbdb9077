/*
 * Fetches badge lists as JSON from the hub web API and caches each response in the app's DAO as a
 * cache-aware value under a per-list key. request checks the cache first, falls back to an HTTP
 * GET, and caches any non-empty response. getAllBadges and getEarnedBadges build on request with
 * 24-hour and 15-second lifetimes. getEarnedAndLockedBadges merges the two lists into the badges
 * to display, and the streak method trims streak badges from that merged result.
 */
package com.zaldedex.sportacular.data;

import com.zaldedex.android.core.data.BaseWebDao;
import com.zaldedex.android.core.data.CacheAwareValue;
import com.zaldedex.android.core.data.entity.Badge;
import com.zaldedex.android.core.data.entity.FanIdentity;
import com.zaldedex.android.core.util.Functions;
import com.zaldedex.android.core.util.JSUtl;
import com.zaldedex.android.core.util.StrUtl;
import com.zaldedex.sportacular.Sportacular;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class BadgesWebDao extends BaseWebDao
{
    private final Sportacular app;
    private static final String BadgesBaseKey = "BadgesWebDao";
    private static final String ALL_BADGES = BadgesBaseKey + ".allBadges";
    private static final String EARNED_BADGES = BadgesBaseKey + ".earnedBadges";
    
    public BadgesWebDao( final Sportacular app )
    {
        this.app = app;
    }
    
    private List<Badge> request( final String cavKey, final long cacheMillis, final String httpGetLoc, final String jsonArrayName )
    throws Exception
    {
        JSONObject ret = null;
        CacheAwareValue cav = this.app.dao().getCAV( cavKey );
        // A cached value is used only while valid; a missing or expired entry falls through to the
        // network.
        if ( CacheAwareValue.isValid( cav ) )
        {
            ret = cav.getJSONObject();
        }
        
        if ( ret == null )
        {
            final String httpContents = Functions.httpGetStr( httpGetLoc );
            // An empty response is not cached and leaves ret null; the null check on m below then
            // yields an empty list when no badges can be read.
            if ( !StrUtl.isEmpty( httpContents ) )
            {
                ret = new JSONObject(httpContents);
                // The response is cached for cacheMillis, so later calls within that window skip
                // the HTTP request.
                final CacheAwareValue newCav = new CacheAwareValue( cacheMillis, ret );
                this.app.dao().putCAV( cavKey, newCav );
            }
        }
        
        List<Badge> m = (List) JSUtl.getJSONSerializables( ret, jsonArrayName, new ArrayList(), Badge.class );
        if ( m == null )
        {
            // Collections.emptyList is immutable, so callers must not add to the result.
            m = Collections.emptyList();
        }
        return m;
    }
    
    public List<Badge> getAllBadges() throws Exception {
        // 24*3600*1000 = 86,400,000 ms, which fits in an int.
        return request( ALL_BADGES, 24*3600*1000 /* 24h */, hubBaseUrl() + "/api/allbadges", "allBadges" );
    }
    
    public List<Badge> getEarnedBadges( final FanIdentity fanIdentity ) throws Exception {
        final String base = hubBaseUrl();
        // The cache key includes the fan id, so each fan's earned badges are cached separately for
        // 15 seconds.
        final List<Badge> m = request( 
            EARNED_BADGES + "." + fanIdentity.getFanId(), 15*1000 /* 15s */, 
            base + "/api/user/" + fanIdentity.getFanId() + "/trophycase", "earnedBadges" 
        );
        for (final Badge b : m)
        {
            b.setEarned( true );
        }
        return m;
    }

    /**
     * A category badge is one whose category string equals its own type.
     */
    public boolean isCategoryBadge(Badge b) {
        return b.getCategory().equals(b.getType());
    }

    public List<Badge> getEarnedAndLockedBadges( final FanIdentity fanIdentity ) throws Exception {
        final List<Badge> all = getAllBadges();
        final List<Badge> earnedBadges = getEarnedBadges( fanIdentity );
        final List<Badge> out = new ArrayList<Badge>();
        final Set<String> categoriesEarned = new HashSet<String>();
        final HashMap<String, Badge> earnedBadgesMap = new HashMap<String, Badge>();
        // If two earned badges share a type, the later one wins in the map.
        for ( final Badge b : earnedBadges ) {
            categoriesEarned.add( b.getCategory() );
            earnedBadgesMap.put( b.getType(), b );
        }
        final Map<String, Badge> categories = new HashMap<String, Badge>();
        for (final Badge b : all) {
            if ( isCategoryBadge(b) ) {
                categories.put( b.getCategory(), b );
            }
        }

        // Example: all badges are category badge "X" (type X) and badge "X1" in category X. If the
        // fan earned X1, X is hidden and X1 is shown as earned. If nothing is earned, X is shown
        // locked and X1 is hidden. A badge in a category with no category badge is shown locked
        // unless earned.
        for (Badge b : all) {
            // badges of a category that has its own category badge are hidden unless earned
            int addThisBadge = 0;
            if ( categories.containsKey(b.getCategory())) {
                addThisBadge = -1;
            }
            // a category badge is shown only while nothing in its category is earned
            if (isCategoryBadge(b)) {
                if (categoriesEarned.contains(b.getCategory())) {
                    addThisBadge = -1;
                }
                else {
                    addThisBadge = 0;
                }
            }
            if ( earnedBadgesMap.containsKey(b.getType()) ) {
                addThisBadge = 1;
            }
            switch ( addThisBadge ) {
                case -1: // hidden; do not add
                    break;
                case 0: // locked badge
                    out.add( b );
                    break;
                case 1: // earned badge
                    // The all-badges object is updated from the earned data, but the earned object
                    // itself is what goes into the output.
                    b.fromJSON( earnedBadgesMap.get( b.getType() ).toJSON() );
                    Badge earnedBadge = earnedBadgesMap.get( b.getType() );
                    out.add( earnedBadge );
                    break;
            }
        }

        // Output follows the order of the all-badges list, so an earned badge whose type is not in
        // that list is left out.
        return out;
    }

    public List<Badge> xgetEarnedAndLockedBadgesLimitStreakin(final FanIdentity fanIdentity) throws Exception {
        // only earned streak badges are kept; if there are none, a locked Streakin' badge is added instead

        final List<Badge> badges = getEarnedAndLockedBadges(fanIdentity);
        final List<Badge> out = new ArrayList<Badge>();
        int streakCount = 0;

        for (final Badge b : badges) {
            // A badge whose type ends in "3STRK" is kept only if earned; every other badge passes
            // through unchanged.
            if ( b.getType().endsWith( "3STRK" ) ) {
                if ( b.isEarned() ) {
                    streakCount += 1;
                    out.add(b);
                }
            }
            else {
                out.add( b );
            }
        }
        // With no earned streak badge, a new Badge is appended at the end with only its name and
        // description set.
        if ( streakCount == 0 ) {
            final Badge lockedStreak = new Badge();
            lockedStreak.setName( "Streakin'" );
            lockedStreak.setDescription( "Earn this badge by checking into your favorite team 3 games in a row." );
            out.add( lockedStreak );
        }
        return out;
    }
}
