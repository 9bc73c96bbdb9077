package com.yahoo.databot;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that may be applied to a class to indicate that its JSON descendants
 * should be embedded in SQLite as complete JSON strings (serialized JSON).  This
 * marks the corresponding SQL column as TEXT rather than expanding the generated
 * table with the subentity's non-transient, non-static and non-final member
 * fields.  Marking a type as being embeddable assumes that it is JSON-compatible,
 * meaning that it contains no tagged types.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EmbeddableJson {}
