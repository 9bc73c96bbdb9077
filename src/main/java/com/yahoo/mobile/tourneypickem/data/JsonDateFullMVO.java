/*
 * Parses and writes date strings made of a yyyy-MM-dd'T'HH:mm:ss timestamp, a space and a numeric
 * offset, and keeps that offset as the calendar's time zone. The nested adapter, registered with
 * Gson in TourneyState, sends JSON string values through fromString and writes them back with
 * toString, so the offset survives a round trip.
 */
package com.yahoo.mobile.tourneypickem.data;

import android.support.annotation.NonNull;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.mobile.tourneypickem.util.TLog;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class JsonDateFullMVO extends JsonDateBase {

    public JsonDateFullMVO(GregorianCalendar cal) {
        super(cal);
    }

    @NonNull
    public static JsonDateFullMVO fromString(String val) {
        // A ParseException is wrapped as JsonParseException so that the single outer catch logs
        // it, and the method then returns null.
        try {
            final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            Date date;
            try {
                date = df.parse(val);
            } catch (ParseException jpe) {
                throw new JsonParseException(jpe);
            }

            // the offset after the last space becomes a GMT-based time zone
            final int zoneIndex = val.lastIndexOf(" ") + 1;
            // For "2016-03-20T18:10:00 -0400" the substring is "-0400", so the zone id becomes
            // "GMT-0400".
            final String gmtTimeZone = "GMT" + val.substring(zoneIndex);
            final TimeZone theZone = TimeZone.getTimeZone(gmtTimeZone);
            // create a gregorian cal in the parsed time zone.
            final GregorianCalendar cal = new GregorianCalendar(theZone);
            // The parsed Date is an absolute instant; setting it on a calendar in the parsed zone
            // makes field reads give the string's own wall-clock time.
            cal.setTime(date);

            // finally construct the MVO
            return new JsonDateFullMVO(cal);
        } catch (JsonParseException e) {
            TLog.e(e);
        }
        return null;
    }

    @Override
    public String toString() {
        final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        df.setTimeZone(getCalendar().getTimeZone());
        return df.format(getCalendar().getTime());
    }

    public static class JsonDateFullTypeAdapter
            implements JsonDeserializer<JsonDateFullMVO>, JsonSerializer<JsonDateFullMVO> {
        @Override
        public JsonElement serialize(JsonDateFullMVO src, Type typeOfSrc, JsonSerializationContext context) {
            // Writes the same pattern that fromString reads, formatted in the calendar's zone.
            return new JsonPrimitive(src.toString());
        }

        @Override
        public JsonDateFullMVO deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // A malformed string yields null here rather than an exception, because fromString
            // logs and swallows the parse error.
            final String val = json.getAsString();
            return JsonDateFullMVO.fromString(val);
        }
    }
}
