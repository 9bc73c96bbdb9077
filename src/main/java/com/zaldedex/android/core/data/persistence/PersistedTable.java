/*
 * Annotation kept at runtime that names a class's database table; the name is required because it
 * has no default.
 */
package com.zaldedex.android.core.data.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PersistedTable {
	String tableName();
}
