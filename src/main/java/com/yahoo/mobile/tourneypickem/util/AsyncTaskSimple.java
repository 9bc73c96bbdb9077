package com.yahoo.mobile.tourneypickem.util;

import com.yahoo.citizen.android.core.util.AsyncTaskSafe;

/**
 * For when <Void> is good enough
 */
public abstract class AsyncTaskSimple extends AsyncTaskSafe<Void> {
}
