/*
 * Holds one player's stats for a game, either a batting line or a pitching line, tagged by
 * xsiType; the two stats subclasses turn its getters into table cells. Counts are boxed so that an
 * absent value stays null rather than becoming zero. played, inGame, started and games are
 * primitives, so they default to false or 0. The class has no setters: the nested deserializer
 * picks the kind from the "XsiType" text and removes that key, lets its own Gson fill the fields
 * by upper-camel-case names, and then sets xsiType.
 */
package com.yahoo.citizen.vdata.data.mlb;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.vdata.data.HasPlayerGameInfoOld;
import com.yahoo.citizen.vdata.data.PlayerXMVO;

import java.lang.reflect.Type;

public class BaseballPlayerXMVO extends PlayerXMVO implements HasPlayerGameInfoOld {

    /**
     * The constant names are matched as substrings of the JSON "XsiType" text, so renaming one
     * changes which records match it.
     */
    public static enum XsiType {
        BattingStats, PitchingStats
    }

    @SerializedName("@AwayHome")
    private String awayHome;

    @SerializedName("@PlayerName")
    private String playerName;

    /**
     * Primitive fields: an absent key leaves false or 0, which cannot be told apart from a real
     * false or zero.
     */
    private boolean played;
    private boolean inGame;
    private boolean started;

    private int games;

    private Integer runs;
    private Integer hits;
    private Integer homeruns;
    private Integer walks;
    private Integer strikeouts;

    /**
     * Under the naming policy this field would map to the "XsiType" key, but the deserializer
     * removes that key before parsing and sets the field itself afterwards.
     */
    private XsiType xsiType;

    private Integer doubles;

    private Integer triples;

    private Integer stolenBases;

    private Integer caughtStealing;

    private Integer atBats;

    /**
     * Without this explicit name, the naming policy would look for the key "Rbis".
     */
    @SerializedName("RBIs")
    private Integer rbis;

    private Float battingAvg;

    private Integer gamesStarted;

    private Integer wins;

    private Integer losses;

    private Integer saves;

    private Integer completeGames;

    private Integer shutouts;

    private Float earnedRunAvg;

    private Integer battersFaced;

    /**
     * Kept as text rather than a number, and formatted as text by the pitching columns.
     */
    private String inningsPitched;

    private Integer earnedRuns;

    private Integer pitchCount;

    public XsiType getXsiType() {
        return xsiType;
    }

    public Integer getGamesStarted() {
        return gamesStarted;
    }

    public Integer getWins() {
        return wins;
    }

    public Integer getLosses() {
        return losses;
    }

    public Integer getSaves() {
        return saves;
    }

    public Integer getCompleteGames() {
        return completeGames;
    }

    public Integer getShutouts() {
        return shutouts;
    }

    public Float getEarnedRunAvg() {
        return earnedRunAvg;
    }

    public Integer getBattersFaced() {
        return battersFaced;
    }

    public String getInningsPitched() {
        return inningsPitched;
    }

    public Integer getEarnedRuns() {
        return earnedRuns;
    }

    public Integer getPitchCount() {
        return pitchCount;
    }

    public String getAwayHome() {
        return awayHome;
    }

    public String getPlayerName() {
        return playerName;
    }

    /**
     * Satisfies HasPlayerGameInfoOld by returning the played flag, which is false when the key was
     * absent.
     */
    @Override
	public boolean getPlayed() {
        return played;
    }

    public boolean isInGame() {
        return inGame;
    }

    public boolean isStarted() {
        return started;
    }

    public int getGames() {
        return games;
    }

    public Integer getDoubles() {
        return doubles;
    }

    public Integer getTriples() {
        return triples;
    }

    public Integer getStolenBases() {
        return stolenBases;
    }

    public Integer getCaughtStealing() {
        return caughtStealing;
    }

    public Integer getAtBats() {
        return atBats;
    }

    public Integer getRuns() {
        return runs;
    }

    public Integer getHits() {
        return hits;
    }

    public Integer getRBIs() {
        return rbis;
    }

    public Integer getHomeruns() {
        return homeruns;
    }

    public Integer getWalks() {
        return walks;
    }

    public Integer getStrikeouts() {
        return strikeouts;
    }

    public Float getBattingAvg() {
        return battingAvg;
    }

    @Override
    public String toString() {
        return "BaseballPlayerXMVO [awayHome=" + awayHome + ", playerName=" + playerName + ", played=" + played + ", inGame=" + inGame + ", started="
                + started + ", games=" + games + ", runs=" + runs + ", hits=" + hits + ", homeruns=" + homeruns + ", walks=" + walks + ", strikeouts="
                + strikeouts + ", xsiType=" + xsiType + ", doubles=" + doubles + ", triples=" + triples + ", stolenBases=" + stolenBases
                + ", caughtStealing=" + caughtStealing + ", atBats=" + atBats + ", rbis=" + rbis + ", battingAvg=" + battingAvg + ", gamesStarted="
                + gamesStarted + ", wins=" + wins + ", losses=" + losses + ", saves=" + saves + ", completeGames=" + completeGames + ", shutouts="
                + shutouts + ", earnedRunAvg=" + earnedRunAvg + ", battersFaced=" + battersFaced + ", inningsPitched=" + inningsPitched
                + ", earnedRuns=" + earnedRuns + ", pitchCount=" + pitchCount + "]";
    }

    /**
     * Reads the record with the server's field naming. The "XsiType" value may carry a prefix or
     * suffix around the kind (such as "BaseballBattingStatsYVO"): it is matched to BattingStats or
     * PitchingStats by the word it contains, and a record of neither kind keeps a null type.
     */
    public static class BaseballPlayerStatsXmvoDeserializer extends BaseObject implements JsonDeserializer<BaseballPlayerXMVO> {
        /**
         * One shared instance with no adapters registered; UPPER_CAMEL_CASE maps a field such as
         * atBats to the key "AtBats".
         */
        private static final Gson GSON = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE).create();

        @Override
        public BaseballPlayerXMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            JsonObject json = element.getAsJsonObject();
            XsiType xsiType = null;
            // When the key is missing or JSON null, xsiType stays null and the object is parsed
            // unchanged.
            if (json.has("XsiType") && !json.get("XsiType").isJsonNull()) {
                String typeStr = json.get("XsiType").getAsString();
                // Pitching is tested first, so text that contains both words becomes
                // PitchingStats.
                if (typeStr.contains(XsiType.PitchingStats.name())) {
                    xsiType = XsiType.PitchingStats;
                } else if (typeStr.contains(XsiType.BattingStats.name())) {
                    xsiType = XsiType.BattingStats;
                }
                // Removed so that Gson does not read the raw text into the enum field; the chosen
                // value is put back after parsing.
                json = copyWithout(json, "XsiType");
            }
            // This adapter's own Gson has no adapter for this class, so it reads the fields
            // directly instead of coming back here.
            BaseballPlayerXMVO out = GSON.fromJson(json, BaseballPlayerXMVO.class);
            // Overwrites whatever Gson left in the field with the value chosen above.
            out.xsiType = xsiType;
            return out;
        }

        /**
         * Returns a new object holding every other entry; the input object is left unchanged, and
         * the values are added to the new object as they are.
         */
        private static JsonObject copyWithout(JsonObject json, String key) {
            JsonObject out = new JsonObject();
            for (java.util.Map.Entry<String, JsonElement> entry : json.entrySet()) {
                if (!entry.getKey().equals(key)) {
                    out.add(entry.getKey(), entry.getValue());
                }
            }
            return out;
        }
    }
}
