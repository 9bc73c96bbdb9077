/*
 * Checks varargs for a null object or a String that StrUtl.isEmpty flags, returning false on the
 * first one and true when none is found or no arguments are given.
 */
package com.yahoo.citizen.common;

public abstract class Assert {

    public static boolean notEmpty(Object... objs) {
        boolean ok = true;
        for (Object o : objs) {
            boolean goodThis = (o instanceof String) ? StrUtl.isEmpty((String) o) : o == null;
            if (goodThis) {
                ok = false;
                break;
            } else {
                ok = true;
            }
        }
        return ok;
    }

}
