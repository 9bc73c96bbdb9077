package com.yahoo.android.yconfig.internal.featureconfig;

/**
 * Callers must use the return value; the argument may be returned unchanged.
 */
public interface ConfigProcessor {
     /**
      * This function evaluates any metatags associated with the input JSON object & returns the
      * correct result value.
      * @Param rootKeyName The feature package name associated with the JSON object.
      * @Param configObject The input JSON object.
      * @return The result value.
     */
     public Object processConfigObject(String rootKeyName, final Object configObject);
}
