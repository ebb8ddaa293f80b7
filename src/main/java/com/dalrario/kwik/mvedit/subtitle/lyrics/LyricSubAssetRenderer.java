package com.dalrario.kwik.mvedit.subtitle.lyrics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.model.Lyrics;
import com.dalrario.kwik.model.LyricsLine;
import com.dalrario.util.Dimension;
import com.dalrario.util.HashUtils;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns the lyric lines sung between the music's start and end offsets into animated sub assets:
 * each line is drawn into an image shown near the bottom of the video while it is sung.
 */
public final class LyricSubAssetRenderer {
  // Text height as a share of the render width, and the line's centre as a percentage of the
  // video height.
  private static final float TEXT_SIZE_RATIO = 0.045f;
  private static final double POSITION_Y = 85.0;

  private final Lyrics lyrics;
  private final int musicStartMs;
  private final int musicEndMs;
  private final int musicDurationMs;
  private final EditorSdk2.VideoEditorProject project;
  private final Dimension size;
  private int beginTimeMs;

  /**
   * @param musicDurationMs the length of the music clip; lines after it are not shown, 0 or less
   *     for no limit
   * @param size the size the lines are drawn for, usually the preview's
   */
  public LyricSubAssetRenderer(Lyrics lyrics, int musicStartMs, int musicEndMs, int musicDurationMs,
      EditorSdk2.VideoEditorProject project, Dimension size) {
    this.lyrics = lyrics;
    this.musicStartMs = musicStartMs;
    this.musicEndMs = musicEndMs;
    this.musicDurationMs = musicDurationMs;
    this.project = project;
    this.size = size;
  }

  /**
   * The time in the video, in ms, at which the music's start offset plays.
   */
  public LyricSubAssetRenderer withBeginTime(int beginTimeMs) {
    this.beginTimeMs = beginTimeMs;
    return this;
  }

  /**
   * A line shows from its own start until the next line starts, cut to the music's end. Lines
   * with no text, or that end before the start offset, give no asset. A line that cannot be drawn
   * or opened fails the whole render with an unchecked exception.
   */
  public List<EditorSdk2.AnimatedSubAsset> render() {
    try {
      return renderLines();
    } catch (IOException | EditorSdk2InternalErrorException e) {
      throw new IllegalStateException(e);
    }
  }

  private List<EditorSdk2.AnimatedSubAsset> renderLines() throws IOException, EditorSdk2InternalErrorException {
    List<EditorSdk2.AnimatedSubAsset> assets = new ArrayList<>();
    int endMs = musicEndMs;
    if (musicDurationMs > 0) {
      endMs = Math.min(endMs, musicStartMs + musicDurationMs);
    }
    List<LyricsLine> lines = lyrics.mLines;
    for (int i = 0; i < lines.size(); i++) {
      LyricsLine line = lines.get(i);
      int lineStart = Math.max(line.mStart, musicStartMs);
      int lineEnd = i + 1 < lines.size() ? Math.min(lines.get(i + 1).mStart, endMs) : endMs;
      if (TextUtils.isEmpty(line.mText) || lineStart >= lineEnd) {
        continue;
      }
      String path = drawLine(line.mText);
      EditorSdk2.AnimatedSubAsset asset = EditorSdk2Utils.openAnimatedSubAsset(path);
      asset.displayRange = EditorSdk2Utils.createTimeRange(
          (lineStart - musicStartMs + beginTimeMs) / 1000.0, (lineEnd - lineStart) / 1000.0);
      EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
      keyFrame.assetTransformation = EditorSdk2Utils.createIdentityTransform();
      keyFrame.assetTransformation.positionX = 50.0;
      keyFrame.assetTransformation.positionY = POSITION_Y;
      // The image is drawn at the render width; it is scaled to the project's width.
      int projectWidth = EditorSdk2Utils.getComputedWidth(project);
      if (projectWidth > 0 && size.width > 0) {
        keyFrame.assetTransformation.scaleX = projectWidth * 100.0 / size.width;
        keyFrame.assetTransformation.scaleY = keyFrame.assetTransformation.scaleX;
      }
      keyFrame.duration = asset.displayRange.duration;
      asset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[] {keyFrame};
      assets.add(asset);
    }
    return assets;
  }

  /**
   * The image of one line, white with a dark shadow, cached by its text and the render width.
   */
  private String drawLine(String text) throws IOException {
    int width = Math.max(size.width, 1);
    File file = new File(AppDirectories.getCacheDir2(), "lyrics_" + HashUtils.md5(text + "_" + width) + ".png");
    if (file.exists()) {
      return file.getAbsolutePath();
    }
    TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.WHITE);
    paint.setTextSize(width * TEXT_SIZE_RATIO);
    paint.setShadowLayer(4, 0, 2, 0x80000000);
    StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    Bitmap bitmap = Bitmap.createBitmap(width, Math.max(layout.getHeight(), 1), Bitmap.Config.ARGB_8888);
    layout.draw(new Canvas(bitmap));
    try (OutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    } finally {
      bitmap.recycle();
    }
    return file.getAbsolutePath();
  }
}
