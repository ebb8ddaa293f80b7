/*
 * Callback for reporting a task description with its thread name.
 */
package com.kwai.chat.sdk.executor;

public interface TaskReporter {

    void report(String taskDescription, String threadName);
}
