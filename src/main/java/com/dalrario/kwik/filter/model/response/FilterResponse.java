/*
 * Holds the list of filters read from a "filters" JSON field, carries it between Android
 * components as a Parcelable, and offers it to paging code as one complete page. clone() hands off
 * to copy(), which gives the copy its own list.
 */
package com.dalrario.kwik.filter.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.app.activity.log.ErrorReporter;
import com.dalrario.kwik.filter.model.Filter;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FilterResponse implements Parcelable, PageResult<Filter>, Cloneable {
	/**
	 * Rebuilds instances through the Parcel constructor, which reads the list in the same
	 * typed-list form that writeToParcel writes.
	 */
	public static final Creator<FilterResponse> CREATOR = new Creator<FilterResponse>() {
		public FilterResponse fromParcel(Parcel in) {
			return new FilterResponse(in);
		}

		public FilterResponse[] newFilterResponseArray(int size) {
			return new FilterResponse[size];
		}

		@Override
		public FilterResponse[] newArray(int size) {
			return newFilterResponseArray(size);
		}

		@Override
		public FilterResponse createFromParcel(Parcel in) {
			return fromParcel(in);
		}
	};
	@SerializedName("filters")
	public List<Filter> mFilters;

	@Override
	public Object clone() {
		return copy();
	}

	protected FilterResponse(Parcel in) {
		this.mFilters = in.createTypedArrayList(Filter.CREATOR);
	}

	public FilterResponse() {
		// Starts as an immutable empty list, so getItems() returns a non-null list before any
		// filters are set, but callers cannot add to it.
		this.mFilters = Collections.emptyList();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeTypedList(this.mFilters);
	}

	/**
	 * Always false, since every filter arrives in this one response.
	 */
	public boolean hasMore() {
		return false;
	}

	public List<Filter> getItems() {
		return this.mFilters;
	}

	public FilterResponse copy() {
		try {
			FilterResponse clone = (FilterResponse) super.clone();
			if (this.mFilters != null) {
				// A new list lets the copy be changed without touching this one, though both lists
				// hold the same Filter objects; a null list stays null.
				clone.mFilters = new ArrayList<>(this.mFilters);
			}
			return clone;
		} catch (CloneNotSupportedException e) {
			// The class implements Cloneable, so Object.clone does not throw here; this branch
			// reports the error and returns null.
			ErrorReporter.report(e);
			return null;
		}
	}
}
