/*
 * Names the query parameter keys that processors put into request maps, plus default language and
 * region values.
 */
package com.yahoo.doubleplay.io.processor;

/**
 * Holds request parameter keys.
 */
public interface RequestParamKeys {

    String CATEGORY = "category";
    String UUID = "uuid";
    String ALL_CONTENT = "all_content";
    String DEVICE_OS = "device_os";
    String LANG = "lang";
    String REGION = "region";
    String DEFAULT_LANG = "en-US";
    String DEFAULT_REGION = "US";
    String ENTITY = "entity";
}
