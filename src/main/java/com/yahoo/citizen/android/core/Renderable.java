/*
 * Contract for objects that render themselves, with render allowed to throw any exception.
 */
package com.yahoo.citizen.android.core;

public interface Renderable {

	public void render() throws Exception;
	
}
