package com.dalrario.kwik.webview.jsbridge.model.ui;

import com.dalrario.kwik.model.Action;
import com.dalrario.kwik.webview.R;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A dialog a page asks for; NEUTRAL buttons share the positive colour.
 */
public class JsDialogParams {
  @SerializedName("title")
  public String mTitle;
  @SerializedName("content")
  public String mContent;
  @SerializedName("positiveButton")
  public DialogButton mPositiveButton;
  @SerializedName("negativeButton")
  public DialogButton mNegativeButton;

  public static class DialogButton {
    @SerializedName("text")
    public String mText;
    @SerializedName("colorType")
    public ColorType mColorType;
    @SerializedName("actions")
    public List<Action> mActions;
  }

  public enum ColorType {
    @SerializedName("positive")
    POSITIVE(R.color.color_177fe2),
    @SerializedName("negative")
    NEGATIVE(R.color.color_e52556),
    @SerializedName("neutral")
    NEUTRAL(R.color.color_177fe2);

    public final int mTextColorRes;

    ColorType(int textColorRes) {
      mTextColorRes = textColorRes;
    }
  }
}
