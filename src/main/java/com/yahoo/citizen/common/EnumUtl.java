/*
 * Reports whether an enum value equals any listed candidate; a null value or an empty candidate
 * list gives false.
 */
package com.yahoo.citizen.common;

public class EnumUtl {
    public static boolean contains(Enum<?> theEnum, Enum... skips) {
        boolean out = false;

        if (theEnum != null) {
            final int len = skips.length;
            for (int x = 0; x < len; x++) {
                if (theEnum.equals(skips[x])) {
                    out = true;
                    break;
                }
            }
        }

        return out;
    }
}
