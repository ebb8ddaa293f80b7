/*
 * Builds PublishTask objects from requests and attaches upload sub-tasks that share the task's id
 * and title.
 */
package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.encode.EncodeTask;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.publish.upload.UploadTask;

final class PublishTaskFactory {
   /**
    * Replaces any existing upload sub-task in place and returns the same task.
    */
   static PublishTask attachUpload(PublishTask task, UploadRequest uploadRequest) {
      task.upload = new UploadTask(task.id, task.title, uploadRequest);
      return task;
   }

   /**
    * Sub-tasks are created only for the requests that are present, so either field may stay null.
    */
   static PublishTask createTask(PublishRequest request) {
      PublishTask task = new PublishTask(request);
      if (request.encodeRequest != null) {
         task.cover = new EncodeTask(task.id, task.title, request.encodeRequest);
      }

      if (request.uploadRequest != null) {
         task.upload = new UploadTask(task.id, task.title, request.uploadRequest);
      }

      return task;
   }
}
