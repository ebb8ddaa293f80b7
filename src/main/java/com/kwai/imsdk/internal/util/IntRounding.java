package com.kwai.imsdk.internal.util;

import java.math.RoundingMode;

public class IntRounding {
    /**
     * Returns p / q rounded according to the given rounding mode (CEILING if {@code mode} is null).
     *
     * @throws ArithmeticException if {@code q} is zero, or if {@code mode} is
     *                             {@link RoundingMode#UNNECESSARY} and {@code p} is not a multiple of {@code q}
     */
    public static int divideRounded(int p, int q, RoundingMode mode) {
        if (mode == null) {
            mode = RoundingMode.CEILING;
        }
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - q * div;

        if (rem == 0) {
            return div;
        }
        // Gives 1 when p and q share a sign and -1 otherwise: the shift yields 0 or -1, and OR
        // with 1 turns that into 1 or -1.
        int signum = 1 | ((p ^ q) >> (Integer.SIZE - 1));
        boolean increment;
        switch (mode) {
            case UNNECESSARY:
                // rem is nonzero here, so this always throws, and the fall-through to DOWN is
                // never reached.
                checkUnnecessary(rem == 0);
            case DOWN:
                increment = false;
                break;
            case UP:
                increment = true;
                break;
            case CEILING:
                // For -7/2, div=-3, rem=-1 and signum=-1: CEILING keeps -3, while FLOOR gives -4.
                increment = signum > 0;
                break;
            case FLOOR:
                increment = signum < 0;
                break;
            case HALF_EVEN:
            case HALF_DOWN:
            case HALF_UP:
                int absRem = Math.abs(rem);
                // This is the sign of 2|rem| - |q|, computed without overflow. For 7/2 it is 0, a
                // tie: HALF_UP and HALF_EVEN give 4, HALF_DOWN gives 3.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                if (cmpRemToHalfDivisor == 0) {
                    increment = (mode == RoundingMode.HALF_UP)
                            | ((mode == RoundingMode.HALF_EVEN) & ((div & 1) != 0));
                } else {
                    increment = cmpRemToHalfDivisor > 0;
                }
                break;
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    static void checkUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
