package com.yahoo.citizen.common;

/**
 * Base object
 */
public class BaseObject {

}
