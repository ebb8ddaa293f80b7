/*
 * Holds one task's description, worker thread name, description build time in milliseconds, and a
 * start time taken at construction.
 */
package com.kwai.chat.sdk.executor;

public class TaskInfo {
    final String taskDescription;
    final String threadName;
    final long costMillis;
    final long startTime;

    TaskInfo(String taskDescription, String threadName, long costMillis) {
        this.taskDescription = taskDescription;
        this.threadName = threadName;
        this.costMillis = costMillis;
        this.startTime = System.currentTimeMillis();
    }
}
