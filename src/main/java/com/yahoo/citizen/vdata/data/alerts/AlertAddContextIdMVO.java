/*
 * An alert-add request that also carries a context id. Equality and hashing are extended so that
 * the id counts alongside the parent's two fields.
 */
package com.yahoo.citizen.vdata.data.alerts;

public class AlertAddContextIdMVO extends AlertAddMVO {
	private String contextId;

	public AlertAddContextIdMVO() {
		super();
	}

	public AlertAddContextIdMVO(String matcherType, String eventType, String contextId) {
		super(matcherType, eventType);
		this.contextId = contextId;
	}

    public String getContextId() {
		return contextId;
	}

	
	@Override
    public String toString() {
	    return "AlertAddContextIdMVO [contextId=" + contextId + ", getMatcherType()=" + getMatcherType() + ", getEventType()=" + getEventType() + "]";
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		// Starts from the parent's hash so that the matcher and event types still count, then
		// folds in contextId with the same multiplier 31, with null giving 0.
		int result = super.hashCode();
		result = prime * result + ((contextId == null) ? 0 : contextId.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		// The parent check already returns false for null and for a different runtime class, so
		// the cast below cannot fail.
		if (!super.equals(obj))
			return false;
		if (getClass() != obj.getClass())
			return false;
		AlertAddContextIdMVO other = (AlertAddContextIdMVO) obj;
		if (contextId == null) {
			if (other.contextId != null)
				return false;
		} else if (!contextId.equals(other.contextId))
			return false;
		return true;
	}
}
