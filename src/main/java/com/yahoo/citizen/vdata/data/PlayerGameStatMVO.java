/*
 * Declares an empty value type that adds no fields or methods to BaseObject.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;

public class PlayerGameStatMVO extends BaseObject {

}
