/*
 * Pairs a sport with a team id and converts that pair to and from a text key of the form
 * sportId:teamId, where the numeric sport id comes from CoreSportUtl. Single keys go through toKey
 * and fromKey. The static helpers map whole collections and JSON arrays of keys onto those two and
 * gather the results into a HashSet, so duplicate keys collapse to one entry. equals and hashCode
 * compare sport and team id, treating nulls as equal to each other, which is what lets those sets
 * deduplicate.
 */
package com.zaldedex.android.core.data.entity;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.util.CoreSportUtl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class SportTeamKey extends BaseObject
{
    /**
     * Both fields are public and mutable. Changing either field of a key already held in a HashSet
     * changes its hash code, so a stored key must not be changed.
     */
    public Sport sport;
    public Long   teamId;

    public SportTeamKey(final Sport sport, final Long teamId)
    {
        this.sport = sport;
        this.teamId = teamId;
    }

    public Sport getSport()
    {
        return sport;
    }

    public Long getTeamId()
    {
        return teamId;
    }

    public String toKey()
    {
        // For example, a sport whose id is 4 with team 17 gives "4:17". A null teamId gives
        // "4:null", whose second part Long.valueOf cannot parse in fromKey.
        long sportId = CoreSportUtl.sportId(sport);
        return sportId + DELIMITER + teamId;
    }

    @Override
    public String toString()
    {
        return toKey();
    }

    /** * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Convert a collection of SportTeamKey to a JSONArray in format of:<br>
     * <code>[sportId1:teamId1, sportId2:teamId2, ...]</code>
     * @param values Collection of SportTeamKey
     * @return JSONArray in the above format
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public static JSONArray toKeys(final Collection<SportTeamKey> values)
    {
        final JSONArray teams = new JSONArray();

        for (final SportTeamKey key : values)
        {
            teams.put(key.toKey());
        }

        return teams;
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Convert a list of keys into a set of SportTeamKeys <br>
     * Format of key: *[sportId1:teamId1, sportId2:teamId2, ...]*
     * @param keys keys to convert to SportTeamKeys
     * @return set of SportTeamKeys that the keys represent
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public static Set<SportTeamKey> fromKeys(final JSONArray keys)
    {
        final int length = keys.length();
        final Set<SportTeamKey> values = new HashSet<SportTeamKey>(length);

        for (int i = 0; i < length; i++)
        {
            // Only a JSONException from reading an element is caught; that element is logged and
            // skipped. A malformed key string throws out of fromKey and aborts the whole
            // conversion.
            try
            {
                String key = keys.getString(i);
                values.add(fromKey(key));
            }
            catch (JSONException ex) 
            {
                BaseLogger.getInstance(SportTeamKey.class).error(ex, "Unable to convert something to a SportTeamKey");
            }
        }
        
        return values;
    }

    public static Set<SportTeamKey> fromKeys(final Collection<String> keys)
    {
        // There is no exception handling here, so the first key that fromKey cannot parse aborts
        // the call.
        final Set<SportTeamKey> values = new HashSet<SportTeamKey>(keys.size());

        for (final String key : keys)
        {
            final SportTeamKey sportTeamKey = fromKey(key);
            values.add(sportTeamKey);
        }
        
        return values;
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     * Convert a key to a SportTeamKey <br>
     * Format of key: *sportId:teamId*
     * @param key key to convert to a SportTeamKey
     * @return the SportTeamKey that the key represents
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */
    public static SportTeamKey fromKey(final String key)
    {
        // split[0] must be a numeric sport id that CoreSportUtl.config accepts, and split[1] must
        // be a numeric team id. For example, "4:17" splits into "4" and "17". A key without the
        // delimiter yields only split[0], and reading split[1] then throws.
        final String[] split = key.split(DELIMITER);
        final Sport sport = CoreSportUtl.config(Long.valueOf(split[0]).longValue()).getSport();
        final SportTeamKey sportTeamKey = new SportTeamKey(sport,
                Long.valueOf(split[1]));
        return sportTeamKey;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Uses the same two fields as equals, so keys that are equal also hash alike.
        result = prime * result + ((sport == null) ? 0 : sport.hashCode());
        result = prime * result + ((teamId == null) ? 0 : teamId.hashCode());
        return result;
    }

    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final SportTeamKey other = (SportTeamKey) obj;
        if (sport == null)
        {
            if (other.sport != null)
                return false;
        }
        else if (!sport.equals(other.sport))
            return false;
        if (teamId == null)
        {
            if (other.teamId != null)
                return false;
        }
        else if (!teamId.equals(other.teamId))
            return false;
        return true;
    }

    private static final String KEY_SPORT = "sport";
    private static final String KEY_TEAM_ID = "teamId";
    private static final String DELIMITER = ":";
}
