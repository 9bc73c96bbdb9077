package com.yahoo.android.yconfig.internal.featureconfig.metatags;

import java.util.Map;

/**
 * A meta tag of a feature configuration: an object whose keys are conditions on a value of the
 * device (e.g. its locale) and whose values apply when the condition holds. "default" applies
 * when none does.
 */
public abstract class MetaTag {

    public static final String DEFAULT_KEY = "default";

    /** @return whether the condition key holds for this device. */
    protected abstract boolean matches(String condition);

    /** @return the value of the first matching condition, else the default, else null. */
    public Object resolve(Object rawValue) {
        if (!(rawValue instanceof Map)) {
            return rawValue;
        }
        Map<?, ?> conditions = (Map<?, ?>) rawValue;
        for (Map.Entry<?, ?> entry : conditions.entrySet()) {
            String condition = String.valueOf(entry.getKey());
            if (!DEFAULT_KEY.equals(condition) && matches(condition)) {
                return entry.getValue();
            }
        }
        return conditions.get(DEFAULT_KEY);
    }
}
