/*
 * Playoff bracket holding the active round and a list of slots. getSlots builds a map from slot id
 * to slot out of that list the first time it is called, then caches it as an unmodifiable map and
 * returns the same map on later calls.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Maps;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PlayoffBracketMvo extends BaseObject {

    private int activeRound;

    private List<PlayoffBracketSlotMvo> slots;

    private Map<String, PlayoffBracketSlotMvo> slotMap;

    public int getActiveRound() {
        return activeRound;
    }

    public Map<String, PlayoffBracketSlotMvo> getSlots() {
        if (slotMap == null) {
            Map<String, PlayoffBracketSlotMvo> slotIdToGame = Maps.newHashMap();
            for (PlayoffBracketSlotMvo game : slots) {
                // When two slots share an id, the later one in list order replaces the earlier
                // one.
                slotIdToGame.put(game.getSlotId(), game);
            }
            slotMap = Collections.unmodifiableMap(slotIdToGame);
        }

        return slotMap;
    }

    @Override
    public String toString() {
        return "PlayoffBracketMvo [activeRound=" + activeRound + ", slots=" + slots + "]";
    }

}
