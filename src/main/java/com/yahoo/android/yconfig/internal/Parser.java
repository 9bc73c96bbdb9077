/*
 * Parses two kinds of payload. parseExperimentsJson walks the org.json "experiments" object into
 * Experiment objects, each with a map of Variant objects keyed by variant id. parseFeatureJson
 * streams the text with Android's JsonReader and reads only the top-level "feature" object into
 * nested Map, List and String trees. That reading uses the mutually recursive
 * parseJSONReaderObject, parseJSONReaderArray and parseJSONReaderValue. Each SDK's map is passed
 * through the ConfigProcessor, and the result is turned back into a JSONObject by toJSON.
 */
package com.yahoo.android.yconfig.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.JsonReader;
import android.util.JsonToken;

import com.yahoo.android.yconfig.internal.featureconfig.ConfigProcessor;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class helps parse JSON payloads to provide objects.
 */
public class Parser {

    /**
     * If "experiments" is missing, the result is an empty list. A JSONException inside one
     * experiment, such as a missing "assigned" or "variants", drops only that experiment. Entries
     * that are not objects are skipped silently.
     */
    public List<Experiment> parseExperimentsJson(final JSONObject jsonPayload) throws IOException {
        List<Experiment> experiments = new ArrayList<>();
        try {
            JSONObject experimentsJson = jsonPayload.getJSONObject("experiments");
            Iterator<?> iter = experimentsJson.keys();
            while (iter.hasNext()) {
                try {
                    String expName = (String) iter.next();
                    JSONObject expJson = experimentsJson.optJSONObject(expName);
                    if (expJson != null) {
                        Map<String,Variant> variantList = new HashMap<String,Variant>();
                        Experiment exp  = new Experiment();
                        exp.name = expName;
                        String assignedVariantId = expJson.getString("assigned");
                        exp.setAssignedVariantName(assignedVariantId);
                        JSONObject variants = expJson.getJSONObject("variants");
                        Iterator<?> variantIdIter = variants.keys();
                        while (variantIdIter.hasNext()) {
                            String variantId = (String) variantIdIter.next();
                            // Variant entries that are not JSON objects are ignored, and the
                            // remaining variants are still stored.
                            JSONObject variantJson = variants.optJSONObject(variantId);
                            if (variantJson == null) {
                                continue;
                            }
                            Variant variant = parseVariant(variantId, variantJson);
                            variantList.put(variantId, variant);
                        }
                        exp.setVariantList(variantList);
                        experiments.add(exp);
                    }
                } catch (JSONException e) {
                    Log.e("YCONFIG", "Error parsing JSON", e);
                }
            }
        } catch (JSONException e) {
            Log.e("YCONFIG", "Error parsing JSON", e);
        }

        return experiments;
    }

    /**
     * Reads a two-level shape of domain objects mapping keys to values. For example,
     * {"ui":{"color":"red"}} stores PropertyKey("ui","color") → "red". Top-level values that are
     * not objects are skipped. The raw JSON is kept on the variant as well.
     */
    public Variant parseVariant(String variantName, final JSONObject expJson) {
        Variant variant = new Variant(variantName);
        variant.json = expJson;
        Iterator<?> domainIdIter = expJson.keys();
        while (domainIdIter.hasNext()) {
            String domainId = (String) domainIdIter.next();
            JSONObject domainConfigJson = expJson.optJSONObject(domainId);
            if (domainConfigJson == null) {
                continue;
            }
            Iterator<?> configIter = domainConfigJson.keys();
            while (configIter.hasNext()) {
                String configKey = (String) configIter.next();
                // Only entries for which optString gives a non-null string are stored.
                String value = domainConfigJson.optString(configKey, null);
                if (value != null) {
                    variant.put(new PropertyKey(domainId, configKey), value);
                }
            }
        }
        return variant;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized Map<String, Object> parseJSONReaderObject(JsonReader jsonReader) throws IOException {
        Map<String, Object> valueObject = new HashMap<String, Object>();
        if (jsonReader != null) {
            try {
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String keyStr = jsonReader.nextName();
                    valueObject.put(keyStr, parseJSONReaderValue(jsonReader));
                }
                jsonReader.endObject();
            } catch (UnsupportedEncodingException e) {
                Log.e("YCONFIG", "Unsupported encoding!", e);
            }
        }
        return valueObject;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized List<Object> parseJSONReaderArray(JsonReader jsonReader) {
        List<Object> valueList = null;
        if (jsonReader != null) {
            valueList = new ArrayList<Object>();
            try {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    valueList.add(parseJSONReaderValue(jsonReader));
                }
                jsonReader.endArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return valueList;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public Object parseJSONReaderValue(JsonReader jsonReader) {
        Object outputObject = null;
        if (jsonReader != null) {
            try {
                if (jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
                    outputObject = parseJSONReaderArray(jsonReader);
                } else if (jsonReader.peek() == JsonToken.BEGIN_OBJECT) {
                    outputObject = parseJSONReaderObject(jsonReader);
                } else {
                    outputObject = checkValueType(jsonReader);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return outputObject;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public synchronized JSONObject parseFeatureJson(final ConfigProcessor configProcessor, final String jsonString) throws IOException, JSONException {
        if (jsonString == null) {
            return null;
        }
        InputStream featureStream = new ByteArrayInputStream(
                jsonString.getBytes(Charset.forName("UTF-8")));
        JsonReader jsonReader = new JsonReader(new InputStreamReader(
                featureStream));
        Map<String, Object> featureConfigMap = null;

        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            if (name.equals("feature")) {
                featureConfigMap = parseJSONReaderObject(jsonReader);
            } else {
                jsonReader.skipValue();
            }
        }
        jsonReader.endObject();
        Map<String, Object> configsByName = null;
        if (featureConfigMap != null && featureConfigMap.size() != 0) {
            configsByName = new HashMap<String, Object>();

            for (Map.Entry<String, Object> entry : featureConfigMap.entrySet()) {
                String sdkName = entry.getKey();
                Object value = entry.getValue();

                if (value != null && value instanceof Map) {
                    Map<String, Object> sdkConfig = (Map<String, Object>) value;
                    if (sdkConfig != null && sdkConfig.size() > 0) {
                        Object resolvedSdkConfig = resolveFeatureConfigMetaTags(sdkName, sdkConfig, configProcessor);

                        // When the processor returns null, the unprocessed SDK map is kept
                        // instead.
                        if (resolvedSdkConfig != null) {
                            configsByName.put(sdkName, resolvedSdkConfig);
                        } else {
                            configsByName.put(sdkName, sdkConfig);
                        }
                    }
                }
            }
        }

        if (featureStream != null) {
            try {
                featureStream.close();
            } catch (IOException e) {
                Log.e("YCONFIG", "Error in closing stream", e);
            }
        }
        if (configsByName != null) {
            // toJSON turns a Map into a JSONObject, so this cast holds.
            return (JSONObject) toJSON(configsByName);
        }
        return null;
    }

    private Object resolveFeatureConfigMetaTags(String rootKeyName, Object rootObject, ConfigProcessor configProcessor) {
        return configProcessor.processConfigObject(rootKeyName, rootObject);
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private String checkValueType(JsonReader jsonReader) {
        String retVal = null;
        try {
            if (jsonReader.peek() == JsonToken.BOOLEAN) {
                retVal = String.valueOf(jsonReader.nextBoolean());
            } else if (jsonReader.peek() == JsonToken.NULL){
                jsonReader.nextNull();
                retVal = null;
            } else {
                retVal = jsonReader.nextString();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return retVal;
    }

    /**
     * Maps become JSONObjects with keys taken from toString, and Iterables become JSONArrays. Null
     * becomes JSONObject.NULL, and any other value, such as an Integer from the processor, is
     * stored as its string form.
     */
    private Object toJSON(Object object) throws JSONException {
        final Object json;
        if (object instanceof Map) {
            json = new JSONObject();
            final Map<?, ?> map = (Map<?, ?>) object;
            for (final Object key : map.keySet()) {
                ((JSONObject) json).put(key.toString(), toJSON(map.get(key)));
            }
        } else if (object instanceof Iterable) {
            // List elements are converted recursively.
            json = new JSONArray();
            for (final Object value : ((Iterable<?>) object)) {
                ((JSONArray) json).put(toJSON(value));
            }
        } else {
            json = object == null ? JSONObject.NULL : object.toString();
        }
        return json;
    }
}
