package com.zaldedex.android.core.util;

/**
 * The core's JSON helpers: the common JSUtl under the name the core code imports.
 */
public abstract class JSUtl extends com.yahoo.citizen.common.JSUtl {
}
