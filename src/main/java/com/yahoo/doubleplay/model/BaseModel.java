package com.yahoo.doubleplay.model;

/**
 * Marker interface with no members.
 */
public interface BaseModel {
}
