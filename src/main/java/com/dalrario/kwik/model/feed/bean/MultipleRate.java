/*
 * Groups up to seven RateUrlItem entries under the JSON names low, middle, high, gif and the three
 * WithWaterMark variants. In both directions the parcel order is low, middle, high, gif, then the
 * watermarked low, middle and high. This differs from declaration order, because lowWithWaterMark
 * is declared last but parcelled fifth. A null entry travels as null through writeParcelable and
 * readParcelable.
 */
package com.dalrario.kwik.model.feed.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MultipleRate implements Parcelable {
    public static final Creator<MultipleRate> CREATOR = new Creator<MultipleRate>() {
        @Override
        public final MultipleRate[] newArray(int size) {
            return new MultipleRate[size];
        }

        @Override
        public final MultipleRate createFromParcel(Parcel parcel) {
            return new MultipleRate(parcel);
        }
    };
    @SerializedName("high")
    public RateUrlItem high;
    @SerializedName("middle")
    public RateUrlItem middle;
    @SerializedName("low")
    public RateUrlItem low;
    @SerializedName("gif")
    public RateUrlItem gif;
    @SerializedName("highWithWaterMark")
    public RateUrlItem highWithWaterMark;
    @SerializedName("middleWithWaterMark")
    public RateUrlItem middleWithWaterMark;

    /**
     * Each read passes RateUrlItem's class loader so the stored class resolves to its creator. Any
     * change to the order here or in writeToParcel would put items into the wrong rate slot.
     */
    protected MultipleRate(Parcel in) {
        this.low = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.middle = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.high = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.gif = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.lowWithWaterMark = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.middleWithWaterMark = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
        this.highWithWaterMark = (RateUrlItem) in.readParcelable(RateUrlItem.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.low, flags);
        dest.writeParcelable(this.middle, flags);
        dest.writeParcelable(this.high, flags);
        dest.writeParcelable(this.gif, flags);
        dest.writeParcelable(this.lowWithWaterMark, flags);
        dest.writeParcelable(this.middleWithWaterMark, flags);
        dest.writeParcelable(this.highWithWaterMark, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mapped by Gson like the other entries. Photo.onDeserialized gives it the label "low" and
     * marks it watermarked, which is the only thing that tells it apart from the plain low entry.
     */
    @SerializedName("lowWithWaterMark")
    public RateUrlItem lowWithWaterMark;
}
