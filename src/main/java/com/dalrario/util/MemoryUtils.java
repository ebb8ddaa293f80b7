/*
 * Estimates how many more bytes the JVM heap can take: the maximum heap size minus the bytes
 * currently in use.
 */
package com.dalrario.util;

public class MemoryUtils {
    /**
     * @return 可用内存
     */
    public static long getAvailableMemory(){
        final Runtime mRt = Runtime.getRuntime();
        long usageMemory = mRt.totalMemory() - mRt.freeMemory();
        return mRt.maxMemory() - usageMemory;
    }
}
