/*
 * Two scores contexts, each carrying the lowercase key returned by getKey.
 */
package com.zaldedex.sportacular.data;

public enum ScoresContextType {
	DATE("date"),
	WEEK("week");
	
	private String key;
	
	private ScoresContextType(String key) {
		this.key = key;
	}
	
	public String getKey() {
		return key;
	}	
}
