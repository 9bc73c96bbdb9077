package com.yahoo.android.yconfig.internal.utils;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SharedPreferencesCompat {
    /**
     * Resolved once at class load; null when Editor has no apply() method.
     */
    private static final Method sApplyMethod = findApplyMethod();

    private static Method findApplyMethod() {
        try {
            return SharedPreferences.Editor.class.getMethod("apply");
        } catch (NoSuchMethodException unused) {
        }
        return null;
    }

    /**
     * If the Android platform supports <code>apply()</code> 
     * method in the preference Editors class, then use that -- executed in background
     * operation. Otherwise, call the <code>commit()</code> method.
     * 
     * @param editor - the preference Editor object
     */
    public static void apply(SharedPreferences.Editor editor) {
        // If the reflective call fails, the code falls through to commit(), so the write is still
        // attempted.
        if (sApplyMethod != null) {
            try {
                sApplyMethod.invoke(editor);
                return;
            } catch (InvocationTargetException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            }
        }
        // runs synchronously on the calling thread
        editor.commit();
    }
}
