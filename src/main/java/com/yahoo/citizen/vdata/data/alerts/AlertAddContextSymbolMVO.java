/*
 * An alert-add request carrying a context symbol. It defines no equals or hashCode of its own, so
 * the parent's versions apply, and those compare only the matcher and event types.
 */
package com.yahoo.citizen.vdata.data.alerts;

public class AlertAddContextSymbolMVO extends AlertAddMVO {
	private String contextSymbol;

	public AlertAddContextSymbolMVO() {
		super();
	}

	public AlertAddContextSymbolMVO(String matcherType, String eventType, String contextSymbol) {
		super(matcherType, eventType);
		this.contextSymbol = contextSymbol;
	}

	public String getContextSymbol() {
		return contextSymbol;
	}
}
