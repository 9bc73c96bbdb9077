/*
 * Empty subclass of RoboBaseObject that adds no fields or behavior.
 */
package com.zaldedex.sportacular.base;

import com.yahoo.citizen.android.core.RoboBaseObject;

public class SportacularRoboBaseObject extends RoboBaseObject {

}
