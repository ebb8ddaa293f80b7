/*
 * Runs one EditorExportTask at a time and keeps waiting tasks in a list ordered from highest to
 * lowest priority. A submitted task starts at once if nothing is running, and takes over if its
 * priority is strictly higher than the running task's, which is suspended and queued. Otherwise it
 * waits. Calls to pause and resume nest through a counter, and while any pause is open, tasks with
 * priority below 1 are held back. Each started task gets a wrapping listener that frees the slot
 * when the task ends and starts the head of the queue.
 */
package com.dalrario.kwik.export;

import com.dalrario.util.CollectionUtils;
import com.kwai.video.editorsdk2.EncodedSegmentInfo;
import com.kwai.video.editorsdk2.ExportEventListener;
import com.kwai.video.editorsdk2.ExportEventListenerV2;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑导出任务调度器
 */
public final class ExportTaskScheduler {
    private static final Object lock = new Object();
    /**
     * Number of open pause calls; each resume lowers it, and tasks are held back while it is above
     * zero.
     */
    private static       int    depth;

    /**
     * The running task, or null when none runs; start sets it, while pause and startNext clear it.
     */
    static              EditorExportTask current;
    /**
     * Kept in descending priority, so index 0 is always the next candidate.
     */
    private static final List<EditorExportTask> queue = new ArrayList<>();

    public static void pause() {
        synchronized (lock) {
            depth++;
            // The running task yields only if its priority is below 1: priority 0 is suspended and
            // queued, priority 1 keeps running.
            if (shouldPreempt(current)) {
                current.suspend();
                insertBehind(current);
                current = null;
            }
        }
    }

    public static void resume() {
        synchronized (lock) {
            depth--;

            if (current != null) {
                return;
            }

            if (!CollectionUtils.isEmpty(queue)) {
                EditorExportTask toRun = queue.get(0);
                // The queue is in descending priority, so a held-back head means every queued task
                // is held back, and nothing starts until depth falls to zero.
                if (shouldPreempt(toRun)) {
                    return;
                }

                queue.remove(toRun);
                start(toRun);
            }
        }
    }

    // While paused, tasks with priority below 1 must wait in the queue.
    private static boolean shouldPreempt(EditorExportTask next) {
        return depth > 0 && next != null && next.getPriority() < 1;
    }

    static void submit(EditorExportTask task) {
        synchronized (lock) {

            if (shouldPreempt(task)) {
                insertAhead(task);
                return;
            }

            if (current != null) {
                // Only a strictly higher priority preempts; with priorities 1 and 1, the new task
                // waits.
                if (current.getPriority() < task.getPriority()) {
                    current.suspend();
                    insertBehind(current);
                    start(task);
                } else {
                    insertAhead(task);
                }
            } else {
                start(task);
            }
        }
    }

    private static void start(EditorExportTask task) {
        synchronized (lock) {
            // A resumed task already carries the wrapper, so this check stops it from being
            // wrapped twice.
            if (!(task.getListener() instanceof SchedulingListener)) {
                SchedulingListener listener = new SchedulingListener(task.getListener());
                listener.owner = task;
                task.setExportEventListener(listener);
            }
            task.runOrResume();
            current = task;
        }
    }


    /**
     * Inserts before the first queued task of equal or lower priority, so a suspended task returns
     * ahead of tasks with the same priority: inserting 1 into [2,1,0] gives [2,1*,1,0].
     */
    private static void insertBehind(EditorExportTask next) {
        for (int i = 0; i < queue.size(); i++) {
            if (next.getPriority() >= queue.get(i).getPriority()) {
                queue.add(i, next);
                return;
            }
        }
        queue.add(queue.size(), next);
    }

    /**
     * Inserts before the first strictly lower priority, after any equal ones, so submission order
     * holds among equals: inserting 1 into [2,1,0] gives [2,1,1*,0].
     */
    private static void insertAhead(EditorExportTask next) {
        for (int i = 0; i < queue.size(); i++) {
            if (next.getPriority() > queue.get(i).getPriority()) {
                queue.add(i, next);
                return;
            }
        }
        queue.add(queue.size(), next);
    }

    /**
     * Forwards events to the original listener. On finish, error or cancel of the running task it
     * frees the slot and starts the next queued task; a cancelled queued task leaves the queue.
     */
    private static final class SchedulingListener implements ExportEventListenerV2 {
        private final ExportEventListener delegate;
        private EditorExportTask owner;

        private SchedulingListener(ExportEventListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onSegmentEncoded(ExportTask task, EncodedSegmentInfo encodedSegmentInfo) {
            if (delegate != null) {
                if (delegate instanceof ExportEventListenerV2) {
                    ((ExportEventListenerV2) delegate).onSegmentEncoded(task, encodedSegmentInfo);
                }
            }
        }

        @Override
        public void onFinished(ExportTask task, EditorSdk2.RenderRange[] renderRanges) {
            if (delegate != null) {
                delegate.onFinished(task, renderRanges);
            }

            startNext();
        }

        @Override
        public void onProgress(ExportTask task, double progress) {
            if (delegate != null) {
                delegate.onProgress(task, progress);
            }
        }

        @Override
        public void onError(ExportTask task) {
            if (delegate != null) {
                delegate.onError(task);
            }

            startNext();
        }

        @Override
        public void onCancelled(ExportTask task) {
            if (delegate != null) {
                delegate.onCancelled(task);
            }

            startNext();
        }

        private void startNext() {
            synchronized (lock) {
                // A task that ends while it is not running, for example one cancelled while
                // queued, is only removed from the queue, and the running task keeps the slot.
                if (owner != current) {
                    queue.remove(owner);
                    return;
                }
                current = null;

                if (!CollectionUtils.isEmpty(queue)) {
                    EditorExportTask next = queue.get(0);
                    if (shouldPreempt(next)) {
                        return;
                    }

                    queue.remove(next);
                    start(next);
                }
            }
        }
    }
}
