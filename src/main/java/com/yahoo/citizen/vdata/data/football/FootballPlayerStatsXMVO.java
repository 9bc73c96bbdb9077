/*
 * Base type for football player stats, holding the fields common to every stat kind, plus a Gson
 * deserializer that picks the concrete subclass. The deserializer reads the XsiType string from
 * the JSON and looks it up in a map built once at class load. It then hands the same element back
 * to Gson, typed as that subclass.
 */
package com.yahoo.citizen.vdata.data.football;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.PlayerXMVO;
import com.yahoo.kiwi.collect.Maps;

import java.lang.reflect.Type;
import java.util.Map;

public class FootballPlayerStatsXMVO extends PlayerXMVO implements HasPlayerGameInfoOld {
    /**
     * Static final, so the type-to-class map is built during class initialization, before any
     * deserializer call can use it.
     */
    private static final Map<String, Class<? extends FootballPlayerStatsXMVO>> TYPE_TO_FOOTBALL_STATS_CLASS = buildFootballStatsTypeMap();

    private boolean played;
    private int gamesPlayed;

    @Override
    public boolean getPlayed() {
        return played;
    }

    public int getGamesPlayed() {
        return gamesPlayed;
    }

    private XsiType xsiType;

    public XsiType getXsiType() {
        return xsiType;
    }

    public static class FootballPlayerStatsXmvoDeserializer extends BaseObject implements JsonDeserializer<FootballPlayerStatsXMVO> {
        /**
         * Throws UnsupportedOperationException, not JsonParseException, when XsiType is absent or
         * has no mapped class. Only a known type reaches context.deserialize, which builds the
         * concrete subclass, such as FootballPlayerStatsRunnerReceiverXMVO for
         * FootballRunnerReceiverStats.
         */
        @Override
        public FootballPlayerStatsXMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject json = element.getAsJsonObject();
            if (!json.has("XsiType")) {
                throw new UnsupportedOperationException("don't know how to deserialize football stats for unknown type");
            }

            String typeStr = json.get("XsiType").getAsString();
            Class<? extends FootballPlayerStatsXMVO> clazz = getStatsClassFromType(typeStr);
            if (clazz == null) {
                throw new UnsupportedOperationException("don't know how to deserialize football stat for type:" + typeStr);
            }
            return context.deserialize(element, clazz);
        }
    }


    private static Class<? extends FootballPlayerStatsXMVO> getStatsClassFromType(String type) {
        return TYPE_TO_FOOTBALL_STATS_CLASS.get(type);
    }

    /**
     * Keys are each XsiType's toString, which returns its varName, so lookups must match the JSON
     * string exactly, including case. Each of the seven XsiType constants is mapped to one
     * subclass.
     */
    private static Map<String, Class<? extends FootballPlayerStatsXMVO>> buildFootballStatsTypeMap() {
        final Maps.Builder<String, Class<? extends FootballPlayerStatsXMVO>> builder = Maps.newBuilder();
        builder.put(XsiType.FootballPasserStats.toString(), FootballPlayerStatsPasserXMVO.class);
        builder.put(XsiType.FootballRunnerReceiverStats.toString(), FootballPlayerStatsRunnerReceiverXMVO.class);
        builder.put(XsiType.FootballKickingStats.toString(), FootballPlayerStatsFieldGoalXMVO.class);
        builder.put(XsiType.FootballPuntingStats.toString(), FootballPlayerStatsPuntingXMVO.class);
        builder.put(XsiType.FootballDefensiveStats.toString(), FootballPlayerStatsDefenseXMVO.class);
        builder.put(XsiType.FootballPlayerStatsKickReturn.toString(), FootballPlayerStatsKickReturnXMVO.class);
        builder.put(XsiType.FootballPlayerStatsPuntReturn.toString(), FootballPlayerStatsPuntReturnXMVO.class);
        return builder.build();
    }

    /**
     * Each constant carries the exact string used in the JSON's XsiType field. For the two return
     * types this differs from the constant name; for example, FootballPlayerStatsKickReturn
     * matches FootballPlayerStatsKickReturnYVO. Keys must therefore come from toString and not
     * name().
     */
    public enum XsiType {
        FootballPasserStats("FootballPasserStats"),
        FootballRunnerReceiverStats("FootballRunnerReceiverStats"),
        FootballKickingStats("FootballKickingStats"),
        FootballPuntingStats("FootballPuntingStats"),
        FootballDefensiveStats("FootballDefensiveStats"),
        FootballPlayerStatsKickReturn("FootballPlayerStatsKickReturnYVO"),
        FootballPlayerStatsPuntReturn("FootballPlayerStatsPuntReturnYVO");

        private final String varName;

        XsiType(String varName) {
            this.varName = varName;
        }

        @Override
        public String toString() {
            return varName;
        }
    }
}
