/*
 * Renders an image sticker whose picture comes from a file path, a resource id or a sticker info
 * record. The action object stores the source, and every constructor and applyIconAction ends by
 * turning it into a DrawableSource, creating the drawable and calling updateBounds. Drawing
 * centres the drawable on the sticker origin. Hit testing can fall through to the bitmap's pixels,
 * so transparent areas of an unselected sticker don't catch touches.
 */
package com.dalrario.kwik.sticker.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.sticker.Sticker;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.icon.drawable.DrawableSource;
import com.dalrario.kwik.sticker.icon.drawable.FileDrawableSource;
import com.dalrario.kwik.sticker.icon.drawable.ResDrawableSource;
import com.dalrario.kwik.sticker.icon.drawable.StickerInfoDrawableSource;
import com.dalrario.kwik.sticker.icon.model.StickerInfo;
import com.dalrario.kwik.sticker.util.StickerUtils;

public final class IconSticker extends Sticker {
  private DrawableSource provider;
  /**
   * NOTE: non null
   */
  private Drawable drawable;

  @Override
  protected StickerAction createAction() {
    return computeBaseScale();
  }

  @Override
  public void setAction(StickerAction src) {
    IconStickerAction action = (IconStickerAction) src;
    applyIconAction(action);
  }

  /**
   * Assumes the inherited action is an IconStickerAction and records the path in it, so the
   * sticker can later be rebuilt from its action alone.
   */
  public IconSticker(String path, float cx, float cy) {
    super(cx, cy);
    ((IconStickerAction) action).mPath = path;
    provider = new FileDrawableSource(path);
    drawable = provider.create();
    updateBounds();
  }

  public IconSticker(StickerInfo info, float cx, float cy) {
    super(cx, cy);
    ((IconStickerAction) action).mStickerInfo = info;
    provider = new StickerInfoDrawableSource(info);
    drawable = provider.create();
    updateBounds();
  }

  public IconSticker(IconStickerAction action) {
    super(action);
    initProvider(action);
  }

  private void initProvider(IconStickerAction action) {
    // The source is picked by priority: path, then resource id, then sticker info. An action with
    // an empty path and resource id 5 gets a ResDrawableSource even if it also carries sticker
    // info.
    if (!TextUtils.isEmpty(action.mPath)) {
      provider = new FileDrawableSource(action.mPath);
    } else if (action.mResourceId > 0) {
      provider = new ResDrawableSource(action.mResourceId);
    } else if (action.mStickerInfo != null) {
      provider = new StickerInfoDrawableSource(action.mStickerInfo);
    } else {
      throw new UnsupportedOperationException("fail to create IconProvider");
    }
    drawable = provider.create();
    updateBounds();
  }


  public void applyIconAction(IconStickerAction action) {
    // The base state is applied first, then the drawable is rebuilt from the new action's source.
    super.setAction(action);
    initProvider(action);
  }

  @Override
  protected void drawContent(Canvas canvas) {
    int oldCount = canvas.save();
    int width = drawable.getIntrinsicWidth();
    int height = drawable.getIntrinsicHeight();
    // Shifting by half the intrinsic size centres the drawable on the origin: a 100x60 drawable
    // spans (-50, -30) to (50, 30). The save and restoreToCount calls keep this shift out of later
    // drawing.
    canvas.translate(-width / 2f, -height / 2f);
    drawable.setBounds(0, 0, width, height);
    drawable.draw(canvas);
    canvas.restoreToCount(oldCount);
    // Invalidate to keep animation going
    if (StickerUtils.isAnimatedIcon(this)) {
      invalidateSelf();
    }
  }

  protected IconStickerAction computeBaseScale() {
    return new IconStickerAction();
  }

  @Override
  public int getIntrinsicWidth() {
    return drawable.getIntrinsicWidth();
  }

  @Override
  public int getIntrinsicHeight() {
    return drawable.getIntrinsicHeight();
  }

  public DrawableSource getProvider() {
    return provider;
  }

  @Override
  public boolean contains(float x, float y) {
    // A selected sticker is hit anywhere inside its bounds; an unselected one also needs an opaque
    // pixel under the point.
    return super.contains(x, y) && (selected || hitTestPixel(x, y));
  }

  private boolean hitTestPixel(float x, float y) {
    if (!(drawable instanceof BitmapDrawable)) {
      // skip pixel hit test for non-bitmap drawables.
      return true;
    }
    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
    float[] pos = new float[] { x, y };
    // pos is rewritten in place into local coordinates and then checked against the bitmap's size;
    // a point outside it is a miss.
    mapToLocal(pos);
    if (pos[0] >= 0 && pos[0] < bitmap.getWidth() && pos[1] >= 0 && pos[1] < bitmap.getHeight()) {
      try {
        // A pixel value of 0 (fully transparent) is a miss; any error while reading is reported
        // and treated as a hit.
        return bitmap.getPixel((int) pos[0], (int) pos[1]) != 0;
      } catch (Throwable ignore) {
        ErrorReporter.report(ignore);
        return true;
      }
    }
    return false;
  }

  public Drawable getDrawable() {
    return drawable;
  }
}
