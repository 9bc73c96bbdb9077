/*
 * Wraps a nullable Integer read from JSON. The deserializer can only be reached through the shared
 * constant, since its constructor is private. It reads the element as a string and parses it,
 * turning any parse failure into a wrapper holding null rather than an error.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.yahoo.citizen.common.BaseObject;

import java.lang.reflect.Type;

public class JsonInteger
{

    /**
     * The one shared deserializer instance.
     */
    public static final JsonIntegerDeserializer JSON_INTEGER_DESERIALIZER = new JsonIntegerDeserializer();

    private final Integer value;

    public Integer getValue()
    {
        return value;
    }

    public JsonInteger(Integer value)
    {
        this.value = value;
    }


    public static class JsonIntegerDeserializer
        extends BaseObject
        implements JsonDeserializer<JsonInteger>
    {

        private JsonIntegerDeserializer()
        {

        }

        @Override
        public JsonInteger deserialize(JsonElement element,
                Type type,
                JsonDeserializationContext context) throws JsonParseException
        {
            // Reading as a string accepts both 12 and "12", giving 12. Text such as "12.5", "", "
            // 12", "abc" or "3000000000" (out of int range) makes Integer.valueOf throw, and the
            // wrapper then holds null.
            String value = element.getAsString();
            JsonInteger integer;
            try
            {
                integer =  new JsonInteger(Integer.valueOf(value));
            }
            catch (Exception e)
            {
                integer = new JsonInteger(null);
            }
            return integer;
        }
    }
}
