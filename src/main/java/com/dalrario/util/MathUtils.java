/*
 * Computes the greatest common divisor by Euclid's remainder loop; gcd(12, 18) goes through
 * remainders 6 and 0 and returns 6.
 */
package com.dalrario.util;

public final class MathUtils {
    /**
     * 最大公约数
     */
    public static int gcd(int a, int b) {
        if (a == 0) return b;
        if (b == 0) return a;
        if (a >= b) {
            if ((a %= b) == 0) return b;
        }
        do {
            final int t = b;
            b = a;
            a = t % b;
        } while (a != 0);
        return b;
    }
}
