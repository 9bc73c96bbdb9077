/*
 * Lists the season phases, each paired with a dotted string key. phaseIdStringToEnum turns either
 * a constant name or a key back into a constant, and logs and returns UNKNOWN when neither
 * matches. The nested Gson adapter writes the key and reads through that same lookup, so both
 * forms parse.
 */
package com.yahoo.citizen.vdata.data.v2.game;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.common.SLog;

import java.lang.reflect.Type;

public enum SeasonPhaseId {
   QUALIFYING ("season.phase.qualifying"),
   PRE        ("season.phase.preseason"),
   REGULAR    ("season.phase.season"),

   POST       ("season.phase.postseason"),

   OFF        ("season.phase.offseason"),
   KNOCKOUT   ("season.phase.knockout"),
   FINAL      ("season.phase.final"),

   ALLGROUPS  ("season.phase.allgroups"),

   PLAYOFFS   ("season.phase.playoffs"),

   OTHER      ("season.phase.other"),

   /**
    * The key is only the shared prefix, and this constant is the fallback for any unmatched input.
    */
   UNKNOWN    ("season.phase.");


   private String msg;

   SeasonPhaseId(String msgP) {
      msg = msgP;
   }


   /**
    * Whether or not it is a playoff game.
    * @return
    *    true - is playoff result
    *    false - not playoff result
    */
   public boolean isPlayoffGame() {
      // Only POST counts, so PLAYOFFS, KNOCKOUT and FINAL all return false.
      return this == POST;
   }


   public static SeasonPhaseId phaseIdStringToEnum(String seasonPhaseIdStr) {
      SeasonPhaseId seasonPhaseId;

      // first try to do a valueof()
      try {
         // valueOf throws on an unknown name or on null, and the catch sends both to the key scan:
         // "POST" returns here, while "season.phase.postseason" is matched by the loop below.
         seasonPhaseId = SeasonPhaseId.valueOf(seasonPhaseIdStr);
         if (seasonPhaseId != null) {
            return seasonPhaseId;
         }
      } catch (Exception e) {
         // ok, check the season phase string from the non enum list
      }

      // loop through and look for our enum
      for (SeasonPhaseId currPhaseId : SeasonPhaseId.values()) {
         // The match is exact and case-sensitive, and a null input matches no key.
         if (currPhaseId.msg.equals(seasonPhaseIdStr)) {
            return currPhaseId;
         }
      }

      // invalid
      SLog.e("Invalid seasonPhaseId: %s", seasonPhaseIdStr);
      return UNKNOWN;
   }

   public static class SeasonPhaseIdTypeAdapter implements
   JsonDeserializer<SeasonPhaseId>,
   JsonSerializer<SeasonPhaseId> {

      @Override
      public JsonElement serialize(SeasonPhaseId src, Type typeOfSrc, JsonSerializationContext context) {
         // This writes the key, not the constant name; deserialize accepts either.
         return new JsonPrimitive(src.msg);
      }

      @Override
      public SeasonPhaseId deserialize(JsonElement json, Type typeOfT,
            JsonDeserializationContext context) throws JsonParseException {
         return phaseIdStringToEnum(json.getAsString());
      }
   }
}
