package com.dalrario.kwik.util.text;

import android.text.Spannable;
import android.text.SpannableString;

import com.dalrario.kwik.entity.QPhoto;
import com.dalrario.kwik.util.ColorURLSpan;

/**
 * A user's name as a link to the user's profile page.
 */
public final class NameSpanBuilder {
  private final String name;
  private final String userId;

  public NameSpanBuilder(String name, String userId) {
    this.name = name;
    this.userId = userId;
  }

  /**
   * The whole name carries one link span in the given color. referrer is passed on with the
   * link, and photo, when not null, is the photo the name was shown with.
   */
  public SpannableString build(String referrer, int color, QPhoto photo) {
    SpannableString text = new SpannableString(name == null ? "" : name);
    ColorURLSpan span = new ColorURLSpan("ks://profile/" + userId, referrer, "").setColor(color);
    span.setPhoto(photo);
    text.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return text;
  }
}
