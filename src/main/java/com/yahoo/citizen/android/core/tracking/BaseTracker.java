package com.yahoo.citizen.android.core.tracking;

import com.yahoo.citizen.common.BaseObject;

/**
 * Base class for the trackers
 */
public class BaseTracker extends BaseObject {}
