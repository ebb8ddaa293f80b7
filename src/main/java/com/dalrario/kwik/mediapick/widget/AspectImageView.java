/*
 * Image view that sizes itself to the aspect ratio of the image it loads and reports to listeners
 * how many image pixels fall on each view pixel. A controller listener, registered in the
 * constructor, records the final image's width and height, notifies the density listeners and then
 * sets the aspect ratio. onMeasure then shrinks one side of the offered space to match that ratio.
 * The density listeners are notified again after every layout, when the view's width may have
 * changed.
 */
package com.dalrario.kwik.mediapick.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;

import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.dalrario.kwik.mediapick.listener.DensityListener;

import java.util.ArrayList;
import java.util.List;

public class AspectImageView extends SimpleDraweeView {
  private List<DensityListener> densityListeners = new ArrayList<>();

  public AspectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // This is set in the three-argument constructor, which the other two chain to, so every
    // instance gets the listener.
    getControllerBuilder().setControllerListener(imageListener);
  }

  public AspectImageView(Context context) {
    this(context, null);
  }

  public AspectImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }


  private ControllerListener<ImageInfo> imageListener = new ControllerListener<ImageInfo>() {
    @Override
    public void onSubmit(String s, Object o) {

    }

    @Override
    public void onFinalImageSet(String s, ImageInfo imageInfo, Animatable animatable) {
      imageWidth = imageInfo.getWidth();
      imageHeight = imageInfo.getHeight();
      // Density is sent before the new ratio takes effect, so it uses the current width; onLayout
      // sends it again once the view has been resized.
      notifyDensityResolved();
      // Example: a 1200x800 image gives a ratio of 1.5.
      setAspectRatio((float) imageWidth / imageHeight);
    }

    @Override
    public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {

    }

    @Override
    public void onRelease(String s) {

    }
  };

  private int imageWidth, imageHeight;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float aspectRatio = getAspectRatio();
    // Zero means no ratio has been set yet, so the view measures as usual.
    if (aspectRatio == 0) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    } else {
      // Shrink one side so the measured size keeps the image's aspect ratio
      int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
      int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
      float r = (float) measuredWidth / (float) measuredHeight;

      // Example: with 1000x1000 offered and a ratio of 1.5, r is 1.0, which is below the ratio, so
      // the height becomes 1000 / 1.5 = 666 and the width stays 1000.
      if (r > aspectRatio) {
        measuredWidth = (int) ((float) measuredHeight * aspectRatio);
      } else if (r < aspectRatio) {
        measuredHeight = (int) ((float) measuredWidth / aspectRatio);
      }

      super.onMeasure(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY));
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    notifyDensityResolved();
  }

  private void notifyDensityResolved() {
    // Image pixels per view pixel: a 1200 px wide image in a 400 px wide view gives 3.0.
    float density = (float) imageWidth / getWidth();
    for (DensityListener listener : densityListeners) {
      listener.onDensityResolved(density);
    }
  }

  public void addDensityListener(DensityListener l) {
    densityListeners.add(l);
  }
}
