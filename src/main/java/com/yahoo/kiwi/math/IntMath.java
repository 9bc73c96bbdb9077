package com.yahoo.kiwi.math;

import com.yahoo.kiwi.base.Preconditions;

import java.math.RoundingMode;

public class IntMath {
    /**
     * Returns {@code true} if {@code x} represents a power of two.
     *
     * <p>This differs from {@code Integer.bitCount(x) == 1}, because
     * {@code Integer.bitCount(Integer.MIN_VALUE) == 1}, but {@link Integer#MIN_VALUE} is not a power
     * of two.
     */
    public static boolean isPowerOfTwo(int x) {
        // x > 0 excludes 0 and MIN_VALUE, for which x & (x - 1) is also 0; for 8, 8 & 7 is 0.
        return (x & (x - 1)) == 0 & x > 0;
    }

    /**
     * Returns {@code p / q}, rounding according to the given rounding mode specified by the {@code
     * mode} parameter. {@code q} must be nonzero.
     *
     * @throws ArithmeticException if {@code q} is zero, or if {@code mode} is
     *                             {@link RoundingMode#UNNECESSARY} and {@code q} does not divide {@code p}
     */
    public static int divide(int p, int q, RoundingMode mode) {
        // The mode is checked up front, so a null mode fails even when the division is exact.
        Preconditions.checkNotNull(mode);
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div; // equal to p % q

        // Exact quotients return before the mode is consulted, so UNNECESSARY only throws when
        // there is a remainder.
        if (rem == 0) {
            return div;
        }

        /*
         * Normal Java division rounds towards 0, consistently with RoundingMode.DOWN. We just have to
         * deal with the cases where rounding towards 0 is wrong, which typically depends on the sign of
         * p / q.
         *
         * signum is 1 if p and q are both nonnegative or both negative, and -1 otherwise.
         */
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                if (rem != 0) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
            // fall through
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                // subtracting two nonnegative ints can't overflow
                // cmpRemToHalfDivisor has the same sign as compare(abs(rem), abs(q) / 2).
                if (cmpRemToHalfDivisor == 0) { // exactly on the half mark
                    // For 7 / 2: div 3, absRem 1, compare value 1 - (2 - 1) = 0, the half mark;
                    // HALF_EVEN gives 4 because 3 is odd, HALF_DOWN keeps 3.
                    increment = (mode == RoundingMode.HALF_UP
                            | (mode == RoundingMode.HALF_EVEN & (div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0; // closer to the UP value
                }
                break;
            default:
                throw new AssertionError();
        }
        // Rounding away from zero moves by signum: -7 / 2 gives div -3, rem -1, signum -1, so
        // FLOOR returns -4.
        return increment ? div + signum : div;
    }

    /**
     * Returns the base-{@code 2} logarithm of {@code x}, rounded according to the specified rounding
     * mode.
     *
     * @throws IllegalArgumentException if {@code x <= 0}
     * @throws ArithmeticException if {@code mode} is {@link RoundingMode#UNNECESSARY} and {@code x}
     *                             is not a power of two
     */
    @SuppressWarnings("fallthrough")
    public static int log2(int x, RoundingMode mode) {
        if (x <= 0) {
            throw new IllegalArgumentException(" (" + x + ") must be > 0");
        }
        switch (mode) {
            case UNNECESSARY:
                if (!isPowerOfTwo(x)) {
                    throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
                }
            // fall through
            case DOWN:
            case FLOOR:
                // Index of the highest set bit: x = 10 has 28 leading zeros, giving 3.
                return (Integer.SIZE - 1) - Integer.numberOfLeadingZeros(x);

            case UP:
            case CEILING:
                // Using x - 1 keeps exact powers from rounding up: 8 gives 3, 9 and 10 give 4, and
                // 1 gives 0.
                return Integer.SIZE - Integer.numberOfLeadingZeros(x - 1);

            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // Since sqrt(2) is irrational, log2(x) - logFloor cannot be exactly 0.5
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                // 0xB504F333 is sqrt(2) * 2^31 as an unsigned int; shifted, it is the threshold
                // above which log2(x) rounds up to logFloor + 1
                int cmp = 0xB504F333 >>> leadingZeros;
                int logFloor = 31 - leadingZeros;
                // For x = 11 cmp is 11, which is not less than x, so the result is 3; x = 12
                // exceeds it and yields 4.
                return logFloor + lessThanBranchFree(cmp, x);
            default:
                throw new AssertionError();
        }
    }

    static int lessThanBranchFree(int x, int y) {
        // Returns 1 when x < y by reading the sign bit of x - y. This holds only while the
        // subtraction does not overflow, which is true for the nonnegative values log2 passes.
        return ~~(x - y) >>> (Integer.SIZE - 1);
    }
}
