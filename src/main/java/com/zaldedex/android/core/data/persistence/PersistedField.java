package com.zaldedex.android.core.data.persistence;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so the annotated fields can be read by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PersistedField {
	PersistUtil.SqliteType type() default PersistUtil.SqliteType.INVALID;
	
	
	boolean deprecated() default false;
	
	/**
	 * column name in database table
	 */
	String column() default "";
	
	/**
	 * Persisted sets this together with autoIncrement on its id column.
	 */
	boolean primaryKey() default false;
	
	/**
	 * @return whether or not the column should be auto-numbered
	 */
	boolean autoIncrement() default false;
	
	/**
	 * can the column be null ?
	 */
	boolean nullable() default true;	
	
	/**
	 * should the field be indexed by the database ?
	 */
	boolean index() default false;
	
	String coercer() default "";
	
	/**
	 * name of getter method
	 */
	String getter() default "";
	
	/**
	 * name of setter method
	 */
	String setter() default "";

}
