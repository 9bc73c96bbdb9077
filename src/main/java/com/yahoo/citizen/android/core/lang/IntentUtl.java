/*
 * Converts an Intent's action, flags and extras to a JSONObject and back, wrapping each extra as
 * an object holding TYPE, the value's canonical class name, and VALUE. intentFromJson reverses
 * intentToJson through putBundle, which maps that class name to a typed Bundle put. writeIntentTo
 * nests one Intent in another as both a parcelable extra and JSON text, and readIntentFrom prefers
 * the parcelable. Both converters log failures and return null rather than throwing.
 */
package com.yahoo.citizen.android.core.lang;

import android.content.Intent;
import android.os.Bundle;

import com.yahoo.citizen.common.SLog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentUtl {

    public static final String APP_PACKAGE = "com.zaldedex.sportacular";
    /**
     * Extra key for the restart flag, written by setRestart and read by isRestart.
     */
    public static final String KEY_ATTR_ISRESTART = APP_PACKAGE + ".ISRESTART";

    /**
     * Sends an Intent through intentToJson, intentFromJson and intentToJson again, and reports
     * whether both JSON strings are equal.
     */
    public boolean test() {
        Intent in = new Intent();
        in.setAction("Action Goes Here");
        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        in.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        in.putExtra("booleanT", true);
        in.putExtra("booleanF", true);
        in.putExtra("int", 1);
        in.putExtra("float", 1.0f);
        in.putExtra("double", 2.0d);
        in.putExtra("long", 142342l);
        in.putExtra("String", "testing 123");
        in.putExtra("int-array", new int[] { 1, 2, 3 });
        JSONObject inJson = intentToJson(in);
        Intent out = intentFromJson(inJson);
        JSONObject outJson = intentToJson(out);
        return inJson.toString().equals(outJson.toString());
    }

    public static JSONObject intentToJson(Intent intent) {
        JSONObject out = null;
        try {
            out = new JSONObject();
            // ACTION and FLAGS appear only when set, and intentFromJson then leaves the Intent's
            // defaults for the missing keys.
            if (intent.getAction() != null)
                out.put("ACTION", intent.getAction());
            if (intent.getFlags() != 0)
                out.put("FLAGS", intent.getFlags());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                JSONObject extra = new JSONObject();
                for (String key : bundle.keySet()) {
                    // jsonify returns null for null values and for int arrays, and put with a null
                    // value leaves no mapping for that key, so such extras are absent from EXTRA.
                    JSONObject jsVal = jsonify(bundle.get(key));
                    extra.put(key, jsVal);
                }
                out.put("EXTRA", extra);
            }
        } catch (Exception e) {
            SLog.e(e);
            // Any exception thrown here discards the partly built object and returns null.
            out = null;
        }
        return out;
    }

    public static Intent intentFromJson(JSONObject json) {
        Intent intent = null;
        try {
            intent = new Intent();
            if (json.has("ACTION"))
                intent.setAction(json.getString("ACTION"));
            if (json.has("FLAGS"))
                intent.setFlags(json.getInt("FLAGS"));
            if (json.has("EXTRA")) {
                JSONObject extra = json.getJSONObject("EXTRA");
                if (extra != null) {
                    Bundle bundle = new Bundle();
                    Iterator<String> itr = extra.keys();
                    if (itr != null) {
                        while (itr.hasNext()) {
                            String key = itr.next();
                            // Each extra is restored in its own try, so one unsupported or
                            // malformed entry is logged and skipped while the rest still reach the
                            // Bundle.
                            try {
                                JSONObject jsVal = extra.getJSONObject(key);
                                putBundle(bundle, key, jsVal);
                            } catch (Exception e) {
                                SLog.e("Problem with key: %s", key);
                                SLog.e(e);
                            }
                        }
                        intent.putExtras(bundle);
                    }
                }
            }
        } catch (Exception e) {
            SLog.e(e);
            intent = null;
        }
        return intent;
    }

    /**
     * Resolves TYPE with Class.forName and calls the matching typed Bundle put; e.g.
     * {TYPE:"java.lang.Float",VALUE:1.0} is read with getDouble and narrowed to 1.0f for putFloat.
     * Any other type throws, which intentFromJson catches per key.
     */
    private static void putBundle(Bundle bundle, String key, JSONObject jsVal) throws Exception {
        String typeStr = jsVal.getString("TYPE");
        // int[] is rejected by name; Class.forName would not resolve that canonical array spelling
        // either.
        if ("int[]".equals(typeStr)) {
            throw new UnsupportedOperationException("IntentUtl does not know about " + typeStr);
        }

        Class<?> type = Class.forName(typeStr);
        if (String.class == type) {
            bundle.putString(key, jsVal.getString("VALUE"));
        } else if (Integer.class == type) {
            bundle.putInt(key, jsVal.getInt("VALUE"));
        } else if (Boolean.class == type) {
            bundle.putBoolean(key, jsVal.getBoolean("VALUE"));
        } else if (Float.class == type) {
            bundle.putFloat(key, (float) jsVal.getDouble("VALUE"));
        } else if (Double.class == type) {
            bundle.putDouble(key, jsVal.getDouble("VALUE"));
        } else if (Long.class == type) {
            bundle.putLong(key, jsVal.getLong("VALUE"));
        } else if (Character.class == type) {
            bundle.putChar(key, jsVal.getString("VALUE").charAt(0));
        } else {
            throw new UnsupportedOperationException("IntentUtl does not know about "
                    + typeStr);
        }
    }

    /**
     * Wraps a non-null value with its canonical class name, e.g. Integer 5 becomes
     * {TYPE:"java.lang.Integer",VALUE:5}; null input, and any value whose wrapping throws, returns
     * null.
     */
    public static JSONObject jsonify(Object o) {
        if (o != null) {
            try {
                String typeStr = o.getClass().getCanonicalName();
                JSONObject out = new JSONObject();
                if ("int[]".equals(typeStr)) {
                    throw new UnsupportedOperationException("IntentUtl does not know about " + typeStr);
                }
                out.put("TYPE", typeStr);
                out.put("VALUE", o);
                return out;
            } catch (Exception e) {
                SLog.e(e);
            }
        }
        return null;
    }

    /**
     * Stores the given intent in the extras of the target intent, both as a
     * parcelable and as serialized JSON.
     * 
     * @param to
     * @param add
     * @param key
     */
    public static void writeIntentTo(Intent to, Intent add, String key) {
        // With key "next" the extras become next.bin, holding the Intent itself, and next.ser,
        // holding its JSON text.
        to.putExtra(key + ".bin", add);
        to.putExtra(key + ".ser", intentToJson(add).toString());
    }

    public static Intent readIntentFrom(Intent from, String key) throws JSONException {

        Intent intent = null;
        if (from != null) {
            // The parcelable copy is tried first; the JSON copy is parsed only when no .bin extra
            // is present, and a null source yields null.
            intent = (Intent) from.getExtras().get(key + ".bin");
            if (intent == null)
            {
                SLog.w("intent-bin failed, trying intent-ser");
                Bundle extras = from.getExtras();
                // Unparsable JSON text surfaces as the declared JSONException rather than being
                // logged.
                JSONObject json = new JSONObject(extras.getString(key + ".ser"));
                intent = intentFromJson(json);
            }
        }
        return intent;
    }

    public static void setRestart(Intent intent, boolean isRestart) {
        intent.putExtra(KEY_ATTR_ISRESTART, isRestart);
        return;
    }

    public static boolean isRestart(Intent intent) {
        return intent.getBooleanExtra(KEY_ATTR_ISRESTART, false);
    }

}
