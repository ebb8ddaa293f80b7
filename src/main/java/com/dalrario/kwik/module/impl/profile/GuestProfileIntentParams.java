/*
 * Holds the user whose profile is to be opened and an optional source string, and parcels them
 * with user first, then source.
 */
package com.dalrario.kwik.module.impl.profile;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.entity.QUser;

public class GuestProfileIntentParams implements Parcelable {

    public static final Creator<GuestProfileIntentParams> CREATOR = new Creator<GuestProfileIntentParams>() {
        @Override
        public GuestProfileIntentParams createFromParcel(Parcel in) {
            return new GuestProfileIntentParams(in);
        }

        @Override
        public GuestProfileIntentParams[] newArray(int size) {
            return new GuestProfileIntentParams[size];
        }
    };

    public QUser user;
    public String source;

    public GuestProfileIntentParams() {
    }

    /**
     * Leaves source null; the no-argument constructor leaves both fields null.
     */
    public GuestProfileIntentParams(QUser user) {
        this.user = user;
    }

    protected GuestProfileIntentParams(Parcel in) {
        // QUser's class loader lets the nested Parcelable be rebuilt; a null user comes back null.
        user = in.readParcelable(QUser.class.getClassLoader());
        source = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(source);
    }
}
