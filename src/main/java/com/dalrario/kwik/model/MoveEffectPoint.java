package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One motion segment of a moving-picture effect: the pixel it starts from and the one it moves
 * to.
 */
public class MoveEffectPoint implements Parcelable {
    @SerializedName("fromX")
    public int mFromX;
    @SerializedName("fromY")
    public int mFromY;
    @SerializedName("toX")
    public int mToX;
    @SerializedName("toY")
    public int mToY;

    public MoveEffectPoint(int fromX, int fromY, int toX, int toY) {
        mFromX = fromX;
        mFromY = fromY;
        mToX = toX;
        mToY = toY;
    }

    protected MoveEffectPoint(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mFromX);
        dest.writeInt(mFromY);
        dest.writeInt(mToX);
        dest.writeInt(mToY);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoveEffectPoint> CREATOR = new Creator<MoveEffectPoint>() {
        @Override
        public MoveEffectPoint createFromParcel(Parcel in) {
            return new MoveEffectPoint(in);
        }

        @Override
        public MoveEffectPoint[] newArray(int size) {
            return new MoveEffectPoint[size];
        }
    };
}
