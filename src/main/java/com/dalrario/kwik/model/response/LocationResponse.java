/*
 * Gson model of a location search reply: a page of Location entries under "locations", plus the
 * cursor inherited from ResponseList. The outer response and each Location are both Parcelable.
 * The outer object writes its cursor and then the typed list. Each Location writes its fields in a
 * fixed order that its own Parcel constructor reads back.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LocationResponse extends ResponseList<LocationResponse.Location> implements Parcelable {
    public static final Creator<LocationResponse> CREATOR = new Creator<LocationResponse>() {
        public LocationResponse createFromParcel(Parcel parcel) {
            return new LocationResponse(parcel);
        }

        public LocationResponse[] newArray(int i) {
            return new LocationResponse[i];
        }
    };
    /**
     * Private, so callers reach the list only through getItems.
     */
    @SerializedName("locations")
    private List<Location> mLocations;

    /**
     * One place entry, with a title, city, address, numeric id, latitude and longitude.
     */
    public static class Location implements Parcelable {
        public static final Creator<Location> CREATOR = new Creator<Location>() {
            public Location createFromParcel(Parcel parcel) {
                return new Location(parcel);
            }

            public Location[] newArray(int i) {
                return new Location[i];
            }
        };
        @SerializedName("address")
        public String mAddress;
        @SerializedName("city")
        public String mCity;
        @SerializedName("id")
        public long mId;
        @SerializedName("latitude")
        public double mLatitude;
        @SerializedName("longitude")
        public double mLongitude;
        @SerializedName("title")
        public String mTitle;

        public int describeContents() {
            return 0;
        }

        /**
         * Public no-arg constructor, so a Location can be built without a Parcel.
         */
        public Location() {
        }

        /**
         * Reads title, city, address, id, latitude and longitude, the same order writeToParcel
         * writes them. Reordering one side alone would shift every later value into the wrong
         * field.
         */
        protected Location(Parcel parcel) {
            this.mTitle = parcel.readString();
            this.mCity = parcel.readString();
            this.mAddress = parcel.readString();
            this.mId = parcel.readLong();
            this.mLatitude = parcel.readDouble();
            this.mLongitude = parcel.readDouble();
        }

        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(this.mTitle);
            parcel.writeString(this.mCity);
            parcel.writeString(this.mAddress);
            parcel.writeLong(this.mId);
            parcel.writeDouble(this.mLatitude);
            parcel.writeDouble(this.mLongitude);
        }
    }

    public void writeToParcel(Parcel parcel, int i) {
        // Cursor first, then the list. The Parcel constructor reads them back in exactly this
        // order.
        parcel.writeString(this.mCursor);
        parcel.writeTypedList(this.mLocations);
    }

    public int describeContents() {
        return 0;
    }

    protected LocationResponse(Parcel parcel) {
        this.mCursor = parcel.readString();
        this.mLocations = parcel.createTypedArrayList(Location.CREATOR);
    }

    public List<Location> getItems() {
        return this.mLocations;
    }
}
