package com.zaldedex.sportacular.data;

/**
 * Implemented by any stats sub game to handle a consistent data representation
 *
 */
public interface HasStats
{
	/**
	 * Every value comes back as a string, whatever its underlying type.
	 */
	String [] getValues();
}
