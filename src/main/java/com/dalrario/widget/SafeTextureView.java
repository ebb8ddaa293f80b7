/*
 * TextureView with the platform constructors that differs only on detach: any throwable raised
 * while the base class detaches is printed instead of propagated.
 */
package com.dalrario.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

@TargetApi(14)
public class SafeTextureView extends TextureView {

  public SafeTextureView(Context context) {
    super(context);
  }

  public SafeTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public SafeTextureView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @TargetApi(21)
  public SafeTextureView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);
  }

  @Override
  protected void onDetachedFromWindow() {
    // Catches Throwable, so errors as well as exceptions stop here.
    try {
      super.onDetachedFromWindow();
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }
}
