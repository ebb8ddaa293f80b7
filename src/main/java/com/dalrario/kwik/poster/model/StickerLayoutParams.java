/*
 * Placement of a sticker on the poster: anchor position, size, scale, rotation, stacking level,
 * control flags, anchor point and margins, decoded through Gson keys.
 */
package com.dalrario.kwik.poster.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;

public class StickerLayoutParams implements Cloneable {
    @SerializedName("anchorX") public int mAnchorX;
    @SerializedName("anchorY") public int mAnchorY;
    @SerializedName("width") public int mWidth;
    @SerializedName("height") public int mHeight;
    @SerializedName("scale") public float mScale;
    @SerializedName("rotation") public float mRotation;
    @SerializedName("level") public int mLevel;
    @SerializedName("controlFlag") public int mControlFlag;
    @SerializedName("isGuideFocus") public boolean mIsGuideFocus;
    @SerializedName("anchorPoint") public int mAnchorPoint;
    @SerializedName("marginH") public int mMarginH;
    @SerializedName("marginV") public int mMarginV;

    @Override
    public Object clone() {
        return copy();
    }

    public StickerLayoutParams copy() {
        try {
            // Every field is a primitive, so the field-by-field copy from Object.clone() is
            // already independent of this object; on failure the error is reported and null is
            // returned.
            return (StickerLayoutParams) super.clone();
        } catch (Throwable e) {
            ErrorReporter.report(e);
            return null;
        }
    }
}
