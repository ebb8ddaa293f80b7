/*
 * Carries a search keyword, a source and an extra string through an Intent as a Parcel, all three
 * starting as empty strings.
 */
package com.dalrario.kwik.module.impl.tag;

import android.os.Parcel;
import android.os.Parcelable;

public class TagSearchIntentParams implements Parcelable {
    public static final Creator<TagSearchIntentParams> CREATOR = new Creator<TagSearchIntentParams>() {
        @Override
        public TagSearchIntentParams[] newArray(int size) {
            return new TagSearchIntentParams[size];
        }

        @Override
        public TagSearchIntentParams createFromParcel(Parcel source) {
            return new TagSearchIntentParams(source);
        }
    };
    public String extra = "";
    public String keyword = "";
    public String source = "";

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as keyword, source, extra; the Parcel constructor reads in the same order, so
        // the two must change together.
        dest.writeString(this.keyword);
        dest.writeString(this.source);
        dest.writeString(this.extra);
    }

    public TagSearchIntentParams() {
    }

    protected TagSearchIntentParams(Parcel in) {
        // readString gives back null when null was written, so a field set to null before
        // parceling arrives null rather than empty.
        this.keyword = in.readString();
        this.source = in.readString();
        this.extra = in.readString();
    }
}
