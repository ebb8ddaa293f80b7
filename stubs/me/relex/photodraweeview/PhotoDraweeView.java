// Stand-in for PhotoDraweeView (the library is not served): a Fresco drawee view that shows the
// whole image and zooms it between 1x and 3x with a pinch.
package me.relex.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

public class PhotoDraweeView extends SimpleDraweeView {
  private static final float MAX_SCALE = 3f;
  private final ScaleGestureDetector scaleDetector;
  private float scale = 1f;

  public PhotoDraweeView(Context context) {
    this(context, null);
  }

  public PhotoDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    scaleDetector = new ScaleGestureDetector(context,
        new ScaleGestureDetector.SimpleOnScaleGestureListener() {
          @Override
          public boolean onScale(ScaleGestureDetector detector) {
            setScale(scale * detector.getScaleFactor());
            return true;
          }
        });
  }

  /** Called with the loaded image's size: the view's aspect ratio follows the image. */
  public void update(int imageWidth, int imageHeight) {
    if (imageWidth > 0 && imageHeight > 0) {
      setAspectRatio((float) imageWidth / imageHeight);
    }
    setScale(1f);
  }

  public float getScale() {
    return scale;
  }

  public void setScale(float value) {
    scale = Math.max(1f, Math.min(MAX_SCALE, value));
    setScaleX(scale);
    setScaleY(scale);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    scaleDetector.onTouchEvent(event);
    return true;
  }
}
