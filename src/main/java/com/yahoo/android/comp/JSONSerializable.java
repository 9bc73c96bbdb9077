/*
 * Marker interface with no methods; implementing it adds no behavior by itself.
 */
package com.yahoo.android.comp;

public interface JSONSerializable {

}
