/*
 * Hook that takes a Config and the property about to be accessed.
 */
package com.yahoo.android.yconfig.internal;

import com.yahoo.android.yconfig.Config;

public interface ExperimentActivator {
    boolean beforeConfigAccess(Config c, PropertyKey property);
}
