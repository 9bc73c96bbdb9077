package com.yahoo.citizen.vdata.util;

import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.citizen.common.BaseFunctions;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.BasicPlayerInfo;
import com.yahoo.kiwi.base.Predicate;

@AppSingleton
public class FunctionsV extends BaseFunctions {
    /**
     * Boxed so that null means not probed yet. The first answer is cached for the life of this
     * instance, whichever thread computed it.
     */
    private Boolean hasLimitedStack;

    public boolean hasLimitedStack() {
        if (hasLimitedStack == null) {
            hasLimitedStack = hasLimitedStackInternal();
        }
        return hasLimitedStack;
    }

    /**
     * The last run of digits in an id, for example 20131020001 for "nfl.g.20131020001" and 12 for
     * "12"; null for null, an id without digits or a number too large for a long.
     */
    public static Long parseIdNumber(String id) {
        if (id == null) {
            return null;
        }
        int end = id.length();
        while (end > 0 && !Character.isDigit(id.charAt(end - 1))) {
            end--;
        }
        int start = end;
        while (start > 0 && Character.isDigit(id.charAt(start - 1))) {
            start--;
        }
        if (start == end) {
            return null;
        }
        try {
            return Long.valueOf(id.substring(start, end));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The period as a number: the game's period number when it has one, else 0 (not started or
     * unknown). Extra periods are numbered on from the regular ones in every sport.
     */
    public static int getPeriodAsNum(long sportId, Integer periodNum) {
        return periodNum == null ? 0 : periodNum;
    }

    /**
     * Seconds as "m:ss", for example 125 gives "2:05".
     */
    public static String timeRemainingString(short secondsLeft) {
        return timeRemainingString(Integer.valueOf(secondsLeft));
    }

    public static class PredicatePlayerCsnId implements Predicate<BasicPlayerInfo> {
        private final String playerCsnId;

        public PredicatePlayerCsnId(String playerCsnId) {
            this.playerCsnId = playerCsnId;
        }

        @Override
        public boolean apply(BasicPlayerInfo stat) {
            return StrUtl.equals(playerCsnId, stat.getPlayerCsnId());
        }
    }

    /**
     * Returns true only when the probe overflows the calling thread's stack. Any other error still
     * propagates to the caller.
     */
    private boolean hasLimitedStackInternal() {
        boolean result = false;
        try {
            recurse(0);
        }
        catch (StackOverflowError e) {
            // the stack could not hold the test recursion depth
            result = true;
        }

        return result;
    }

    // Probes the stack size by recursing to a fixed depth of 500
    private void recurse(final int depth) {
        // Depth runs from 0 and returns at 501, so the probe needs 502 nested frames above the
        // caller.
        if (depth > 500) {
            return;
        }

        recurse(depth + 1);
    }
}
