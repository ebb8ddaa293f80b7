package com.dalrario.util;

/**
 * A generic class for holding typed reference to value. Sometimes we may need to calculate
 * different value from a value even if the value itself is immutable.
 */
public final class Ref<T> {
    /**
     * Mutable, unsynchronized, and null until assigned.
     */
    public T value;
}
