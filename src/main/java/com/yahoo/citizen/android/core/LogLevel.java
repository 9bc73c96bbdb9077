package com.yahoo.citizen.android.core;

/**
 * Severity of a log line sent through AndroidLogger.rLog, lowest first.
 */
public enum LogLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR;
}
