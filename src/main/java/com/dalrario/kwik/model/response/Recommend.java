/*
 * Carries a single star_text string from the JSON reply and passes it through a Parcel as one
 * string.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Recommend implements Parcelable {
    public static final Creator<Recommend> CREATOR = new Creator<Recommend>() {
        public Recommend createFromParcel(Parcel parcel) {
            return new Recommend(parcel);
        }

        public Recommend[] newArray(int i) {
            return new Recommend[i];
        }
    };
    @SerializedName("star_text")
    public String mStarText;

    public int describeContents() {
        return 0;
    }

    /**
     * The only declared constructor. It reads back the one string writeToParcel wrote, and a null
     * string stays null.
     */
    protected Recommend(Parcel parcel) {
        this.mStarText = parcel.readString();
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.mStarText);
    }
}
