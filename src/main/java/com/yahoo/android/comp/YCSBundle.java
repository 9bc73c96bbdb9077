/*
 * Declares a type with no members of its own; its behavior comes only from BaseObject and
 * JSONSerializable.
 */
package com.yahoo.android.comp;

public class YCSBundle extends BaseObject implements JSONSerializable
{

}
