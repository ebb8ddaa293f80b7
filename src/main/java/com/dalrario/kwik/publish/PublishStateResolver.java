package com.dalrario.kwik.publish;

/**
 * Derives a publish task's state, error and progress from its encode and upload parts. Once the
 * upload has a state (other than 0) it speaks for the task; before that the encode does.
 */
final class PublishStateResolver {
  private PublishStateResolver() {
  }

  static int resolveState(PublishTask task) {
    if (task.upload != null && task.upload.status != 0) {
      return task.upload.status;
    }
    if (task.cover != null) {
      return task.cover.state;
    }
    return 0;
  }

  static Throwable resolveError(PublishTask task) {
    if (task.upload != null && task.upload.status != 0) {
      return task.upload.error;
    }
    return task.cover != null ? task.cover.error : null;
  }

  /**
   * A task with both parts spends the first half of its progress encoding and the second half
   * uploading; a task with one part reports that part's progress.
   */
  static float resolveProgress(PublishTask task) {
    boolean uploads = task.upload != null || task.params.uploadRequest != null;
    if (task.cover == null) {
      return task.upload != null ? task.upload.progress : 0;
    }
    if (!uploads) {
      return task.cover.progressRate;
    }
    float uploadProgress = task.upload != null && task.upload.status != 0 ? task.upload.progress : 0;
    return (task.cover.progressRate + uploadProgress) / 2;
  }
}
