package com.yahoo.citizen.android.core.web2;

/* Exception thrown when cache only and there is no valid data */
public class NoValidCachedDataException extends Exception {
}
