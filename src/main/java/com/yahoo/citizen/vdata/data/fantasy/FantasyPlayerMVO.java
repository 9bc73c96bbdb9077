/*
 * Base fantasy-player record with an id, position, type, fantasy team list and stat line, plus a
 * Gson deserializer that chooses the concrete subclass. The deserializer reads the "Type" member,
 * maps "athlete" to FantasyPlayerAthleteMVO and "team" to FantasyPlayerTeamMVO, and hands the same
 * element back to the Gson context as that class. A missing or unknown type throws
 * UnsupportedOperationException rather than Gson's JsonParseException.
 */
package com.yahoo.citizen.vdata.data.fantasy;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.lang.reflect.Type;
import java.util.List;

public class FantasyPlayerMVO extends BaseObject{
    private String csnId;
    private String position;
    private String type;
    private List<String> fantasyTeams;
    private String statLine;

    public String getCsnId() {
        return csnId;
    }

    public String getPosition() {
        return position;
    }
    
    public String getType() {
        return type;
    }

    public String getStatLine() {
        return statLine;
    }

    public List<String> getFantasyTeams() {
        return fantasyTeams;
    }

    @Override
    public String toString() {
        return "FantasyPlayerMVO [csnId=" + csnId + ", position=" + position + ", type=" + type + ", fantasyTeams=" + fantasyTeams
                + ", statLine=" + statLine + "]";
    }

    public static class FantasyPlayerMvoDeserializer extends BaseObject implements JsonDeserializer<FantasyPlayerMVO> {
        private static final String TYPE_ATHLETE = "athlete";
        private static final String TYPE_TEAM = "team";
        
        @Override
        public FantasyPlayerMVO deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws IllegalStateException when the element is not a JSON object,
            // before the type check is reached.
            JsonObject json = element.getAsJsonObject();
            if (!json.has("Type")) {
                throw new UnsupportedOperationException("don't know how to deserialize json fantasy player with missing type");
            }
            String fantasyType = json.get("Type").getAsString();
            Class<? extends FantasyPlayerMVO> clazz = getClassByType(fantasyType);
            // The element is deserialized again as the chosen subclass, so the result carries the
            // subclass fields and not only the base ones.
            return context.deserialize(element, clazz);
        }
        
        /**
         * The match is against the two constants only: "team" gives FantasyPlayerTeamMVO, while a
         * value such as "coach" throws, with that value included in the message.
         */
        private Class<? extends FantasyPlayerMVO> getClassByType(String fantasyType) {
            Class<? extends FantasyPlayerMVO> c;
            if (StrUtl.equals(fantasyType, TYPE_ATHLETE)) {
                c = FantasyPlayerAthleteMVO.class;
            } else if (StrUtl.equals(fantasyType, TYPE_TEAM)) {
                c = FantasyPlayerTeamMVO.class;
            } else {
                throw new UnsupportedOperationException("don't know how to deserialize json fantasy player for type:" + fantasyType);   
            }
            
            return c;
        }
    }
}
