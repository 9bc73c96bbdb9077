package com.yahoo.citizen.android.core.data.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation should be wrapping objects that extend Persisted. Extending
 * from Persisted means you get an id.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface PersistedTable {
    // Required; an empty value falls back to the class's simple name.
    String tableName();
}
