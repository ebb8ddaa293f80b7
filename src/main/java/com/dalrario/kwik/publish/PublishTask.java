/*
 * Holds one publish job: the request it came from, its optional encode and upload sub-tasks, and
 * mutable state, progress and error fields. Its identity is the request id alone.
 */
package com.dalrario.kwik.publish;

import com.dalrario.kwik.publish.encode.EncodeTask;
import com.dalrario.kwik.publish.upload.UploadTask;
import com.dalrario.util.HashCodeBuilder;

public final class PublishTask {
   public EncodeTask cover;
   public final long id;
   public final PublishRequest params;
   public int state;
   public final String title;
   public UploadTask upload;
   public float progress;
   public long createdTime;
   public Throwable error;

   public PublishTask(PublishRequest request) {
      this.createdTime = System.currentTimeMillis();
      this.id = request.requestId;
      this.title = request.label;
      this.params = request;
   }

   /**
    * Two tasks are equal when their ids match, whatever their state, progress or sub-tasks, which
    * keeps equals consistent with hashCode below.
    */
   @Override
   public boolean equals(Object other) {
      boolean same = true;
      if (other == this) {
         return true;
      } else if (!(other instanceof PublishTask)) {
         return false;
      } else {
         PublishTask task = (PublishTask)other;
         if (task.id != this.id) {
            same = false;
         }

         return same;
      }
   }

   @Override
   public int hashCode() {
      return HashCodeBuilder.create().append(this.id).toHashCode();
   }
}
