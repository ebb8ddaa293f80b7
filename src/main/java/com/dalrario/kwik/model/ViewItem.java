/*
 * Abstract base for a display item that carries an icon, a title and a color as int ids, plus
 * optional title and subtitle strings; subclasses apply them to a View in bindView.
 */
package com.dalrario.kwik.model;

import android.view.View;

public abstract class ViewItem {
  public int iconRes;
  public int titleRes;
  public int colorRes;
  public String title;
  public String subtitle;

  public ViewItem(int iconRes, int titleRes, int colorRes, String title, String subtitle) {
    this.iconRes = iconRes;
    this.titleRes = titleRes;
    this.colorRes = colorRes;
    this.title = title;
    this.subtitle = subtitle;
  }

  public abstract void bindView(View view);
}
