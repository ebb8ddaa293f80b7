/*
 * Carries the options for building an MV preview intent and moves them between components as a
 * Parcelable. New instances come with pass-through params that mark the publish source as mv and
 * the media type as video. Parcel order is passThroughParams, extraData, enabled.
 */
package com.dalrario.kwik.module.impl.mv.preview;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public final class MVPreviewIntentParams implements Parcelable {

    public static final Creator<MVPreviewIntentParams> CREATOR = new Creator<MVPreviewIntentParams>() {
        @Override
        public MVPreviewIntentParams createFromParcel(Parcel in) {
            return new MVPreviewIntentParams(in);
        }

        @Override
        public MVPreviewIntentParams[] newArray(int size) {
            return new MVPreviewIntentParams[size];
        }
    };

    public boolean enabled;
    public PassThroughParams passThroughParams;
    public String extraData;

    /**
     * Only this constructor sets the mv/video defaults; an instance rebuilt from a Parcel keeps
     * whatever pass-through params were written.
     */
    public MVPreviewIntentParams() {
        passThroughParams = new PassThroughParams();
        passThroughParams.mPublishSource = "mv";
        passThroughParams.mMediaType = "video";
    }

    protected MVPreviewIntentParams(Parcel in) {
        passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
        extraData = in.readString();
        // The flag travels as an int, 1 for true and 0 for false.
        enabled = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThroughParams, flags);
        dest.writeString(extraData);
        dest.writeInt(enabled ? 1 : 0);
    }
}
