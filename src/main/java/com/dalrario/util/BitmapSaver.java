package com.dalrario.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Decodes, draws and saves bitmaps.
 */
public final class BitmapSaver {

  private BitmapSaver() {
  }

  /**
   * Writes the bitmap to the path, as PNG or WebP when the name ends so, as JPEG otherwise, at
   * the quality (0-100) given; the folder is made when missing.
   */
  public static void save(Bitmap bitmap, String path, int quality) throws IOException {
    File file = new File(path);
    File parent = file.getParentFile();
    if (parent != null && !parent.exists() && !parent.mkdirs()) {
      throw new IOException("can't make " + parent);
    }
    String name = file.getName().toLowerCase();
    Bitmap.CompressFormat format = name.endsWith(".png") ? Bitmap.CompressFormat.PNG
        : name.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
    try (OutputStream out = new FileOutputStream(file)) {
      if (!bitmap.compress(format, quality, out)) {
        throw new IOException("can't write " + path);
      }
    }
  }

  public static void saveBitmap(Bitmap bitmap, String path, int quality) throws IOException {
    save(bitmap, path, quality);
  }

  /** The image file's width and height, without decoding its pixels; 0s when it is no image. */
  public static int[] getImageSize(String path) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    return new int[] {Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
  }

  public static int[] getBitmapSize(String path) {
    return getImageSize(path);
  }

  /** The whole image, or null when the file is no image. */
  public static Bitmap decodeFile(String path) {
    return BitmapFactory.decodeFile(path);
  }

  public static Bitmap decode(String path) {
    return decodeFile(path);
  }

  public static Bitmap decodeBitmap(String path) {
    return decodeFile(path);
  }

  /**
   * The image at most width by height, keeping its aspect ratio; with exact, stretched to width by
   * height. Null when the file is no image.
   */
  public static Bitmap decodeFile(String path, int width, int height, boolean exact) {
    int[] size = getImageSize(path);
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inSampleSize = 1;
    while (size[0] / (options.inSampleSize * 2) >= width
        && size[1] / (options.inSampleSize * 2) >= height) {
      options.inSampleSize *= 2;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(path, options);
    if (bitmap == null) {
      return null;
    }
    if (exact) {
      return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
    float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
    if (scale >= 1) {
      return bitmap;
    }
    return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
  }

  public static Bitmap decodeBitmap(String path, int width, int height, boolean exact) {
    return decodeFile(path, width, height, exact);
  }

  public static Bitmap decodeScaledBitmap(String path, int width, int height, boolean exact) {
    return decodeFile(path, width, height, exact);
  }

  /**
   * Saves the image at most width by height to the target and returns the target's path; an image
   * already that small, or no image, keeps its own path. Mode 1 fills width by height instead,
   * so that the smaller side fits.
   */
  public static String scaleImage(String path, String target, int width, int height, int mode) {
    int[] size = getImageSize(path);
    if (size[0] == 0 || size[1] == 0) {
      return path;
    }
    float scale = mode == 1
        ? Math.max((float) width / size[0], (float) height / size[1])
        : Math.min((float) width / size[0], (float) height / size[1]);
    if (scale >= 1) {
      return path;
    }
    int scaledWidth = Math.max(1, Math.round(size[0] * scale));
    int scaledHeight = Math.max(1, Math.round(size[1] * scale));
    try {
      save(decodeFile(path, scaledWidth, scaledHeight, true), target, 90);
      return target;
    } catch (IOException | RuntimeException e) {
      return path;
    }
  }

  /**
   * Saves the part of the image that the fractions left, top, width and height of its size mark.
   */
  public static void cropImage(String path, String target, float left, float top, float width,
      float height) {
    Bitmap bitmap = decodeFile(path);
    if (bitmap == null) {
      return;
    }
    int x = Math.round(bitmap.getWidth() * left);
    int y = Math.round(bitmap.getHeight() * top);
    Bitmap cropped = Bitmap.createBitmap(bitmap, x, y,
        Math.max(1, Math.min(Math.round(bitmap.getWidth() * width), bitmap.getWidth() - x)),
        Math.max(1, Math.min(Math.round(bitmap.getHeight() * height), bitmap.getHeight() - y)));
    try {
      save(cropped, target, 100);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /** The drawable drawn at its own size (1 by 1 when it has none). */
  public static Bitmap drawableToBitmap(Drawable drawable) {
    if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
      return ((BitmapDrawable) drawable).getBitmap();
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
        Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawable.draw(canvas);
    return bitmap;
  }

  public static Bitmap toBitmap(Drawable drawable) {
    return drawableToBitmap(drawable);
  }

  /** The view drawn at its size; a view not laid out yet is measured at its wanted size first. */
  public static Bitmap fromView(View view) {
    if (view.getWidth() <= 0 || view.getHeight() <= 0) {
      int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      view.measure(unspecified, unspecified);
      view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()),
        Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  public static Bitmap createBitmapFromView(View view) {
    return fromView(view);
  }

  /** A width by height bitmap filled with the colour in a rectangle of the corner radius. */
  public static Bitmap createRoundedBitmap(int width, int height, float radius, int color) {
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(color);
    new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
    return bitmap;
  }

  /** The drawable's bitmap with a clear border of padding pixels around it. */
  public static BitmapDrawable withPadding(BitmapDrawable drawable, int padding) {
    Bitmap source = drawable.getBitmap();
    Bitmap padded = Bitmap.createBitmap(source.getWidth() + 2 * padding,
        source.getHeight() + 2 * padding, Bitmap.Config.ARGB_8888);
    new Canvas(padded).drawBitmap(source, padding, padding, null);
    padded.setDensity(source.getDensity());
    return new BitmapDrawable(Resources.getSystem(), padded);
  }

  public static BitmapDrawable roundCorners(BitmapDrawable drawable, int padding) {
    return withPadding(drawable, padding);
  }
}
