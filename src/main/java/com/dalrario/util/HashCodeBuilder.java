package com.dalrario.util;

/**
 * hash code builder
 */
public final class HashCodeBuilder {
    private final int multiplier;

    private int total;

    /**
     * Constructor for HashCodeBuilder.
     */
    HashCodeBuilder() {
        // Each append computes total = total * 37 + element hash, so order matters. Example:
        // create().append(5).toHashCode() is 17 * 37 + 5 = 634. Int overflow wraps silently.
        multiplier = 37;
        total = 17;
    }


    /**
     * The constructor is package-private, so code outside the package starts here.
     */
    public static HashCodeBuilder create() {
        return new HashCodeBuilder();
    }

    /**
     * <p>
     * Append a {@code boolean} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code boolean}
     * @return this
     */
    public HashCodeBuilder append(boolean value) {
        // Here true adds 0 and false adds 1.
        total = total * multiplier + (value ? 0 : 1);
        return this;
    }

    /**
     * <p>
     * Append a {@code boolean} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code boolean} array
     * @return this
     */
    public HashCodeBuilder append(boolean[] values) {
        // A null array only multiplies by 37, while an empty array leaves total unchanged, so the
        // two hash differently. A null also gives the same result as one zero-valued element.
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code byte} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code byte}
     * @return this
     */
    public HashCodeBuilder append(byte value) {
        total = total * multiplier + value;
        return this;
    }

    /**
     * <p>
     * Append a {@code byte} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code byte} array
     * @return this
     */
    public HashCodeBuilder append(byte[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code char} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code char}
     * @return this
     */
    public HashCodeBuilder append(char value) {
        total = total * multiplier + value;
        return this;
    }

    /**
     * <p>
     * Append a {@code char} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code char} array
     * @return this
     */
    public HashCodeBuilder append(char[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code double} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code double}
     * @return this
     */
    public HashCodeBuilder append(double value) {
        // Hashing uses the bit pattern, so all NaNs hash alike and 0.0 differs from -0.0.
        return append(Double.doubleToLongBits(value));
    }

    /**
     * <p>
     * Append a {@code double} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code double} array
     * @return this
     */
    public HashCodeBuilder append(double[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code float} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code float}
     * @return this
     */
    public HashCodeBuilder append(float value) {
        // Uses the int bit pattern, so all NaNs hash alike and 0.0f differs from -0.0f.
        total = total * multiplier + Float.floatToIntBits(value);
        return this;
    }

    /**
     * <p>
     * Append a {@code float} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code float} array
     * @return this
     */
    public HashCodeBuilder append(float[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code int} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code int}
     * @return this
     */
    public HashCodeBuilder append(int value) {
        total = total * multiplier + value;
        return this;
    }

    /**
     * <p>
     * Append a {@code int} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code int} array
     * @return this
     */
    public HashCodeBuilder append(int[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code long} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code long}
     * @return this
     */
    public HashCodeBuilder append(long value) {
        // Folds the high 32 bits into the low ones with a signed shift. Replacing this with
        // Long.hashCode would change results for negative values.
        total = total * multiplier + (int) (value ^ (value >> 32));
        return this;
    }

    /**
     * <p>
     * Append a {@code long} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code long} array
     * @return this
     */
    public HashCodeBuilder append(long[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append an {@code Object} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code Object}
     * @return this
     */
    public HashCodeBuilder append(Object value) {
        if (value == null) {
            total *= multiplier;
        } else if (value.getClass().isArray()) {
            if (value instanceof long[]) {
                append((long[]) value);
            } else if (value instanceof int[]) {
                append((int[]) value);
            } else if (value instanceof short[]) {
                append((short[]) value);
            } else if (value instanceof char[]) {
                append((char[]) value);
            } else if (value instanceof byte[]) {
                append((byte[]) value);
            } else if (value instanceof double[]) {
                append((double[]) value);
            } else if (value instanceof float[]) {
                append((float[]) value);
            } else if (value instanceof boolean[]) {
                append((boolean[]) value);
            } else {
                append((Object[]) value);
            }
        } else {
            total = total * multiplier + value.hashCode();
        }

        return this;
    }

    /**
     * <p>
     * Append a {@code Object} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code Object} array
     * @return this
     */
    public HashCodeBuilder append(Object[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }

    /**
     * <p>
     * Append a {@code short} value to this {code HashCodeBuilder}.
     * </p>
     *
     * @param value a {@code short}
     * @return this
     */
    public HashCodeBuilder append(short value) {
        total = total * multiplier + value;
        return this;
    }

    /**
     * <p>
     * Append a {@code short} array to this {code HashCodeBuilder}.
     * </p>
     *
     * @param values a {@code short} array
     * @return this
     */
    public HashCodeBuilder append(short[] values) {
        if (values == null) {
            total *= multiplier;
        } else {
            for (int i = 0; i < values.length; i++) {
                append(values[i]);
            }
        }
        return this;
    }


    /**
     * Returns the running total without resetting it, so later appends keep building on the same
     * value.
     */
    public int toHashCode() {
        return total;
    }
}
