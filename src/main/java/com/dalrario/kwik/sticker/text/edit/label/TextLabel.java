package com.dalrario.kwik.sticker.text.edit.label;

import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

/**
 * A text label style. A label with colors is drawn as a shape filled with them (type 2); one
 * without is drawn from its drawable resource (type 1). The thumbnail is what the picker shows.
 */
public class TextLabel implements Parcelable {
    public static final Creator<TextLabel> CREATOR = new Creator<TextLabel>() {
        @Override
        public TextLabel createFromParcel(Parcel in) {
            return new TextLabel(in);
        }

        @Override
        public TextLabel[] newArray(int size) {
            return new TextLabel[size];
        }
    };
    @SerializedName("id")
    public int mId;
    @SerializedName("type")
    public int mType;
    @SerializedName("thumbResourceId")
    public int mThumbResourceId;
    @SerializedName("resourceId")
    public int mResourceId;
    @SerializedName("colors")
    public int[] mColors;
    @SerializedName("shape")
    public int mShape = GradientDrawable.RECTANGLE;

    public TextLabel(int id, int thumbResourceId, int resourceId) {
        this(id, thumbResourceId, resourceId, null);
    }

    public TextLabel(int id, int thumbResourceId, int resourceId, int[] colors) {
        mId = id;
        mThumbResourceId = thumbResourceId;
        mResourceId = resourceId;
        mColors = colors;
        mType = colors != null ? 2 : 1;
    }

    protected TextLabel(Parcel in) {
        mId = in.readInt();
        mType = in.readInt();
        mThumbResourceId = in.readInt();
        mResourceId = in.readInt();
        mColors = in.createIntArray();
        mShape = in.readInt();
    }

    public TextLabel copy() {
        TextLabel label = new TextLabel(mId, mThumbResourceId, mResourceId,
                mColors != null ? mColors.clone() : null);
        label.mType = mType;
        label.mShape = mShape;
        return label;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TextLabel)) {
            return false;
        }
        TextLabel other = (TextLabel) o;
        return mId == other.mId && mType == other.mType && mResourceId == other.mResourceId
                && mShape == other.mShape && Arrays.equals(mColors, other.mColors);
    }

    @Override
    public int hashCode() {
        return 31 * mId + Arrays.hashCode(mColors);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
        dest.writeInt(mType);
        dest.writeInt(mThumbResourceId);
        dest.writeInt(mResourceId);
        dest.writeIntArray(mColors);
        dest.writeInt(mShape);
    }
}
