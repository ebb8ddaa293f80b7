/*
 * Truncates a float to a fixed number of decimal places, using a power of ten built by repeated
 * multiplication.
 */
package com.dalrario.util;

final public class DecimalUtils {
    public static float round(float value, int decimalPlace) {
        // Truncates toward zero. For example, round(3.147f, 2) scales to 314.7, casts to 314, then
        // divides to 3.14.
        return ((int) (value * power(10, decimalPlace))) / power(10, decimalPlace);
    }

    private static float power(float f, int n) {
        float p = 1;
        for (int i = 0; i < n; i++) {
            p = p * f;
        }
        return p;
    }
}
