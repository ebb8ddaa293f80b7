package com.dalrario.kwik.sticker.text.edit.font.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A font of the text config's "font" list: its name, where its file comes from, its cover image
 * and the size its name is shown at in the picker.
 */
public class TextFont implements Parcelable {
    public static final Creator<TextFont> CREATOR = new Creator<TextFont>() {
        @Override
        public TextFont createFromParcel(Parcel in) {
            return new TextFont(in);
        }

        @Override
        public TextFont[] newArray(int size) {
            return new TextFont[size];
        }
    };
    @SerializedName("name")
    public String mFontName;
    @SerializedName("uri")
    public String mUri;
    @SerializedName("cover")
    public String mCover;
    @SerializedName("defaultTextSize")
    public float mDefaultTextSize;

    public TextFont() {
    }

    protected TextFont(Parcel in) {
        mFontName = in.readString();
        mUri = in.readString();
        mCover = in.readString();
        mDefaultTextSize = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFontName);
        dest.writeString(mUri);
        dest.writeString(mCover);
        dest.writeFloat(mDefaultTextSize);
    }
}
