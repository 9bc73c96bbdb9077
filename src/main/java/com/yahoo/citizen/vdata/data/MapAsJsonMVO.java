/*
 * Wraps a flat string-to-string map that travels as a JSON object. The nested adapter both reads
 * and writes. Reading copies each property of the object into a new HashMap as a string, and
 * writing adds each map entry back as a string property.
 */
package com.yahoo.citizen.vdata.data;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.kiwi.collect.Maps;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class MapAsJsonMVO extends BaseObject {
  private Map<String, String> data;
  public MapAsJsonMVO() {
    super();
  }

  public MapAsJsonMVO(Map<String, String> out) {
    data = out;
  }

  public Map<String, String> getData() {
    return data;
  }

  public static class MapAsJsonMVODeserializer
    implements JsonDeserializer<MapAsJsonMVO> , JsonSerializer<MapAsJsonMVO> {
    @Override
    public MapAsJsonMVO deserialize(JsonElement json,
        Type typeOfT,
        JsonDeserializationContext context) throws JsonParseException {
      // A HashMap keeps no order, so a later serialize writes keys in hash order rather than input
      // order.
      Map<String, String> out = Maps.newHashMap();
      // An element that is not an object, such as an array or JSON null, throws ClassCastException
      // here.
      JsonObject in = (JsonObject) json;
      Set<Map.Entry<String, JsonElement>> entrySet = in.entrySet();
      for (Map.Entry<String, JsonElement> entry : entrySet) {
        // Primitives are flattened to text: 5 becomes "5" and true becomes "true". A nested object
        // value or a JSON null value throws.
        out.put(entry.getKey(), entry.getValue().getAsString());
      }
      return new MapAsJsonMVO(out);
    }

    @Override
    public JsonElement serialize(MapAsJsonMVO map,
        Type typeOfT,
        JsonSerializationContext context) {
      JsonObject out = new JsonObject();
      // Reads the field directly, so a value built with the no-arg constructor has null data and
      // throws here. A null map value is written as JSON null.
      for (String key : map.data.keySet()) {
        out.addProperty(key, map.data.get(key));
      }
      return out;
    }

  }
}
