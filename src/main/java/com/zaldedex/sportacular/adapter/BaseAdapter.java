/*
 * Gives adapters a per-class logger, created on the first log() call and held in a transient
 * field.
 */
package com.zaldedex.sportacular.adapter;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.IBaseLogger;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {

	private transient IBaseLogger logger = null;

	public IBaseLogger log() {
		if (logger == null) {
			logger = BaseLogger.getInstance(getClass());
		}
		return logger;
	}

}
