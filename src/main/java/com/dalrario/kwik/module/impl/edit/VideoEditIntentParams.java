/*
 * Parameters for the video edit screen, built from either a MediaParams or a file path. Clip
 * result, pass-through and re-edit info are optional and are set afterwards. The object crosses
 * process boundaries as a Parcelable, so the write and read orders must match.
 */
package com.dalrario.kwik.module.impl.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.edit.params.MediaParams;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;
import com.dalrario.kwik.module.impl.publish.passthrough.ReeditInfo;

/**
 * 视频编辑页参数, 构造时传入 [media] 或 [path].
 */
public final class VideoEditIntentParams implements Parcelable {


    /**
     * The path is set to an empty string rather than null, so an unparceled copy also reads back
     * an empty path.
     */
    public VideoEditIntentParams(MediaParams media) {
        this.media = media;
        this.path = "";
    }

    public MediaParams media;

    public VideoClipResult clipResult;

    public PassThroughParams passThrough;
    public ReeditInfo reeditInfo;

    /**
     * This overload leaves media null; the Parcel round trip writes it as null and reads it back
     * as null.
     */
    public VideoEditIntentParams(String path) {
        this.path = path;
        this.media = null;
    }

    public String path;

    /**
     * Reads in exactly the order writeToParcel writes: media, clipResult, path, passThrough,
     * reeditInfo.
     */
    protected VideoEditIntentParams(Parcel in) {
        media = in.readParcelable(MediaParams.class.getClassLoader());
        clipResult = in.readParcelable(VideoClipResult.class.getClassLoader());
        path = in.readString();
        passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
        reeditInfo = in.readParcelable(ReeditInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(media, flags);
        dest.writeParcelable(clipResult, flags);
        dest.writeString(path);
        dest.writeParcelable(passThrough, flags);
        dest.writeParcelable(reeditInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoEditIntentParams> CREATOR = new Creator<VideoEditIntentParams>() {
        @Override
        public VideoEditIntentParams createFromParcel(Parcel in) {
            return new VideoEditIntentParams(in);
        }

        @Override
        public VideoEditIntentParams[] newArray(int size) {
            return new VideoEditIntentParams[size];
        }
    };
}
