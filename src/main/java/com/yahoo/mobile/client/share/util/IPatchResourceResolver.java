/*
 * Declares one method that maps an int id to another int.
 */
package com.yahoo.mobile.client.share.util;

public interface IPatchResourceResolver {
    int getPatchDependentResourceId(int id);
}
