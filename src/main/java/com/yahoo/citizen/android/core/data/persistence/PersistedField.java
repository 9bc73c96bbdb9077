/*
 * PersistUtil reads this runtime annotation to turn a field into a table column; an empty column,
 * getter or setter falls back to the field name or a derived get/is/set name.
 */
package com.yahoo.citizen.android.core.data.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as persisted
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD })
public @interface PersistedField {
    boolean autoIncrement() default false;

    String coercer() default "";

    String column() default "";

    // Deprecated fields stay in the CREATE TABLE schema but are skipped by the restore and write
    // code.
    boolean deprecated() default false;

    String getter() default "";

    boolean index() default false;

    boolean nullable() default true;

    boolean primaryKey() default false;

    String setter() default "";

    PersistUtil.SqliteType type() default PersistUtil.SqliteType.INVALID;
}
