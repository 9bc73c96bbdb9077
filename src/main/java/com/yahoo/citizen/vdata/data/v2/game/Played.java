/*
 * Maps the one-letter codes Y, A and N to YES, AWAY and NO, and supplies a Gson adapter that
 * writes the code and reads it back through playedStringToEnum.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public enum Played {
    YES("Y"),
    AWAY("A"),
    NO("N");
    
    private String value;

    Played(String value) {
        this.value = value;
    }

    // Throws IllegalStateException if the value is not recognized
    public static Played playedStringToEnum(String value) {
        // Linear search over the three constants; matching is exact and case-sensitive, so "y"
        // does not match.
        for (Played id : Played.values()) {
            if (id.value.equals(value)) {
                return id;
            }
        }

        throw new IllegalStateException("Invalid played value: " + value);
    }

    public static class PlayedTypeAdapter implements JsonDeserializer<Played>, JsonSerializer<Played> {

        @Override
        public JsonElement serialize(Played played, Type typeOfSrc,
                                     JsonSerializationContext context) {
            // Writes the code, not the constant name, e.g. AWAY is written as "A".
            return new JsonPrimitive(played.value);
        }

        @Override
        public Played deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // An unknown code throws IllegalStateException from playedStringToEnum, and that
            // exception leaves this method as is rather than as a JsonParseException.
            Played played = Played.playedStringToEnum(json.getAsString());
            return played;
        }
    }
}
