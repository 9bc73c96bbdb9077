/*
 * Subclass of BaseObject that adds no members of its own.
 */
package com.zaldedex.sportacular.base;

import com.yahoo.citizen.common.BaseObject;

public class SportacularBaseObject extends BaseObject {

}
