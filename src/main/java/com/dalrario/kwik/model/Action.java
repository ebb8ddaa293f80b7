package com.dalrario.kwik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An action attached to a dialog button, a photo or a notice: a URL handled by its type.
 */
public class Action implements Parcelable {
    @SerializedName("type")
    public ActionType mActionType;

    @SerializedName("url")
    public String mUrl;

    @SerializedName("echo")
    public String mEcho;

    public Action() {
    }

    protected Action(Parcel in) {
        String type = in.readString();
        mActionType = type == null ? null : ActionType.valueOf(type);
        mUrl = in.readString();
        mEcho = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mActionType == null ? null : mActionType.name());
        dest.writeString(mUrl);
        dest.writeString(mEcho);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Action> CREATOR = new Creator<Action>() {
        @Override
        public Action createFromParcel(Parcel in) {
            return new Action(in);
        }

        @Override
        public Action[] newArray(int size) {
            return new Action[size];
        }
    };
}
