/*
 * Date value for day-only JSON strings in yyyy-MM-dd form. The nested adapter parses the string
 * into a Date and wraps it, and writes a value back through toString. toString formats the day in
 * the calendar's own zone.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JsonDateDayOnlyMVO  extends JsonDateBase
{
    public JsonDateDayOnlyMVO(Date date)
    {
        // The calendar gets the JVM default zone, the same zone the parser below uses, so a parsed
        // day prints back as the same day.
        super(date);
    }

    public static class JsonDateDayOnlyTypeAdapter
        implements JsonDeserializer<JsonDateDayOnlyMVO>,
                   JsonSerializer<JsonDateDayOnlyMVO>
    {

        @Override
        public JsonElement serialize(JsonDateDayOnlyMVO date,
                Type type,
                JsonSerializationContext context)
        {
            // Delegates to toString, so the output is yyyy-MM-dd with no time or zone.
            return new JsonPrimitive(date.toString());
        }

        @Override
        public JsonDateDayOnlyMVO deserialize(JsonElement element,
                Type type,
                JsonDeserializationContext context) throws JsonParseException
        {
            // The default SimpleDateFormat is lenient and parse(String) ignores trailing text. So
            // a month of 13 rolls into the next year, and text after the day is dropped rather
            // than rejected.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            // A non-primitive element throws here, outside the try, and is not turned into
            // JsonParseException.
            String val = element.getAsString();
            Date date;
            try
            {
                date = df.parse(val);
            }
            catch (ParseException e)
            {
                // Unparseable text surfaces as JsonParseException with the ParseException as its
                // cause.
                throw new JsonParseException(e);
            }
            return new JsonDateDayOnlyMVO(date);
        }
    }

    @Override
    public String toString()
    {
        // Formats in the calendar's zone, so the printed day is the calendar's day rather than the
        // JVM's.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        df.setTimeZone(getCalendar().getTimeZone());
        return df.format(getCalendar().getTime());
    }

    /**
     * The type adapter under the names the Guice module registers it by; each does both ways.
     */
    public static class JsonDateDayOnlySerializer extends JsonDateDayOnlyTypeAdapter
    {
    }

    public static class JsonDateDayOnlyDeserializer extends JsonDateDayOnlyTypeAdapter
    {
    }
}
