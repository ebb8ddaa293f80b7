/*
 * Exposes one static native method, kept from code shrinking by @Keep.
 */
package com.kwai;

import androidx.annotation.Keep;

/**
 * Cpu Memory Profiler
 */
@Keep
public class CpuMemoryProfiler {

    public static native void _testAny();
}
