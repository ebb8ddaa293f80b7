/*
 * Contract for drawing an essay view: the renderer receives a view, a style, a size and a
 * progress, then draws onto a canvas.
 */
package com.dalrario.kwik.mvedit.essay.render;

import android.graphics.Canvas;

import com.dalrario.kwik.mvedit.essay.EssayTemplateItem;
import com.dalrario.kwik.mvedit.essay.Essay;

public interface EssayRenderer {

  void draw(Canvas canvas);

  void setView(Essay view);

  void setStyle(EssayTemplateItem.RenderParams style);

  void setSize(int width, int height);

  void setProgress(float progress);
}
