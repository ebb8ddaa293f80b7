package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The daily selection category a photo was picked into.
 */
public class DailySelection implements Parcelable {
    @SerializedName("categoryName")
    public String mCategoryName;

    @SerializedName("categoryOrder")
    public int mCategoryOrder;

    @SerializedName("categoryPcursor")
    public String mCategoryPcursor;

    @SerializedName("categoryViewCount")
    public long mCategoryViewCount;

    public DailySelection() {
    }

    protected DailySelection(Parcel in) {
        mCategoryName = in.readString();
        mCategoryOrder = in.readInt();
        mCategoryPcursor = in.readString();
        mCategoryViewCount = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mCategoryName);
        dest.writeInt(mCategoryOrder);
        dest.writeString(mCategoryPcursor);
        dest.writeLong(mCategoryViewCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DailySelection> CREATOR = new Creator<DailySelection>() {
        @Override
        public DailySelection createFromParcel(Parcel in) {
            return new DailySelection(in);
        }

        @Override
        public DailySelection[] newArray(int size) {
            return new DailySelection[size];
        }
    };
}
