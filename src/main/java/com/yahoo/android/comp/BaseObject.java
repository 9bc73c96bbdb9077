package com.yahoo.android.comp;

/**
 * Common base class for the comp framework objects.
 */
class BaseObject
{
}
