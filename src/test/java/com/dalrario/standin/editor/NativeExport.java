package com.dalrario.standin.editor;

import android.media.MediaMetadataRetriever;

import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.ExportTask;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the editor sdk's native export (robolectric.properties names it): it encodes
 * nothing. A run writes the project's first input media, as it is, at the output path, which the
 * media retriever then reads as a video of the export's size and the project's duration, and
 * reports the export finished with no failed ranges, as the native encoder reports its end.
 */
@Implements(ExportTask.class)
public class NativeExport {
  @RealObject private ExportTask task;
  private EditorSdk2.VideoEditorProject project;
  private EditorSdk2.ExportOptions options;
  private String outputPath;

  @Implementation
  protected long newNativeExportTask(byte[] projectBytes, String outputPath, byte[] optionsBytes) throws IOException {
    this.project = EditorSdk2.VideoEditorProject.parseFrom(projectBytes);
    this.options = EditorSdk2.ExportOptions.parseFrom(optionsBytes);
    this.outputPath = outputPath;
    return 1;
  }

  @Implementation
  protected void runNative(long address) throws IOException {
    String input = project.trackAssets.length > 0 ? project.trackAssets[0].assetPath
        : project.audioAssets.length > 0 ? project.audioAssets[0].assetPath : null;
    if (input != null && new File(input).isFile()) {
      Files.copy(new File(input).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
    } else {
      new File(outputPath).createNewFile();
    }
    int width = options.width != 0 ? options.width : EditorSdk2Utils.getComputedWidth(project);
    int height = options.height != 0 ? options.height : EditorSdk2Utils.getComputedHeight(project);
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(width));
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(height));
    ShadowMediaMetadataRetriever.addMetadata(outputPath, MediaMetadataRetriever.METADATA_KEY_DURATION,
        String.valueOf((long) (EditorSdk2Utils.getComputedDuration(project) * 1000)));
    ReflectionHelpers.callInstanceMethod(task, "onNativeProgress", ClassParameter.from(double.class, 1.0));
    ReflectionHelpers.callInstanceMethod(task, "onNativeFinished", ClassParameter.from(byte[][].class, null));
  }

  @Implementation
  protected byte[] getErrorNative(long address) {
    return new byte[0];
  }
}
