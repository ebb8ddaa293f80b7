/*
 * Carries the content, caption and pass-through params for a poster intent, and parcels them in
 * the order passThroughParams, content, caption. Locally built instances mark the publish source
 * as poster and the media type as image.
 */
package com.dalrario.kwik.module.impl.poster;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

public class PosterIntentParams implements Parcelable {

    public static final Creator<PosterIntentParams> CREATOR = new Creator<PosterIntentParams>() {
        @Override
        public PosterIntentParams createFromParcel(Parcel in) {
            return new PosterIntentParams(in);
        }

        @Override
        public PosterIntentParams[] newArray(int size) {
            return new PosterIntentParams[size];
        }
    };

    public String content;
    public String caption;
    public PassThroughParams passThroughParams;

    /**
     * Both public constructors pass through here, so every locally created instance gets the
     * poster/image defaults. The Parcel constructor skips it and restores the written params
     * instead.
     */
    public PosterIntentParams() {
        passThroughParams = new PassThroughParams();
        passThroughParams.mPublishSource = "poster";
        passThroughParams.mMediaType = "image";
    }

    /**
     * Leaves caption null.
     */
    public PosterIntentParams(String content) {
        this();
        this.content = content;
    }

    protected PosterIntentParams(Parcel in) {
        passThroughParams = in.readParcelable(PassThroughParams.class.getClassLoader());
        content = in.readString();
        caption = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThroughParams, flags);
        dest.writeString(content);
        dest.writeString(caption);
    }
}
