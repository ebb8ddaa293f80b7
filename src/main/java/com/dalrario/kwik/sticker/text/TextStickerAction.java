/*
 * Holds the saved settings of one text sticker and carries them through JSON and Android parcels.
 * Gson maps each field to the key in its @SerializedName, so renaming a field still leaves saved
 * data readable. The Parcel constructor reads back exactly what writeToParcel writes, in the same
 * order, after the superclass part. TextStickerDrawable reads these fields to build and draw its
 * layout, and a zero color there turns off the matching background, stroke, shadow or text pass.
 */
package com.dalrario.kwik.sticker.text;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout.Alignment;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.sticker.StickerAction;
import com.dalrario.kwik.sticker.text.edit.label.TextLabel;
import com.dalrario.util.DensityUtils;

import java.util.Objects;

import org.wysaid.nativePort.CGESubTitleEffect.EffectType;

public final class TextStickerAction extends StickerAction implements Parcelable {
    /**
     * Computed once when the class loads and stored as whole pixels.
     */
    private static final int DEFAULT_TEXT_SIZE = DensityUtils.spToPx(32.0F);
    private static final int DEFAULT_BACKGROUND_RADIUS = DensityUtils.dpToPx(4.0F);
    private static final int DEFAULT_STROKE_WIDTH = DensityUtils.dpToPx(4.0F);
    private static final Alignment DEFAULT_ALIGNMENT = Alignment.ALIGN_CENTER;

    @SerializedName("text")
    public String mText = "";
    @SerializedName("textColor")
    public int mTextColor = Color.WHITE;
    @SerializedName("textSize")
    public float mTextSize = DEFAULT_TEXT_SIZE;
    /**
     * Defaults to 0, which TextStickerDrawable treats as no background; stroke color 0 and shadow
     * color 0 likewise switch off stroke and shadow.
     */
    @SerializedName("backgroundColor")
    public int mBackgroundColor;
    @SerializedName("backgroundRadius")
    public int mBackgroundRadius = DEFAULT_BACKGROUND_RADIUS;
    @SerializedName("strokeColor")
    public int mStrokeColor;
    @SerializedName("strokeWidth")
    public int mStrokeWidth = DEFAULT_STROKE_WIDTH;
    @SerializedName("shadowRadius")
    public float mShadowRadius;
    @SerializedName("shadowOffsetX")
    public float mShadowOffsetX;
    @SerializedName("shadowOffsetY")
    public float mShadowOffsetY;
    @SerializedName("shadowColor")
    public int mShadowColor;
    @SerializedName("alignment")
    public Alignment mAlignment = DEFAULT_ALIGNMENT;
    @SerializedName("fontName")
    public String mFontName = "sans-serif";
    @SerializedName("fontUri")
    public String mFontUri = "system:///sans-serif";
    @SerializedName("effectType")
    public EffectType mEffectType = EffectType.NONE;
    /**
     * Width handed to StaticLayout, so it decides where lines wrap; TextStickerDrawable stops
     * rebuilding its layout while this is negative.
     */
    @SerializedName("staticLayoutWidth")
    public int mStaticLayoutWidth;
    /**
     * May be null, meaning no label box behind the text; Parcel writes and reads a null parcelable
     * as null.
     */
    @SerializedName("label")
    public TextLabel mLabel;

    public TextStickerAction() {
        super("text");
    }

    /**
     * Reads must match writeToParcel one for one; a field added to only one side shifts every
     * later read.
     */
    public TextStickerAction(Parcel in) {
        super(in);
        mText = in.readString();
        mTextColor = in.readInt();
        mTextSize = in.readFloat();
        mBackgroundColor = in.readInt();
        mBackgroundRadius = in.readInt();
        mStrokeColor = in.readInt();
        mStrokeWidth = in.readInt();
        mShadowRadius = in.readFloat();
        mShadowOffsetX = in.readFloat();
        mShadowOffsetY = in.readFloat();
        mShadowColor = in.readInt();
        // Enums travel as ordinals, so reordering Alignment or EffectType constants maps old
        // parcels to other values, and an ordinal out of range throws
        // ArrayIndexOutOfBoundsException.
        mAlignment = Alignment.values()[in.readInt()];
        mFontName = in.readString();
        mFontUri = in.readString();
        mEffectType = EffectType.values()[in.readInt()];
        mStaticLayoutWidth = in.readInt();
        mLabel = (TextLabel) in.readParcelable(TextLabel.class.getClassLoader());
    }

    public static final Creator<TextStickerAction> CREATOR = new Creator<TextStickerAction>() {
        @Override
        public TextStickerAction createFromParcel(Parcel in) {
            return new TextStickerAction(in);
        }

        @Override
        public TextStickerAction[] newArray(int size) {
            return new TextStickerAction[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
        dest.writeInt(mTextColor);
        dest.writeFloat(mTextSize);
        dest.writeInt(mBackgroundColor);
        dest.writeInt(mBackgroundRadius);
        dest.writeInt(mStrokeColor);
        dest.writeInt(mStrokeWidth);
        dest.writeFloat(mShadowRadius);
        dest.writeFloat(mShadowOffsetX);
        dest.writeFloat(mShadowOffsetY);
        dest.writeInt(mShadowColor);
        dest.writeInt(mAlignment.ordinal());
        dest.writeString(mFontName);
        dest.writeString(mFontUri);
        dest.writeInt(mEffectType.ordinal());
        dest.writeInt(mStaticLayoutWidth);
        dest.writeParcelable(mLabel, flags);
    }

    /**
     * The cast holds only if super.copy() returns this same runtime class; otherwise it throws
     * ClassCastException.
     */
    public TextStickerAction copy() {
        return (TextStickerAction)super.copy();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Two actions count as equal when the hashes of the fields listed in hashCode match;
        // fields kept by StickerAction take no part.
        if (obj instanceof TextStickerAction) {
            return hashCode() == ((TextStickerAction) obj).hashCode();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mText, mTextColor, mTextSize, mBackgroundColor, mBackgroundRadius, mStrokeColor, mStrokeWidth, mShadowRadius, mShadowOffsetX, mShadowOffsetY, mShadowColor, mAlignment, mFontName, mFontUri, mEffectType, mStaticLayoutWidth, mLabel);
    }

    /**
     * Goes through copy, so clone and cloneAction give the same kind of object.
     */
    @Override
    public Object clone() {
        return copy();
    }

    public StickerAction cloneAction() {
        return copy();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
