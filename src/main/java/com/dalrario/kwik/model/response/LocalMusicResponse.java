/*
 * Wraps an already-built list of Music as a single page that can cross a Parcel. The list is
 * written as a typed list and rebuilt through Music.CREATOR.
 */
package com.dalrario.kwik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.model.response.paging.PageResult;

import java.util.List;

public class LocalMusicResponse implements Parcelable, PageResult<Music> {
    /**
     * Holds the list passed to the constructor, with no copy. A null list is written as a -1
     * length and comes back as null.
     */
    public final List<Music> mItems;

    public LocalMusicResponse(List<Music> list) {
        this.mItems = list;
    }

    public List<Music> getItems() {
        return this.mItems;
    }

    /**
     * Fixed at false, so the wrapped list is the whole result.
     */
    public boolean hasMore() {
        return false;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(this.mItems);
    }

    protected LocalMusicResponse(Parcel parcel) {
        this.mItems = parcel.createTypedArrayList(Music.CREATOR);
    }

    public static final Creator<LocalMusicResponse> CREATOR = new Creator<LocalMusicResponse>() {
        public LocalMusicResponse createFromParcel(Parcel parcel) {
            return new LocalMusicResponse(parcel);
        }

        public LocalMusicResponse[] newArray(int i) {
            return new LocalMusicResponse[i];
        }
    };
}
