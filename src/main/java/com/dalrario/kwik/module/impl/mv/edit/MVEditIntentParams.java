/*
 * Parcelable arguments for the MV editor: an MV id, template, picked media list and pass-through
 * publish parameters. Both public constructors preset the pass-through media type to video and the
 * publish source to mv, while the parcel constructor restores whatever was written.
 */
package com.dalrario.kwik.module.impl.mv.edit;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.PickedMedia;
import com.dalrario.kwik.module.impl.mv.model.MVTemplate;
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams;

import java.util.ArrayList;

public final class MVEditIntentParams implements Parcelable {

    public PassThroughParams passThrough;

    public String mvId;

    public MVTemplate template;

    public ArrayList<PickedMedia> pickedMedia;

    /**
     * Shared by both public constructors, so passThrough is never null after public construction,
     * unlike template and pickedMedia, which stay null.
     */
    private void initDefaults() {
        passThrough = new PassThroughParams();
        passThrough.mMediaType = "video";
        passThrough.mPublishSource = "mv";
    }

    public MVEditIntentParams(String mvId) {
        this.mvId = mvId;
        initDefaults();
    }

    public MVEditIntentParams() {
        initDefaults();
    }

    protected MVEditIntentParams(Parcel in) {
        passThrough = in.readParcelable(PassThroughParams.class.getClassLoader());
        mvId = in.readString();
        template = in.readParcelable(MVTemplate.class.getClassLoader());
        // Pairs with writeTypedList in writeToParcel; the read order passThrough, mvId, template,
        // pickedMedia must mirror the write order.
        pickedMedia = in.createTypedArrayList(PickedMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(passThrough, flags);
        dest.writeString(mvId);
        dest.writeParcelable(template, flags);
        // writeTypedList accepts a null list, which createTypedArrayList reads back as null.
        dest.writeTypedList(pickedMedia);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MVEditIntentParams> CREATOR = new Creator<MVEditIntentParams>() {
        @Override
        public MVEditIntentParams createFromParcel(Parcel in) {
            return new MVEditIntentParams(in);
        }

        @Override
        public MVEditIntentParams[] newArray(int size) {
            return new MVEditIntentParams[size];
        }
    };
}
