package com.dalrario.kwik.mvedit.essay;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.dalrario.kwik.mvedit.essay.render.EssayRenderer;

/**
 * One line of an MV essay. With a renderer set, the renderer draws the text at the current
 * progress (0 to 1) instead of the plain TextView drawing.
 */
public class Essay extends AppCompatTextView {

  private EssayRenderer renderer;

  public Essay(Context context) {
    super(context);
  }

  public Essay(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public Essay(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * The renderer gets this view first and then the style, so progress set afterwards applies.
   */
  public void setRenderer(EssayRenderer renderer, EssayTemplateItem.RenderParams style) {
    this.renderer = renderer;
    if (renderer != null) {
      renderer.setView(this);
      renderer.setStyle(style);
      renderer.setSize(getWidth(), getHeight());
    }
    invalidate();
  }

  public EssayRenderer getRenderer() {
    return renderer;
  }

  public void setProgress(float progress) {
    if (renderer != null) {
      renderer.setProgress(progress);
    }
    invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    if (renderer != null) {
      renderer.setSize(w, h);
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (renderer == null) {
      super.onDraw(canvas);
      return;
    }
    renderer.draw(canvas);
  }
}
