/*
 * Abstract base that gives subclasses indexed read access to a list of status messages and leaves
 * sync for them to implement.
 */
package com.zaldedex.android.core.data;

import com.zaldedex.android.core.BaseObject;

import java.util.List;

public abstract class StatusMessageProcessor extends BaseObject {
	
	/**
	 * Stored as given; get and size read this list directly, so a null list fails on first use.
	 */
	private List<StatusMessage> messages;
	
	public StatusMessageProcessor(List<StatusMessage> messages) {
		super();
		this.messages = messages;
	}

	protected StatusMessage get(int idx) {
		return messages.get(idx);
	}
	
	protected int size() {
		return messages.size();
	}
	
	public abstract void sync();
	
}
