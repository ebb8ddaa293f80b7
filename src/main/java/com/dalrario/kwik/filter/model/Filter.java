package com.dalrario.kwik.filter.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * One filter of the filter list. Two filters are the same filter when their ids match, so a filter
 * read back from a draft finds its place in the fetched list.
 */
public final class Filter implements Parcelable {
	public static final Creator<Filter> CREATOR = new Creator<Filter>() {
		@Override
		public Filter createFromParcel(Parcel in) {
			return new Filter(in);
		}

		@Override
		public Filter[] newArray(int size) {
			return new Filter[size];
		}
	};
	@SerializedName("id")
	public String mId;
	@SerializedName("name")
	public String mName;
	@SerializedName("image")
	public String mImage;
	@SerializedName("resource")
	public String mResource;
	@SerializedName("version")
	public int mVersion;
	@SerializedName("colorType")
	public int mColorType;
	@SerializedName("intensity")
	public float mIntensity;

	public Filter() {
	}

	protected Filter(Parcel in) {
		this.mId = in.readString();
		this.mName = in.readString();
		this.mImage = in.readString();
		this.mResource = in.readString();
		this.mVersion = in.readInt();
		this.mColorType = in.readInt();
		this.mIntensity = in.readFloat();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.mId);
		dest.writeString(this.mName);
		dest.writeString(this.mImage);
		dest.writeString(this.mResource);
		dest.writeInt(this.mVersion);
		dest.writeInt(this.mColorType);
		dest.writeFloat(this.mIntensity);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		return o instanceof Filter && TextUtils.equals(this.mId, ((Filter) o).mId);
	}

	@Override
	public int hashCode() {
		return this.mId != null ? this.mId.hashCode() : 0;
	}
}
