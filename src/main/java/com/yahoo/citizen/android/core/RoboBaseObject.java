/*
 * BaseObject whose constructor injects its fields from the RoboGuice injector of the
 * CSApplicationBase instance, needing no Context.
 */
package com.yahoo.citizen.android.core;

import com.yahoo.citizen.common.BaseObject;

import roboguice.RoboGuice;

public class RoboBaseObject extends BaseObject {
    
    public RoboBaseObject() {
        RoboGuice.getOrCreateBaseApplicationInjector(CSApplicationBase.getInstance()).injectMembers(this);
    }
}
