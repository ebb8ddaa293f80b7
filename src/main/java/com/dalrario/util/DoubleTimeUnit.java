/*
 * Converts time amounts held as doubles between seven units, from nanoseconds to days. Each
 * constant overrides all eight conversion methods. convert(d, unit) reads d as a count of unit and
 * calls unit's toX method for the receiving constant, so MILLISECONDS.convert(2, SECONDS) calls
 * SECONDS.toMillis(2) and gives 2000. Every factor is a ratio of the shared nanoseconds-per-unit
 * constants C0 to C6. Conversions to smaller units multiply through scaleClamped, which pins
 * results to plus or minus Long.MAX_VALUE; conversions to larger units divide without clamping.
 */
package com.dalrario.util;

/**
 * 时间单位枚举的double实现
 */
public enum DoubleTimeUnit {
    /**
     * Every conversion from nanoseconds divides, so nothing here is clamped, and fractions are
     * kept: toMicros(1500) gives 1500 / 1e3 = 1.5.
     */
    NANOSECONDS {
        @Override
        public double convert(double doubleVal, DoubleTimeUnit timeUnit) {
            return timeUnit.toNanos(doubleVal);
        }

        @Override
        public double toNanos(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toMicros(double doubleVal) {
            return doubleVal / (C1 / C0);
        }

        @Override
        public double toMillis(double doubleVal) {
            return doubleVal / (C2 / C0);
        }

        @Override
        public double toSeconds(double doubleVal) {
            return doubleVal / (C3 / C0);
        }

        @Override
        public double toMinutes(double doubleVal) {
            return doubleVal / (C4 / C0);
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal / (C5 / C0);
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal / (C6 / C0);
        }
    },
    MICROSECONDS {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toMicros(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            // The range MAX / 1000 is the largest input whose product still fits, about 9.22e15.
            // An input of 1e16 microseconds exceeds it and returns MAX instead of 1e19.
            return scaleClamped(doubleVal, C1 / C0, MAX / (C1 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toMillis(double doubleVal) {
            return doubleVal / (C2 / C1);
        }

        @Override
        public double toSeconds(double doubleVal) {
            return doubleVal / (C3 / C1);
        }

        @Override
        public double toMinutes(double doubleVal) {
            return doubleVal / (C4 / C1);
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal / (C5 / C1);
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal / (C6 / C1);
        }
    },
    MILLISECONDS {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toMillis(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            // Uses the same clamp pattern as the other widening conversions: the scale is a ratio
            // of two nanosecond constants (C2 / C0 = 1e6), and the range is MAX divided by that
            // scale.
            return scaleClamped(doubleVal, C2 / C0, MAX / (C2 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return scaleClamped(doubleVal, C2 / C1, MAX / (C2 / C1));
        }

        @Override
        public double toMillis(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toSeconds(double doubleVal) {
            return doubleVal / (C3 / C2);
        }

        @Override
        public double toMinutes(double doubleVal) {
            return doubleVal / (C4 / C2);
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal / (C5 / C2);
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal / (C6 / C2);
        }
    },
    SECONDS {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toSeconds(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            // For seconds to nanoseconds the scale is 1e9 and the range is about 9.22e9 seconds.
            // An input of 1e10 returns MAX, and -1e10 returns -MAX.
            return scaleClamped(doubleVal, C3 / C0, MAX / (C3 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return scaleClamped(doubleVal, C3 / C1, MAX / (C3 / C1));
        }

        @Override
        public double toMillis(double doubleVal) {
            return scaleClamped(doubleVal, C3 / C2, MAX / (C3 / C2));
        }

        @Override
        public double toSeconds(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toMinutes(double doubleVal) {
            // C4 / C3 is 6e10 / 1e9 = 60, so 90 seconds become 1.5 minutes.
            return doubleVal / (C4 / C3);
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal / (C5 / C3);
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal / (C6 / C3);
        }
    },
    MINUTES {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toMinutes(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            return scaleClamped(doubleVal, C4 / C0, MAX / (C4 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return scaleClamped(doubleVal, C4 / C1, MAX / (C4 / C1));
        }

        @Override
        public double toMillis(double doubleVal) {
            return scaleClamped(doubleVal, C4 / C2, MAX / (C4 / C2));
        }

        @Override
        public double toSeconds(double doubleVal) {
            return scaleClamped(doubleVal, C4 / C3, MAX / (C4 / C3));
        }

        @Override
        public double toMinutes(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal / (C5 / C4);
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal / (C6 / C4);
        }
    },
    HOURS {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toHours(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            return scaleClamped(doubleVal, C5 / C0, MAX / (C5 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return scaleClamped(doubleVal, C5 / C1, MAX / (C5 / C1));
        }

        @Override
        public double toMillis(double doubleVal) {
            return scaleClamped(doubleVal, C5 / C2, MAX / (C5 / C2));
        }

        @Override
        public double toSeconds(double doubleVal) {
            return scaleClamped(doubleVal, C5 / C3, MAX / (C5 / C3));
        }

        @Override
        public double toMinutes(double doubleVal) {
            return scaleClamped(doubleVal, C5 / C4, MAX / (C5 / C4));
        }

        @Override
        public double toHours(double doubleVal) {
            return doubleVal;
        }

        @Override
        public double toDays(double doubleVal) {
            // C6 / C5 is 8.64e13 / 3.6e12 = 24, so 36 hours become 1.5 days.
            return doubleVal / (C6 / C5);
        }
    },
    DAYS {
        @Override
        public double convert(double d, DoubleTimeUnit timeUnit) {
            return timeUnit.toDays(d);
        }

        @Override
        public double toNanos(double doubleVal) {
            // The scale is C6 / C0 = 8.64e13 nanoseconds per day. Inputs above MAX / 8.64e13,
            // about 106,751.99 days, are pinned to MAX.
            return scaleClamped(doubleVal, C6 / C0, MAX / (C6 / C0));
        }

        @Override
        public double toMicros(double doubleVal) {
            return scaleClamped(doubleVal, C6 / C1, MAX / (C6 / C1));
        }

        @Override
        public double toMillis(double doubleVal) {
            return scaleClamped(doubleVal, C6 / C2, MAX / (C6 / C2));
        }

        @Override
        public double toSeconds(double doubleVal) {
            return scaleClamped(doubleVal, C6 / C3, MAX / (C6 / C3));
        }

        @Override
        public double toMinutes(double doubleVal) {
            return scaleClamped(doubleVal, C6 / C4, MAX / (C6 / C4));
        }

        @Override
        public double toHours(double doubleVal) {
            return scaleClamped(doubleVal, C6 / C5, MAX / (C6 / C5));
        }

        @Override
        public double toDays(double doubleVal) {
            return doubleVal;
        }
    };

    /**
     * The base bodies throw AbstractMethodError. Each of the seven constants overrides all eight
     * methods, so for every constant its own override runs instead.
     */
    public double convert(double doubleVal, DoubleTimeUnit timeUnit) {
        throw new AbstractMethodError();
    }

    public double toNanos(double doubleVal) {
        throw new AbstractMethodError();
    }

    public double toMicros(double doubleVal) {
        throw new AbstractMethodError();
    }

    public double toMillis(double doubleVal) {
        throw new AbstractMethodError();
    }

    public double toSeconds(double doubleVal) {
        throw new AbstractMethodError();
    }

    public double toMinutes(double doubleVal) {
        throw new AbstractMethodError();
    }

    public double toHours(double doubleVal) {
        throw new AbstractMethodError();
    }

    /**
     * Nanoseconds per day, 24 * 60 * 60 * 1e9 = 8.64e13, multiplied in long arithmetic and then
     * widened to double. The constants below follow the same pattern: C5 = 3.6e12 (hour), C4 =
     * 6e10 (minute), C3 = 1e9, C2 = 1e6, C1 = 1e3 and C0 = 1.
     */
    static final double C6 = (long) 24 * (long) 60 * (long) 60 * (long) 1000 * (long) 1000 * (long) 1e3;
    static final double C5 = (long) 60 * (long) 60 * (long) 1000 * (long) 1000 * (long) 1e3;
    static final double C4 = (long) 60 * (long) 1000 * (long) 1000 * (long) 1e3;
    static final double C3 = (long) 1000 * (long) 1000 * (long) 1e3;
    static final double C2 = (long) 1000 * (long) 1e3;
    static final double C1 = 1e3;
    static final double C0 = 1;
    /**
     * Long.MAX_VALUE widened to double, about 9.223e18. scaleClamped returns it, or its negation,
     * when a widening conversion would go past it.
     */
    static final double MAX = Long.MAX_VALUE;

    public double toDays(double doubleVal) {
        throw new AbstractMethodError();
    }

    /**
     * Returns MAX when value exceeds range, -MAX when value is below -range, and value * scaling
     * otherwise. Callers pass range = MAX / scaling, so the cutoff falls where the product would
     * pass MAX. Infinities are pinned to plus or minus MAX, while NaN fails both tests and comes
     * back as NaN.
     */
    static double scaleClamped(double value, double scaling, double range) {
        if (value > range)
            return MAX;
        else if (value < -range)
            return -MAX;
        else
            return value * scaling;
    }
}
