/*
 * Parcelable arguments for the clip screen: a fixed VideoParams plus mutable pass-through data, an
 * earlier clip result and an autoPlay flag. Callers create it with the public constructor and set
 * the other fields. It then travels through a Parcel in the order video, passThrough, clipResult,
 * autoPlay, which the parcel constructor must read back in the same order.
 */
package com.dalrario.kwik.module.impl.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.edit.params.VideoParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public final class VideoClipIntentParams implements Parcelable {

    public final VideoParams video;

    public PassThroughParams passThrough;

    public VideoClipResult clipResult;

    /**
     * Defaults to true for the public constructor. In a Parcel it is stored as one byte, 1 for
     * true, and any nonzero byte reads back as true.
     */
    public boolean autoPlay = true;

    public VideoClipIntentParams(VideoParams video) {
        this.video = video;
    }

    protected VideoClipIntentParams(Parcel in) {
        video = in.readParcelable(VideoParams.class.getClassLoader());
        passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
        clipResult = in.readParcelable(VideoClipResult.class.getClassLoader());
        autoPlay = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(video, flags);
        dest.writeParcelable(passThrough, flags);
        dest.writeParcelable(clipResult, flags);
        dest.writeByte((byte) (autoPlay ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoClipIntentParams> CREATOR = new Creator<VideoClipIntentParams>() {
        @Override
        public VideoClipIntentParams createFromParcel(Parcel in) {
            return new VideoClipIntentParams(in);
        }

        @Override
        public VideoClipIntentParams[] newArray(int size) {
            return new VideoClipIntentParams[size];
        }
    };

}
