/*
 * Bundles one bracket with its per-group standings and its pick status, and supplies a predicate
 * and two key functions over that bundle. TourneyGameMvo keeps a list of these bundles and sorts
 * it with FunctionIsInContest and FunctionBracketKey, while PredicateHasKey selects a bundle by
 * its bracket key. All three helpers read through getBracket(), so they need a non-null bracket.
 * Equality and hashing cover all three fields, and the standings list is compared in order.
 */
package com.yahoo.citizen.vdata.data.v2.ncaabtourney;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.base.Function;
import com.yahoo.kiwi.base.Predicate;

import java.util.List;

/**
 * Fields are set once in the constructor, and the groups list is stored as passed rather than
 * copied here.
 */
public class TourneyBracketGroupsMvo extends BaseObject {
    
    private final TourneyBracketYql bracket;    
    private final List<TourneyGroupStandingMvo> groups;
    private final TourneyBracketStatusYql bracketStatus;
    
    public TourneyBracketGroupsMvo(TourneyBracketYql bracket, List<TourneyGroupStandingMvo> groupStandings, TourneyBracketStatusYql bracketStatus) {
        this.bracket = bracket;
        this.groups = groupStandings;
        this.bracketStatus = bracketStatus;
    }
    
    public List<TourneyGroupStandingMvo> getGroups() {
        return groups;
    }
    
    public TourneyBracketYql getBracket() {
        return bracket;
    }
    
    public TourneyBracketStatusYql getStatus() {
        return bracketStatus;
    }

    @Override
    public String toString() {
        return "TourneyBracketGroupsMvo [bracket=" + bracket + ", groups=" + groups + ", bracketStatus=" + bracketStatus
                + "]";
    }

    
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((bracket == null) ? 0 : bracket.hashCode());
        result = prime * result + ((bracketStatus == null) ? 0 : bracketStatus.hashCode());
        result = prime * result + ((groups == null) ? 0 : groups.hashCode());
        return result;
    }


    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        TourneyBracketGroupsMvo other = (TourneyBracketGroupsMvo) obj;
        if (bracket == null) {
            if (other.bracket != null)
                return false;
        } else if (!bracket.equals(other.bracket))
            return false;
        if (bracketStatus == null) {
            if (other.bracketStatus != null)
                return false;
        } else if (!bracketStatus.equals(other.bracketStatus))
            return false;
        if (groups == null) {
            if (other.groups != null)
                return false;
        } else if (!groups.equals(other.groups))
            return false;
        return true;
    }


    /**
     * Matches a bundle whose bracket key equals the key given at construction.
     */
    public static class PredicateHasKey implements Predicate<TourneyBracketGroupsMvo> {
        private final String mKey; 
        
        public PredicateHasKey(String key) {
            mKey = key;
        }
        
        @Override
        public boolean apply(TourneyBracketGroupsMvo in) {
            // Compares through StrUtl.equals, with the wanted key passed first.
            return StrUtl.equals(mKey, in.getBracket().getBracketKey());
        }
    
    }

    /**
     * Maps a bundle to 0 when its bracket is in the contest and to 1 otherwise, so a natural
     * ascending ordering puts contest brackets first.
     */
    public static class FunctionIsInContest implements Function<TourneyBracketGroupsMvo, Integer> {

        @Override
        public Integer apply(TourneyBracketGroupsMvo in) {
            return in.getBracket().isInContest() ? 0 : 1;
        }
        
    }

    /**
     * Extracts the bracket key that TourneyGameMvo uses as the secondary sort key.
     */
    public static class FunctionBracketKey  implements Function<TourneyBracketGroupsMvo, String> {
        
        @Override
        public String apply(TourneyBracketGroupsMvo in) {
            return in.getBracket().getBracketKey();
        }
    
    }

}
