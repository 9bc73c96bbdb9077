/*
 * Parses keys of the form sport-id:team-id, singly, from a JSON array string, or from a collection
 * of strings. Parsing is per item: an item that fails is logged and left out, so the returned sets
 * hold only the keys that parsed. Duplicates collapse because SportTeamKey compares by value.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

@AppSingleton
@Deprecated
public class SportTeamKeyHelper extends BaseObject {

    private static final String DELIMITER=":";

    /** Generate a set of SportTeamKeys from a JSON array string.
     * @param sportTeamKeysJsonString - a JSONArray of strings in the sport:teamId format
     * @return the keys that could be parsed
     * @throws JSONException if the string is not a JSON array
     */
    public Set<SportTeamKey> fromKeys(String sportTeamKeysJsonString) throws JSONException {
        // Only a malformed outer array throws; errors in single items are caught in the loop
        // below.
        final JSONArray values = new JSONArray(sportTeamKeysJsonString);
        final int length = values.length();
        final HashSet<SportTeamKey> keys = Sets.newHashSetWithExpectedSize(length);
        for (int i=0; i < length; i++) {
            try {
                String value = values.getString(i);
                // A failure in getString or fromKey drops this one item and the loop continues.
                keys.add(fromKey(value));
            } catch (Exception e) {
                SLog.e(e, "Unable to convert something to a SportTeamKey");
            }
        }
        return keys;
    }

    public Set<SportTeamKey> fromKeys(Collection<String> values) {
        HashSet<SportTeamKey> keys = Sets.newHashSetWithExpectedSize(values.size());
        for (String value : values) {
            try {
                SportTeamKey sportTeamKey = fromKey(value);
                keys.add(sportTeamKey);
            }
            catch (Exception e) {
                // Any parse failure is logged and the value skipped, so the result can be smaller
                // than the input.
                SLog.e(e);
            }
        }
        return keys;
    }

    /**
     * Example: "12:345" splits into "12" and "345". The first part is parsed as a long and mapped
     * through Sport.getSport, and 345 becomes the team id. Pieces after the second are ignored,
     * and a non-numeric piece throws NumberFormatException.
     */
    public SportTeamKey fromKey(String sportTeamKeyString) {
        final Iterable<String> items=Splitter.on(DELIMITER).split(sportTeamKeyString);
        final Sport sport=Sport.getSport(Long.parseLong(Iterables.get(items, 0)));
        return new SportTeamKey(sport, Long.valueOf(Iterables.get(items, 1)));
    }
}
