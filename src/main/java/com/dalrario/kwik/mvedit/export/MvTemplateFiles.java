/*
 * Resolves the files of an MV template, each inside a directory named by the template id under the
 * app's MV directory. Most getters only build a path and never check that it exists;
 * getTemplateVideoFile is the exception.
 */
package com.dalrario.kwik.mvedit.export;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;

import java.io.File;

public final class MvTemplateFiles {
  public static File getTemplateDir(MVTemplate template) {
    return new File(AppDirectories.getMvDir(), template.mId);
  }

  public static File getConfigFile(MVTemplate template) {
    return new File(getTemplateDir(template), "config.json");
  }

  public static File getTemplateVideoFile(MVTemplate template) {
    // templateVideo.mp4 is preferred and backgroundVideo.mp4 is the fallback. When neither exists,
    // a NullPointerException naming the template directory is thrown instead of returning a
    // missing file.
    File file = new File(getTemplateDir(template), "templateVideo.mp4");
    if (file.exists()) {
      return file;
    }

    file = new File(getTemplateDir(template), "backgroundVideo.mp4");
    if (!file.exists()) {
      throw new NullPointerException("template dir: = " + getTemplateDir(template));
    }

    return file;
  }

  public static File getBackgroundAudioFile(MVTemplate template) {
    return new File(getTemplateDir(template), "backgroundAudio.mp3");
  }

  /**
   * path is resolved relative to the template directory.
   */
  public static File getTemplateFile(MVTemplate template, String path) {
    return new File(getTemplateDir(template), path);
  }

  /**
   * The index goes straight into the name, so index 2 gives text_preview_2.png.
   */
  public static File getTextPreviewFile(MVTemplate template, int index) {
    return new File(getTemplateDir(template), "text_preview_" + index + ".png");
  }

  public static File getEssayConfigFile(MVTemplate template) {
    return new File(getTemplateDir(template), "essay_config.json");
  }

  public static File getEssayTextFile(MVTemplate template) {
    return new File(getTemplateDir(template), "essay_text.json");
  }

  public static File getBackgroundLyricsFile(MVTemplate template) {
    return new File(getTemplateDir(template), "backgroundLyrics.lrc");
  }
}
