/*
 * Text-and-length pair that travels as JSON through its Gson field names and between Android
 * components as a Parcelable. Equality and hashing cover both fields, so two lists of items
 * compare element by element, which is how the essay presenter detects an edit.
 */
package com.dalrario.kwik.mvedit.essay.edit.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public final class MVEssayItem implements Parcelable {

    @SerializedName("text")
    public String mText;

    @SerializedName("length")
    public int mLength;

    public MVEssayItem() {
    }

    public MVEssayItem(String text, int length) {
        mText = text;
        mLength = length;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, text first and then length;
     * changing one order without the other mixes up restored items.
     */
    protected MVEssayItem(Parcel in) {
        mText = in.readString();
        mLength = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mText);
        dest.writeInt(this.mLength);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return mText + " - " + mLength;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MVEssayItem)) {
            return false;
        }
        MVEssayItem item = (MVEssayItem) obj;
        // TextUtils.equals treats two null texts as equal, which matches Objects.hash accepting a
        // null text.
        return TextUtils.equals(item.mText, mText) && item.mLength == mLength;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mText, mLength);
    }

    /**
     * The Parcelable contract requires this; Android uses it to rebuild items, for example when
     * getParcelableArrayListExtra reads them back from an Intent.
     */
    public static final Creator<MVEssayItem> CREATOR = new Creator<MVEssayItem>() {
        public MVEssayItem createFromParcel(Parcel source) {
            return new MVEssayItem(source);
        }

        public MVEssayItem[] newArray(int size) {
            return new MVEssayItem[size];
        }
    };
}
