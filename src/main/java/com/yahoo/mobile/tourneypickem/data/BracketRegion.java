package com.yahoo.mobile.tourneypickem.data;

import com.yahoo.kiwi.collect.Maps;

import java.util.Map;

/**
 * Four regions of four rounds each, plus FINALS with id 0 and two rounds.
 */
public enum BracketRegion {

    ONE(1, 4),
    TWO(2, 4),
    THREE(3, 4),
    FOUR(4, 4),
    FINALS(0, 2);

    private final int id;
    private final int numRounds;

    /**
     * Use {@link #getIdToRegionMap()}, which lazily initializes this.
     */
    private static Map<Integer, BracketRegion> ID_TO_REGION = null;

    private BracketRegion(int id, int numRounds) {
        this.id = id;
        this.numRounds = numRounds;
    }

    public int getId() {
        return id;
    }

    public int getNumRounds() {
        return numRounds;
    }

    /**
     * Filled on first lookup and keyed by getId(). Ids must stay unique for fromId to be
     * unambiguous.
     */
    private static Map<Integer, BracketRegion> getIdToRegionMap() {
        if (ID_TO_REGION != null) {
            return ID_TO_REGION;
        }
        final Maps.Builder<Integer, BracketRegion> builder = Maps.newBuilder();
        for (BracketRegion region : BracketRegion.values()) {
            builder.put(region.getId(), region);
        }
        ID_TO_REGION = builder.build();
        return ID_TO_REGION;
    }

    /**
     * @return returns null if a bracket region is not found for
     * the given id.
     */
    public static BracketRegion fromId(Integer id) {
        return getIdToRegionMap().get(id);
    }

    /**
     * @return returns null if not found; throws a NumberFormatException
     * if the id is not a number
     */
    public static BracketRegion fromId(String id) {
        // Surrounding whitespace is ignored, so " 3 " gives THREE. A null id throws.
        return fromId(Integer.valueOf(id.trim()));

    }
}
