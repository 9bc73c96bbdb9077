/*
 * Holds a hockey game's play details as two lists of per-period groups, one of scoring plays and
 * one of penalties. The nested adapter reads both lists from a JSON object. It then sets each
 * play's scoring flag from the list the play sits in, overwriting any value the input gave it.
 * Writing puts the two lists back under the same keys. Reading never throws to Gson: any failure
 * is logged and yields null.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.lang.reflect.Type;
import java.util.List;

public class HockeyGameAllPlaysDetailYVO extends BaseObject {
    private List<PeriodPlayDetailsMVO> scoringDetails;
    private List<PeriodPlayDetailsMVO> penaltyDetails;

    public List<PeriodPlayDetailsMVO> getScoringDetails() {
            return scoringDetails;
    }

    public void setScoringDetails(List<PeriodPlayDetailsMVO> scoringDetails) {
            this.scoringDetails = scoringDetails;
    }

    public List<PeriodPlayDetailsMVO> getPenaltyDetails() {
            return penaltyDetails;
    }

    public void setPenaltyDetails(List<PeriodPlayDetailsMVO> penaltyDetails) {
            this.penaltyDetails = penaltyDetails;
    }

    @Override
    public String toString() {
            return "HockeyGameAllPlaysDetailYVO [scoringDetails="
                            + scoringDetails + ", penaltyDetails=" + penaltyDetails
                            + "]";
    }

    /**
     * Reads and writes a JSON object whose keys are "PenaltyDetails" and "ScoringDetails",
     * capitalized unlike the Java fields.
     */
    public static class HockeyGameAllPlaysDetailYVOTypeAdapter
                    extends BaseObject
                    implements JsonDeserializer<HockeyGameAllPlaysDetailYVO>,
                    JsonSerializer<HockeyGameAllPlaysDetailYVO> {

            @Override
            public HockeyGameAllPlaysDetailYVO deserialize(
                            JsonElement element,
                            Type type,
                            JsonDeserializationContext context) throws JsonParseException {

                    // Any exception in this block is logged below and the method returns null
                    // instead of throwing. That includes the one getAsJsonObject throws for a
                    // non-object element.
                    try {
                            HockeyGameAllPlaysDetailYVO hockeyGamePlayDetailYvo
                            = new HockeyGameAllPlaysDetailYVO();

                            // The TypeToken carries the element type, so Gson builds
                            // PeriodPlayDetailsMVO objects rather than generic maps; the cast
                            // itself is unchecked and cannot fail. A missing key makes get()
                            // return null and this list null, which makes the loops below throw
                            // and the method return null.
                            hockeyGamePlayDetailYvo.setPenaltyDetails((List<PeriodPlayDetailsMVO>) context
                                    .deserialize(element.getAsJsonObject()
                                                    .get("PenaltyDetails"),
                                                    new TypeToken<List<PeriodPlayDetailsMVO>>() {
                                            }.getType()));
                            hockeyGamePlayDetailYvo.setScoringDetails((List<PeriodPlayDetailsMVO>) context
                                    .deserialize(element.getAsJsonObject()
                                                    .get("ScoringDetails"),
                                                    new TypeToken<List<PeriodPlayDetailsMVO>>() {
                                            }.getType()));

                            // Scoring and penalty groups are separate objects, so each play is
                            // marked once: true in this loop, false in the next. A group whose
                            // getPlayDetails is null throws and ends the whole read with null.
                            for (PeriodPlayDetailsMVO periodOfPlays
                                            : hockeyGamePlayDetailYvo.getScoringDetails()) {
                                    for (GamePlayDetail detail : periodOfPlays
                                                    .getPlayDetails()) {
                                            detail.setScoringPlay(true);
                                    }
                            }

                            for (PeriodPlayDetailsMVO periodOfPlays
                                            : hockeyGamePlayDetailYvo.getPenaltyDetails()) {
                                    for (GamePlayDetail detail : periodOfPlays
                                                    .getPlayDetails()) {
                                            detail.setScoringPlay(false);
                                    }
                            }

                            return hockeyGamePlayDetailYvo;

                    } catch (ClassCastException classCastException) {
                            // A ClassCastException can arise in the loops when list elements are
                            // of an unexpected type; only its message is logged.
                            SLog.e("Cannot cast plays " + classCastException);
                    } catch (Exception e) {
                            SLog.e(e);
                    }
                    return null;
            }

            @Override
            public JsonElement serialize(HockeyGameAllPlaysDetailYVO in,
                            Type type, JsonSerializationContext ctx) {

                    // Uses the same two keys deserialize reads and leaves element serialization to
                    // the context. A null list is written as JSON null, which on reading back
                    // makes deserialize return null.
                    JsonObject obj = new JsonObject();
                    obj.add("PenaltyDetails", ctx.serialize(in.getPenaltyDetails()));
                    obj.add("ScoringDetails", ctx.serialize(in.getScoringDetails()));
                    return obj;
            }
    }
}
