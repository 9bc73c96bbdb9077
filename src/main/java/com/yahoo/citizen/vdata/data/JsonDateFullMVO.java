/*
 * Date-time value that keeps the UTC offset it was written with. The adapter parses a
 * yyyy-MM-dd'T'HH:mm:ss Z string to an instant. It then rebuilds a GregorianCalendar in a
 * GMT-offset zone taken from the string's last space-separated token, so toString prints the same
 * offset back. Serialization goes through toString.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class JsonDateFullMVO  extends JsonDateBase
{
    /**
     * Keeps the given calendar reference, so later changes to that calendar change this value.
     */
    public JsonDateFullMVO(Calendar cal)
    {
        super(cal);
    }

    public static class JsonDateFullTypeAdapter
        implements JsonDeserializer<JsonDateFullMVO>,
                   JsonSerializer<JsonDateFullMVO>
    {

        @Override
        public JsonElement serialize(JsonDateFullMVO date,
                Type type,
                JsonSerializationContext context)
        {
            return new JsonPrimitive(date.toString());
        }

        @Override
        public JsonDateFullMVO deserialize(JsonElement element,
                Type type,
                JsonDeserializationContext context) throws JsonParseException
        {
            // Z reads RFC 822 offsets like -0500, and the parsed Date is the absolute instant with
            // that offset already applied.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
            String val = element.getAsString();
            Date date;
            try
            {
                date = df.parse(val);
            }
            catch (ParseException e)
            {
                throw new JsonParseException(e);
            }
            // The offset is the text after the last space: a value ending in -0500 gives the zone
            // id GMT-0500, which TimeZone reads as five hours behind GMT. An id TimeZone cannot
            // read falls back to GMT.
            int lastSpace = val.lastIndexOf(" ")+1;
            String timeZoneString = "GMT" + val.substring(lastSpace);
            TimeZone tz = TimeZone.getTimeZone(timeZoneString);
            // Setting the instant on a calendar in the input's zone makes its fields and toString
            // follow the original offset instead of the JVM default.
            GregorianCalendar cal = new GregorianCalendar(tz);
            cal.setTime(date);
            return new JsonDateFullMVO(cal);
        }
    }

    @Override
    public String toString()
    {
        // Uses the same pattern as the parser, so serialize output reads back to the same instant
        // and offset.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss Z");
        df.setTimeZone(getCalendar().getTimeZone());
        return df.format(getCalendar().getTime());
    }

    /**
     * The type adapter under the names the Guice module registers it by; each does both ways.
     */
    public static class JsonDateFullSerializer extends JsonDateFullTypeAdapter
    {
    }

    public static class JsonDateFullDeserializer extends JsonDateFullTypeAdapter
    {
    }
}
