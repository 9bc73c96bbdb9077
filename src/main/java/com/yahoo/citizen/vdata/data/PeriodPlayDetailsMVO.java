/*
 * Holds one period's label and the list of plays in it, plus a Gson adapter that builds it from
 * JSON and writes it back. Deserializing requires a "Period" string. It reads the play array from
 * the first of "PeriodData", "PlayDetails" or "Details" present, decodes each element as a
 * GamePlayDetail through the context, and stamps every play with the same period string.
 * Serializing always writes the array under "PeriodData", so input that used either alternate key
 * comes back out under that one.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.lang.reflect.Type;
import java.util.List;

public class PeriodPlayDetailsMVO extends BaseObject {

    public static class PeriodPlayDetailYVOTypeAdapter extends BaseObject implements JsonDeserializer<PeriodPlayDetailsMVO>, JsonSerializer<PeriodPlayDetailsMVO> {

        public static final String PERIOD_DATA = "PeriodData";
        public static final String PERIOD = "Period";

        public PeriodPlayDetailYVOTypeAdapter() {
        }

        /**
         * Returns null instead of throwing when anything fails. The missing-key
         * JsonParseExceptions below, a non-object input and a non-array value are all caught,
         * logged through SLog and not rethrown.
         */
        public PeriodPlayDetailsMVO deserialize(JsonElement json, Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

            PeriodPlayDetailsMVO periodPlayYvo = null;

            try {
                // Checked before any plays are decoded, so a missing period fails early; the
                // getAsString call further down relies on this key being present.
                if (!json.getAsJsonObject().has(PERIOD)) {
                    throw new JsonParseException("There is no period string");
                }

                JsonArray listOfPlays = null;

                // Key order sets precedence: if an object carries both "PeriodData" and "Details",
                // only the "PeriodData" array is used.
                if (json.getAsJsonObject().has(PERIOD_DATA)) {
                    listOfPlays = json.getAsJsonObject().get(PERIOD_DATA).getAsJsonArray();
                } else if (json.getAsJsonObject().has("PlayDetails")) {
                    listOfPlays = json.getAsJsonObject().get("PlayDetails").getAsJsonArray();
                } else if (json.getAsJsonObject().has("Details")) {
                    listOfPlays = json.getAsJsonObject().get("Details").getAsJsonArray();
                } else {
                    throw new JsonParseException("There are no PeriodData");
                }

                List<GamePlayDetail> plays = Lists.newArrayList();

                for (int i = 0; i < listOfPlays.size(); i++) {
                    // Each element goes through the context, so whatever Gson has configured for
                    // GamePlayDetail applies; an empty array gives an empty list, not null.
                    plays.add(context.<GamePlayDetail>deserialize(listOfPlays.get(i), GamePlayDetail.class));
                }

                String period = json.getAsJsonObject().get(PERIOD).getAsString();

                // Copies the period onto each play so every play carries its period on its own,
                // not only through this container.
                for (GamePlayDetail play : plays) {
                    play.setPeriod(period);
                }
                periodPlayYvo = new PeriodPlayDetailsMVO();
                periodPlayYvo.setPeriod(period);
                periodPlayYvo.setPlayDetails(plays);
            } catch (Exception err) {
                SLog.e(err);
            }

            return periodPlayYvo;
        }

        @Override
        public JsonElement serialize(final PeriodPlayDetailsMVO src, final Type typeOfSrc, final JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            obj.addProperty(PERIOD, src.getPeriod());
            // The play list is serialized through the context under PERIOD_DATA, whichever key it
            // was read from.
            obj.add(PERIOD_DATA, context.serialize(src.getPlayDetails()));
            return obj;
        }
    }

    /**
     * The wildcard type blocks adding through the getter's reference, while setPlayDetails accepts
     * only a List<GamePlayDetail>.
     */
    private List<? extends GamePlayDetail> periodData;
    private String period;

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public List<? extends GamePlayDetail> getPlayDetails() {
        return periodData;
    }

    public void setPlayDetails(List<GamePlayDetail> details) {
        periodData = details;
    }

    @Override
    public String toString() {
        return "PeriodPlayDetail [period=" + period + ", periodData=" + periodData + "]";
    }
}
