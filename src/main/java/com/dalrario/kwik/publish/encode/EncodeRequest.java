/*
 * Holds the inputs for one encode: the editor project, output path, source id, comment, frame
 * count, export mode, output format, pass-through params, skip-transcode permission and an
 * optional encoder callback. Builder fills a single instance field by field and hands it out from
 * build.
 */
package com.dalrario.kwik.publish.encode;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.kwai.video.clipkit.EncoderCallback;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

/**
 * Fields are public and mutable; transcodeSkipped has no Builder setter and starts false.
 */
public class EncodeRequest {
  public EditorSdk2.VideoEditorProject project;
  public String outputPath;
  public long sourceId;
  public String comment;
  public int frameCount;
  public int exportMode;
  public int outputFormat;
  public PassThroughParams passThroughParams;
  public boolean allowSkipTranscode;
  public boolean transcodeSkipped;
  public EncoderCallback encoderCallback;

  public static final class Builder {
    /**
     * Unset fields keep Java defaults: 0 for numbers, false for flags, null for references.
     */
    private final EncodeRequest params = new EncodeRequest();

    public Builder setProject(EditorSdk2.VideoEditorProject project) {
      params.project = project;
      return this;
    }

    public Builder setEncoderCallback(EncoderCallback encoderCallback) {
      params.encoderCallback = encoderCallback;
      return this;
    }

    public Builder setOutputPath(String outputPath) {
      params.outputPath = outputPath;
      return this;
    }

    public Builder setComment(String comment) {
      params.comment = comment;
      return this;
    }

    public Builder setSourceId(long sourceId) {
      params.sourceId = sourceId;
      return this;
    }

    public Builder setFrameCount(int frameCount) {
      params.frameCount = frameCount;
      return this;
    }

    public Builder setOutputFormat(int outputFormat) {
      params.outputFormat = outputFormat;
      return this;
    }

    public Builder setExportMode(int exportMode) {
      params.exportMode = exportMode;
      return this;
    }

    public Builder setPassThroughParams(PassThroughParams params) {
      this.params.passThroughParams = params;
      return this;
    }

    public Builder setAllowSkipTranscode(boolean allowSkipTranscode) {
      params.allowSkipTranscode = allowSkipTranscode;
      return this;
    }

    public EncodeRequest build() {
      // Returns the same instance each time rather than a copy, so setters called after build
      // change requests already handed out.
      return params;
    }
  }
}
