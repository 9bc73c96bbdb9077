package com.yahoo.citizen.android.core.util;

/**
 * For when <Void> is good enough
 */
abstract public class AsyncTaskSimple<T> extends AsyncTaskSafe<T> {
}
