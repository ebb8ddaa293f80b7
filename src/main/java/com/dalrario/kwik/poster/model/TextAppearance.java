/*
 * Text styling for a poster node, covering font, gravity, colour, size, style, spacing, outline
 * and shadow; AddTextPresenter edits its font, colour and gravity in place and reads them back
 * when building the editor's preview.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

public class TextAppearance implements Cloneable {
    @SerializedName("font") public String mFont;
    @SerializedName("gravity") public int mGravity;
    @SerializedName("color") public String mColor;
    @SerializedName("size") public float mSize;
    @SerializedName("style") public int mStyle;
    @SerializedName("lineSpacingExtra") public int mLineSpacingExtra;
    @SerializedName("textInitialWidth") public int mTextInitialWidth;
    @SerializedName("outlineWidth") public int mOutlineWidth;
    @SerializedName("outlineColor") public String mOutlineColor;
    @SerializedName("shadowColor") public String mShadowColor;
    @SerializedName("shadowRadius") public int mShadowRadius;
    @SerializedName("shadowDx") public int mShadowDx;
    @SerializedName("shadowDy") public int mShadowDy;

    @Override
    public Object clone() {
        return copy();
    }

    public TextAppearance copy() {
        try {
            // Fields are primitives or immutable Strings, so the shallow Object.clone() copy
            // shares nothing that can change under it.
            return (TextAppearance) super.clone();
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
