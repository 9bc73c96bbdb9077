package com.yahoo.citizen.common.net;

/**
 * Thrown when a request only accepts cached data and no valid cached data exists.
 */
public class NoValidCachedDataException extends Exception {
}
