package com.dalrario.kwik.editor;

import android.content.Context;

import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.IOException;

/**
 * The app's export of an edited project into a video file, on the editor SDK's export task.
 */
public class EditorExportTask extends ExportTask {

  /**
   * @param quality the caller's kind of export (1 for files to share, -1 for downloads); the
   *     encoder itself follows the options
   */
  public EditorExportTask(Context context, EditorSdk2.VideoEditorProject project,
      String outputPath, EditorSdk2.ExportOptions options, int quality) throws IOException {
    super(context, project, outputPath, options);
  }
}
