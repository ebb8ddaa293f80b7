/*
 * Shows an image in a colored circle with a drop shadow. The constructor picks one of two paths by
 * platform level. From API 21 it uses a plain oval background plus view elevation. Below that it
 * uses a ShadowOval shape on a software layer with a paint shadow layer and padding, and onMeasure
 * enlarges the size by the shadow radius on each side. setBackgroundColor recolors the existing
 * background paint instead of replacing the drawable, and animation start and end are forwarded to
 * an optional listener.
 */
package com.dalrario.kwik.app.fragment.recycler.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

/**
 * Circular image view with a shadow: native elevation on API 21+, a drawn radial shadow on older platforms.
 */
final class ShadowImageView extends AppCompatImageView {
  private Animation.AnimationListener animationListener;
  int shadowRadius;

  public ShadowImageView(Context context, int color) {
    super(context);
    // Offsets and radius are dp values scaled to pixels and truncated: at density 2, yOffset is 3
    // (from 3.5) and shadowRadius is 7.
    final float density = getContext().getResources().getDisplayMetrics().density;
    final int yOffset = (int) (1.75f * density);
    final int xOffset = (int) (0f * density);
    shadowRadius = (int) (3.5f * density);

    ShapeDrawable drawable;
    if (hasNativeShadow()) {
      drawable = new ShapeDrawable(new OvalShape());
      ViewCompat.setElevation(this, 4f * density);
    } else {
      ShadowOval oval = new ShadowOval(shadowRadius);
      drawable = new ShapeDrawable(oval);
      // On these platforms a paint shadow layer on a shape is only rendered in software, so the
      // layer type is switched before the shadow is set.
      setLayerType(View.LAYER_TYPE_SOFTWARE, drawable.getPaint());
      drawable.getPaint()
          .setShadowLayer(shadowRadius, xOffset, yOffset, 0x1E000000);
      final int padding = shadowRadius;
      // set padding so the inner image sits correctly within the shadow.
      setPadding(padding, padding, padding, padding);
    }
    drawable.getPaint().setColor(color);
    ViewCompat.setBackground(this, drawable);
  }

  private boolean hasNativeShadow() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Only the drawn shadow needs extra room: with a 7px shadow radius a 48px measurement becomes
    // 62px, matching the padding set in the constructor.
    if (!hasNativeShadow()) {
      setMeasuredDimension(getMeasuredWidth() + shadowRadius * 2, getMeasuredHeight() + shadowRadius * 2);
    }
  }

  public void setAnimationListener(Animation.AnimationListener listener) {
    animationListener = listener;
  }

  @Override
  public void onAnimationStart() {
    super.onAnimationStart();
    if (animationListener != null) {
      animationListener.onAnimationStart(getAnimation());
    }
  }

  @Override
  public void onAnimationEnd() {
    super.onAnimationEnd();
    if (animationListener != null) {
      animationListener.onAnimationEnd(getAnimation());
    }
  }

  @Override
  public void setBackgroundColor(int color) {
    if (getBackground() instanceof ShapeDrawable) {
      ((ShapeDrawable) getBackground()).getPaint().setColor(color);
    }
  }

  private class ShadowOval extends OvalShape {
    private RadialGradient gradient;
    private Paint gradientPaint = new Paint();

    ShadowOval(int shadowRadius) {
      // Writes the outer view's field, so draw and updateGradient use the view's shadowRadius.
      ShadowImageView.this.shadowRadius = shadowRadius;
      updateGradient((int) rect().width());
    }

    @Override
    protected void onResize(float width, float height) {
      super.onResize(width, height);
      updateGradient((int) width);
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
      final int viewWidth = ShadowImageView.this.getWidth();
      final int viewHeight = ShadowImageView.this.getHeight();

      canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2), gradientPaint);
      canvas.drawCircle(viewWidth / 2, viewHeight / 2, (viewWidth / 2 - shadowRadius), paint);
    }

    private void updateGradient(int width) {
      // The gradient is centered at half the shape width, fades between the two colors over
      // shadowRadius pixels and is clamped beyond that; onResize rebuilds it for each new width.
      final int center = width / 2;
      gradient = new RadialGradient(center, center, shadowRadius, new int[]{0x3D000000, 0x00000000}, null,
          Shader.TileMode.CLAMP);
      gradientPaint.setShader(gradient);
    }
  }
}
