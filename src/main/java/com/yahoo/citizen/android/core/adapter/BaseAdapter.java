package com.yahoo.citizen.android.core.adapter;

/**
 * Sets up a basic space for adapters.
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {
}
