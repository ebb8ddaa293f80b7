/*
 * Turns an editor sticker into an SDK animated sub-asset. saveStickerImage first resolves an image
 * file: a bundled sticker's file is copied, and any other sticker is rendered once to a PNG in the
 * per-project sticker directory. createStickerAnimation then opens that file, clamps its display
 * range to the timeline and attaches one keyframe holding position, scale and rotation. Rendering
 * uses an untransformed copy of the sticker, so placement lives only in the keyframe.
 */
package com.dalrario.kwik.edit.video.project;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundRatioResource;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.image.loader.ImageConverter;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.icon.IconSticker;
import com.dalrario.kwik.sticker.icon.IconStickerAction;
import com.dalrario.kwik.sticker.icon.drawable.StickerInfoDrawableSource;
import com.dalrario.kwik.sticker.icon.util.StickerFileCache;
import com.dalrario.kwik.sticker.text.TextStickerAction;
import com.dalrario.kwik.sticker.text.TextStickerDrawable;
import com.dalrario.util.BitmapSaver;
import com.dalrario.util.file.FileUtils2;
import com.kwai.video.editorsdk2.EditorSdk2InternalErrorException;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

import java.io.File;
import java.io.IOException;

public final class StickerAssetUtils {
  public static EditorSdk2.AnimatedSubAsset createStickerAnimation(EditState editState,
                                                                   Sticker sticker) throws EditorSdk2InternalErrorException, IOException {
    String filePath = saveStickerImage(editState, sticker);

    EditorSdk2.AnimatedSubAsset asset = EditorSdk2Utils.openAnimatedSubAsset(filePath);
    // Each end is clamped to the timeline on its own, and the range length is the clamped end
    // minus the clamped start, e.g. 2.0 and 5.0 give a range starting at 2.0 that lasts 3.0.
    double configStartTime = ClipTimeUtils.clampToTimeline(
        sticker.getStartTime(),
        editState.mEditorSdkProject,
        editState.mClipResult);
    double configEndTime = ClipTimeUtils.clampToTimeline(
        sticker.getEndTime(),
        editState.mEditorSdkProject,
        editState.mClipResult);
    asset.displayRange = EditorSdk2Utils.createTimeRange(
        configStartTime,
        configEndTime - configStartTime);
    // With a background ratio, the output size keeps the longer original side and derives the
    // other from the ratio, as VideoEditProjectUtils.applyBackgroundPadding does, e.g. 1920x1080
    // at ratio 1:1 gives 1920x1920.
    float projectOutputWidth = editState.mOriginProjectWidth;
    float projectOutputHeight = editState.mOriginProjectHeight;
    if (editState.mBackgroundProject != null && editState.mBackgroundProject.mRatio != null) {
      VideoBackgroundRatioResource ratio = editState.mBackgroundProject.mRatio;
      if (editState.mOriginProjectWidth > editState.mOriginProjectHeight) {
        projectOutputWidth = editState.mOriginProjectWidth;
        projectOutputHeight = editState.mOriginProjectWidth
            * ratio.mHeight / ratio.mWidth;
      } else {
        projectOutputHeight = editState.mOriginProjectHeight;
        projectOutputWidth = editState.mOriginProjectHeight
            * ratio.mWidth / ratio.mHeight;
        // An odd width is raised to the next even value, e.g. height 1001 at ratio 1:1 gives 1001,
        // then 1002; only the portrait branch does this.
        projectOutputWidth += projectOutputWidth % 2;
      }
    }

    Rect stickerBounds = sticker.getBounds();

    // fitScale maps the sticker bounds' width onto output pixels. With explicit SDK output
    // dimensions it uses the ratio-adjusted width, otherwise the computed project width, e.g.
    // bounds 720 wide and output 1080 give 1.5; it stays 1 when the ratio width is below the
    // computed width.
    int projectWidth = EditorSdk2Utils.getComputedWidth(editState.mEditorSdkProject);
    float fitScale = 1.f;
    if (editState.mEditorSdkProject.projectOutputWidth > 0
        && editState.mEditorSdkProject.projectOutputHeight > 0) {
      if (projectOutputWidth >= projectWidth) {
        fitScale = projectOutputWidth / stickerBounds.width();
      }
    } else if (projectOutputWidth >= projectWidth) {
      fitScale = projectWidth / (float) stickerBounds.width();
    }

    // Position is the sticker centre as a fraction of its bounds, e.g. centre 360 in bounds 720
    // wide gives 0.5, which is then converted to percent for the SDK.
    float positionX = sticker.getCenterX() / stickerBounds.width();
    float positionY = sticker.getCenterY() / stickerBounds.height();
    double scaleX = fitScale * sticker.getScale();
    double scaleY = fitScale * sticker.getScale();
    float rotateAngle = sticker.getRotation();

    EditorSdk2.AssetTransform transform = EditorSdk2Utils.createIdentityTransform();
    transform.positionX = EditorProjectUtils.toPercent(positionX);
    transform.positionY = EditorProjectUtils.toPercent(positionY);
    transform.scaleX = EditorProjectUtils.toPercent(scaleX);
    transform.scaleY = EditorProjectUtils.toPercent(scaleY);
    transform.rotate = rotateAngle;
    transform.opacity = EditorSdk2Utils.createIdentityTransform().opacity;

    EditorSdk2.SubAssetAnimationKeyFrame keyFrame = new EditorSdk2.SubAssetAnimationKeyFrame();
    keyFrame.assetTransformation = transform;
    // A single keyframe keeps the sticker static for its whole display range.
    asset.keyFrames = new EditorSdk2.SubAssetAnimationKeyFrame[]{keyFrame};

    return asset;
  }

  /**
   * Every sticker that is not bundled is rendered only when no file of that name exists yet, so a
   * later call with the same name reuses the earlier image.
   */
  private static String saveStickerImage(EditState editState, Sticker sticker) throws IOException {
    String filePath;
    if (sticker instanceof IconSticker && ((IconSticker) sticker).getProvider() instanceof StickerInfoDrawableSource) { // 如果是自带贴纸，直接拷贝过去
      File sourceFile = getIconStickerFile((IconSticker) sticker);
      File targetFile = new File(getStickerDir(editState), sourceFile.getName());
      FileUtils2.copyFile(sourceFile, targetFile);
      filePath = targetFile.getAbsolutePath();
    } else {
      File dir = getStickerDir(editState);
      dir.mkdirs();

      // Text stickers are named by their action's hash code and other stickers by their id, so a
      // text sticker whose action hash changes gets a new file rather than the earlier image.
      String name = sticker instanceof TextStickerDrawable ? String.valueOf(sticker.getAction().hashCode())
          : sticker.getId();
      File file = new File(dir, name + ".png");

      if (!file.exists()) {
        Bitmap bitmap = renderStickerBitmap(sticker);
        BitmapSaver.save(bitmap, file.getAbsolutePath(), 100);
      }
      filePath = file.getAbsolutePath();
    }
    return filePath;
  }

  /**
   * Draws a new sticker built from the same action at its intrinsic size, centred, with scale 1
   * and rotation 0, so the bitmap carries no placement. Any sticker that is not a
   * TextStickerDrawable is treated as an IconSticker and its action is cast to match.
   * Bitmap.createBitmap throws if either intrinsic dimension is zero or negative.
   */
  private static Bitmap renderStickerBitmap(Sticker sticker) {
    Sticker copy;
    if (sticker instanceof TextStickerDrawable) {
      copy = new TextStickerDrawable((TextStickerAction) sticker.getAction());
    } else {
      copy = new IconSticker((IconStickerAction) sticker.getAction());
    }

    int width = sticker.getIntrinsicWidth();
    int height = sticker.getIntrinsicHeight();
    copy.setBounds(new Rect(0, 0, width, height));
    copy.setCenterX(width / 2.f);
    copy.setCenterY(height / 2.f);
    copy.setScale(1.f);
    copy.setRotation(0.f);

    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    copy.draw(canvas);
    return bitmap;
  }

  /**
   * Uses the image URI as a local path when that file exists. Otherwise the image is downloaded
   * once into the sticker file cache under the sticker id with a gif extension, and the cached
   * file is returned.
   */
  private static File getIconStickerFile(IconSticker sticker) {
    String path = ((StickerInfoDrawableSource) sticker.getProvider()).getImageUri();
    File source = new File(path);
    if (source.exists()) {
      return source;
    } else {
      File cache = StickerFileCache.getInstance().getCachedFile(sticker.getId(), "gif");
      if (!cache.exists()) {
        ImageConverter.downloadToFile(path, cache.getAbsolutePath(), null, null);
      }
      return cache;
    }
  }

  /**
   * The directory is not created here; the render path calls mkdirs before it writes.
   */
  public static File getStickerDir(EditState editState) {
    return new File(AppDirectories.getEditCacheDir(), editState.mStickerDirName);
  }

}
