/*
 * Names one of two sides, left or right, with no further behavior.
 */
package com.yahoo.citizen.vdata;

public enum LeftRight {
	LEFT, RIGHT;
}
