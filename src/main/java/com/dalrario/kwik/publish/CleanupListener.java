/*
 * Forwards three publish-task lifecycle callbacks to ResourceCleaner, each as its own bit flag (1,
 * 2 or 4), so that only resources tagged for that moment are deleted.
 */
package com.dalrario.kwik.publish;

public final class CleanupListener implements PublishManager.PublishTaskListener {
    private final ResourceCleaner manager;

    public CleanupListener(ResourceCleaner manager) {
        this.manager = manager;
    }

    @Override
    public void onUploadPending(PublishTask task) {
        manager.dispatchResource(task.id, 1);
    }

    @Override
    public void onTaskCompleted(PublishTask task) {
        manager.dispatchResource(task.id, 2);
    }

    @Override
    public void onTaskClosed(PublishTask task) {
        manager.dispatchResource(task.id, 4);
    }
}
