/*
 * A key and value pair with getters only. The two-argument constructor sets both fields, the
 * no-argument one leaves both null, and toString shows both.
 */
package com.yahoo.citizen.vdata.data.v2;

import com.yahoo.citizen.common.BaseObject;

/**
 * One key and its value, as posted to the key store.
 */
public class KeyValueMVO extends BaseObject {
    private String key;
    private String value;

    public KeyValueMVO() {
        super();
    }

    public KeyValueMVO(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "KeyValueMVO [key=" + key + ", value=" + value + "]";
    }
}
