package com.kwai.logger.internal;

import com.kwai.logger.model.ObiwanConfig;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

/**
 * Runs the server's upload tasks one at a time, in the order they came; a task already queued or
 * done is not run again.
 */
public final class TaskScheduler {

    public interface TaskHandler {
        void handle(ObiwanConfig.Task task);
    }

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final Queue<ObiwanConfig.Task> pending = new ArrayDeque<>();
    private final Set<String> seen = new HashSet<>();
    private TaskHandler taskHandler;
    private boolean running;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void setTaskHandler(TaskHandler taskHandler) {
        synchronized (this) {
            this.taskHandler = taskHandler;
        }
        runNext();
    }

    public void schedule(List<ObiwanConfig.Task> tasks) {
        if (tasks == null) {
            return;
        }
        synchronized (this) {
            for (ObiwanConfig.Task task : tasks) {
                if (task != null && task.taskId != null && seen.add(task.taskId)) {
                    pending.add(task);
                }
            }
        }
        runNext();
    }

    public synchronized void beginTask() {
        running = true;
    }

    public void endTask() {
        synchronized (this) {
            running = false;
        }
        runNext();
    }

    private void runNext() {
        ObiwanConfig.Task task;
        TaskHandler handler;
        synchronized (this) {
            if (running || taskHandler == null || pending.isEmpty()) {
                return;
            }
            task = pending.poll();
            handler = taskHandler;
            running = true;
        }
        handler.handle(task);
    }
}
