package com.yahoo.videoads.utils;

import java.util.Calendar;

public class ScrubUtil {
    public static Object checkIfSessionTimeExpired(Object p0, Calendar p1, Integer p2) {
        return null;
    }
}
