/*
 * Holds a move-effect setting, a frame time and a list of MoveEffectPoint values, which can be
 * parceled, mapped to JSON by Gson through the SerializedName keys, and copied. A new instance
 * starts with a frame time of 2200 and an empty list; copy and clone both return an instance with
 * its own list.
 */
package com.dalrario.kwik.module.impl.publish.passthrough;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.MoveEffectPoint;

import java.util.ArrayList;
import java.util.List;

public class MoveEffectInfo implements Parcelable, Cloneable {
    @SerializedName("moveFrameTime")
    public long mMoveFrameTime;
    @SerializedName("moveEffectPoints")
    public List<MoveEffectPoint> mMoveEffectPoints;


    public MoveEffectInfo() {
        mMoveFrameTime = 2200;
        mMoveEffectPoints = new ArrayList<>();
    }


    /**
     * Reads in the order writeToParcel writes: the long first, then the typed list.
     */
    protected MoveEffectInfo(Parcel in) {
        mMoveFrameTime = in.readLong();
        mMoveEffectPoints = in.createTypedArrayList(MoveEffectPoint.CREATOR);
    }

    public static final Creator<MoveEffectInfo> CREATOR = new Creator<MoveEffectInfo>() {
        @Override
        public MoveEffectInfo createFromParcel(Parcel in) {
            return new MoveEffectInfo(in);
        }

        @Override
        public MoveEffectInfo[] newArray(int size) {
            return new MoveEffectInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mMoveFrameTime);
        dest.writeTypedList(mMoveEffectPoints);
    }

    @Override
    public Object clone() {
        return copy();
    }

    public MoveEffectInfo copy() {
        MoveEffectInfo moveEffectInfo;
        try {
            moveEffectInfo = (MoveEffectInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
        // The new ArrayList holds the same MoveEffectPoint objects, so adding or removing points
        // in the copy leaves this list alone, but changes made inside a point are seen by both.
        moveEffectInfo.mMoveEffectPoints = new ArrayList<>(mMoveEffectPoints);
        moveEffectInfo.mMoveFrameTime = mMoveFrameTime;
        return moveEffectInfo;
    }
}
