/*
 * Abstract CoreActivity subtype that declares no members of its own.
 */
package com.yahoo.citizen.android.core;

public abstract class CoreSidebarActivity extends CoreActivity {

}
