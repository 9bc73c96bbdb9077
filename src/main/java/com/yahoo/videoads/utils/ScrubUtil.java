package com.yahoo.videoads.utils;

import java.util.Calendar;

public class ScrubUtil {
    public static boolean checkIfSessionTimeExpired(Object p0, Calendar p1, Integer p2) {
        return false;
    }
}
