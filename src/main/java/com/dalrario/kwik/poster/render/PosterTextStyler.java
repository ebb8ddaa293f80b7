/*
 * Copies a TextAppearance onto a PosterTextView. The size is scaled by the view factory's scale
 * factor, followed by color, gravity, line spacing and initial width. Shadow and outline are
 * applied only when their colors are non-empty. The typeface is chosen from the font string's
 * prefix, and loading errors are reported while the view's current typeface is kept. Finally the
 * cursor moves to the end of the text.
 */
package com.dalrario.kwik.poster.render;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.poster.model.TextAppearance;
import com.dalrario.kwik.poster.widget.PosterTextView;
import com.dalrario.util.ColorUtils;

public final class PosterTextStyler {
  public static void applyStyle(final PosterTextView tv, TextAppearance ta) {
    tv.setTextSize(ta.mSize * PosterViewFactory.getScaleFactor());
    tv.setTextColor(Color.parseColor(ta.mColor));
    tv.setGravity(ta.mGravity);
    tv.setLineSpacing(ta.mLineSpacingExtra, 1.0f);
    tv.setInitialWidth(ta.mTextInitialWidth);

    if (!TextUtils.isEmpty(ta.mShadowColor)) {
      int shadowColor = ColorUtils.parseColor(ta.mShadowColor);
      tv.setShadowLayer(ta.mShadowRadius, ta.mShadowDx, ta.mShadowDy, shadowColor);
    }

    if (!TextUtils.isEmpty(ta.mOutlineColor)) {
      int color = ColorUtils.parseColor(ta.mOutlineColor);
      tv.setOutline(ta.mOutlineWidth, color);
    }

    String fontUri = ta.mFont;
    if (!TextUtils.isEmpty(fontUri)) {
      Typeface font = null;
      try {
        if (fontUri.startsWith("file")) {
          Uri uri = Uri.parse(fontUri);
          font = Typeface.createFromFile(uri.getPath());
          // createFromFile carries no style, so mStyle is applied to the loaded font here.
          font = Typeface.create(font, ta.mStyle);
        } else if (fontUri.startsWith("assets")) {
          Uri uri = Uri.parse(fontUri);
          font = Typeface.createFromAsset(Activities.getContext().getAssets(), uri.getAuthority());
          font = Typeface.create(font, ta.mStyle);
        } else if (fontUri.startsWith("system")) {
          Uri uri = Uri.parse(fontUri);
          font = Typeface.create(uri.getAuthority(), ta.mStyle);
        } else {
          // 按字体名创建
          font = Typeface.create(fontUri, ta.mStyle);
        }
      } catch (Throwable e) {
        ErrorReporter.report(e);
      }

      // font stays null when loading threw, so the view keeps its previous typeface.
      if (font != null) {
        tv.setTypeface(font, ta.mStyle);
      }
    }

    // Puts the cursor after the last character so editing continues at the end.
    tv.setSelection(tv.getText().length());
  }

}
