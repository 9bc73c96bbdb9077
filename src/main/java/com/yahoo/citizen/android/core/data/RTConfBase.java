/*
 * Copies settings from a string map into SqlPrefs, one key at a time, each converted to its own
 * type. Every map-based save method starts from the caller's default. It replaces the default with
 * the parsed map value only when the key is present with a non-null value. If anything throws,
 * including a null map, it logs and keeps the default. It then stores the result, or removes the
 * key when the result is null, so a missing key with a null default clears any older stored value.
 */
package com.yahoo.citizen.android.core.data;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;

import java.util.Map;

public class RTConfBase {
    /**
     * A present value that StrUtl.parseIntCsv turns into null leaves the default in place, just as
     * a parse exception does.
     */
    protected static void saveIntCSV(SqlPrefs sqlPrefs, String key, Map<String, String> smb, int[] dflt) {
        int[] answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    int[] tmp = StrUtl.parseIntCsv(val);
                    if (tmp != null) {
                        answer = tmp;
                    }
                }
            }
        }catch(Exception e){
            // Parsing stops at the first exception, so the default survives and is still written
            // below.
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.putIntArrayToUserPrefs(key,answer);
        }
    }
    
    protected static void saveInteger(SqlPrefs sqlPrefs, String key, Map<String, String> smb, Integer dflt){
        Integer answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    // For example, "12x" makes Integer.valueOf throw NumberFormatException, so the
                    // catch logs it and dflt is stored instead.
                    answer = Integer.valueOf(val);
                }
            }
        }catch(Exception e){
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.updateUserPrefs(key, answer);
        }
    }
    
    protected static void saveLong(SqlPrefs sqlPrefs, String key, Map<String, String> smb, Long dflt){
        Long answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    // Long.valueOf accepts only whole numbers in long range, so a value like "1.5"
                    // or one past Long.MAX_VALUE falls back to dflt.
                    answer = Long.valueOf(val);
                }
            }
        }catch(Exception e){
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.updateUserPrefs(key, answer);
        }
    }
    
    protected static void saveFloat(SqlPrefs sqlPrefs, String key, Map<String, String> smb, Float dflt){
        Float answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    // Float.parseFloat also accepts forms like "NaN" or "1e3", which are stored as
                    // parsed.
                    answer = Float.parseFloat(val);
                }
            }
        }catch(Exception e){
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.updateUserPrefs(key, answer);
        }
    }
    
    protected static void saveBoolean(SqlPrefs sqlPrefs, String key, Map<String, String> smb, Boolean dflt){
        Boolean answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    // Boolean.parseBoolean never throws: any text other than "true" (in any case)
                    // becomes false rather than falling back to dflt.
                    answer = Boolean.parseBoolean(val);
                }
            }
        }catch(Exception e){
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.updateUserPrefs(key, answer);
        }
    }
    
    /**
     * Unlike the others, this writes the given value directly with no map lookup, and null removes
     * the key.
     */
    protected static void saveEnum(SqlPrefs sqlPrefs, String key, Enum<?> val){
        Enum<?> answer = val;
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.putEnum(key, answer);
        }
    }
    
    protected static void saveString(SqlPrefs sqlPrefs, String key, Map<String, String> smb, String dflt){
        String answer = dflt;
        try{
            if (smb.containsKey(key)) {
                String val = smb.get(key);
                if (val != null) {
                    // Any non-null string is stored unchanged, since no conversion can fail here.
                    answer = val; 
                }
            }
        }catch(Exception e){
            SLog.e(e);
        }
        if(answer==null){
            sqlPrefs.removeFromUserPrefs(key);
        }else{
            sqlPrefs.updateUserPrefs(key, answer);
        }
    }
}
