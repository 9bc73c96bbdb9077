/*
 * Maps a class to the PersistenceMetadata describing its persistence.
 */
package com.yahoo.databot;

interface ReflectionStrategy {

	PersistenceMetadata processClass(Class<?> clazz);
}
