package com.yahoo.mobile.client.android.snoopy.util;

import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;
import com.yahoo.uda.yi13n.ClickInfo;
import com.yahoo.uda.yi13n.PageParams;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Class with util functionalities
 */
public class SnoopyUtils {

    /**
     * Get the current process name (which is usually the package name).
     */
    public static String getProcessName() {
        StringBuilder result = null;
        BufferedReader cmdlineReader = null;

        try {
            cmdlineReader = new BufferedReader(new InputStreamReader(
                    new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"),
                    "iso-8859-1"));
            int chunk;
            result = new StringBuilder();
            while ((chunk = cmdlineReader.read()) > 0) {
                result.append((char) chunk);
            }
        } catch (FileNotFoundException e) {
            // No-op
        } catch (IOException e) {
            // No-op.
        } finally {
            try {
                if (cmdlineReader != null) {
                    cmdlineReader.close();
                }
            } catch (FileNotFoundException e) {
                // No-op
            } catch (IOException e) {
                // No-op.
            }
        }

        return result == null ? null : result.toString();
    }

    /**
     * Convert Map to PageParam object
     *
     * @param params: a collection with k,v pairs mapped in hash
     * @return pageParams: a PP object storing the passed parameters in UDA object model
     */
    public static PageParams getPageParamsFromMap(Map<String, Object> params) {
        PageParams pageParams = null;

        if (params != null) {
            pageParams = new PageParams();

            // Copy over the key-value pairs in map to pp
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> pairs = iterator.next();
                pageParams.addPair(pairs.getKey(), pairs.getValue());
            }
        }

        return pageParams;
    }

    /**
     * Convert Map to ClickInfo object
     *
     * @param clickInfo: a collection with k,v pairs mapped in hash
     * @return info: a ClickInfo object storing the passed info in UDA object model
     */
    public static ClickInfo getClickInfoFromMap(Map<String, Object> clickInfo) {
        ClickInfo info = null;

        if (clickInfo != null) {
            info = new ClickInfo();

            // Copy over the key-value pairs in map to clickInfo
            Iterator<Map.Entry<String, Object>> iterator = clickInfo.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                info.addPair(entry.getKey(), entry.getValue());
            }
        }

        return info;
    }

    public static boolean isNumber(String value) {
        boolean isNumeric = false;
        try {
            Long.parseLong(value);
            isNumeric = true;
        } catch (Exception e) {
            // No-op
        }
        return isNumeric;
    }

    /**
     * Logs exceptions according to visibility configuration.
     * @param e Exception to be logged. It will not be swallowed or thrown. Only logged.
     * @param env env flag
     */
    public static void logException(RuntimeException e, YSNSnoopy.YSNEnvironment env) {
        if (YSNSnoopy.YSNEnvironment.DEVELOPMENT == env) {
            Log.d("$NPYUtils", e.getMessage(), e);
        } else {
            Log.w("$NPYUtils", e.getMessage(), e);
        }
    }

    /**
     * Convert a Map<String, Object> to a Map<String, String>
     *
     * @param map: a collection with k,v pairs mapped in hash
     * @return a map with the key as String and the values also as String
     */
    public static Map<String, String> getStringMapFromObjectMap(Map<String, Object> map) {
        Map<String, String> sMap;
        if (map == null) {
            sMap = null;
        } else {
            sMap = new HashMap<String, String>();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                if (map.get(key) != null) {
                    sMap.put(key, String.valueOf(map.get(key)));
                } else {
                    sMap.put(key, null);
                }
            }
        }
        return sMap;
    }

}
