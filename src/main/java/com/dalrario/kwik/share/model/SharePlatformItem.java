/*
 * Describes one share platform button: icon and color resources, a title, a platform id and an
 * enabled flag. It can be sent through a Parcel, and two items are equal when their platform ids
 * match, whatever their icons, title or enabled state.
 */
package com.dalrario.kwik.share.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalrario.kwik.util.ResourceUtils;

import java.util.Objects;

public final class SharePlatformItem implements Parcelable {
    public final int iconResId;
    public final int colorResId;
    public final int platformId;
    public final String title;
    public boolean enabled = true;

    /**
     * The title may be a string resource id, which is resolved to text here, or a ready String;
     * anything else, null included, becomes an empty title.
     */
    public SharePlatformItem(int iconResId, int colorResId, Object title, int platformId) {
        this.iconResId = iconResId;
        this.colorResId = colorResId;
        this.platformId = platformId;
        if (title instanceof Integer) {
            this.title = ResourceUtils.getFormattedString((Integer)title);
        } else if (title instanceof String) {
            this.title = (String)title;
        } else {
            this.title = "";
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every later field.
     */
    protected SharePlatformItem(Parcel in) {
        iconResId = in.readInt();
        colorResId = in.readInt();
        title = in.readString();
        platformId = in.readInt();
        enabled = in.readByte() != 0;
    }

    public static final Creator<SharePlatformItem> CREATOR = new Creator<SharePlatformItem>() {
        @Override
        public SharePlatformItem createFromParcel(Parcel in) {
            return new SharePlatformItem(in);
        }

        @Override
        public SharePlatformItem[] newArray(int size) {
            return new SharePlatformItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(iconResId);
        dest.writeInt(colorResId);
        dest.writeString(title);
        dest.writeInt(platformId);
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte((byte)(enabled ? 1 : 0));
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SharePlatformItem)) {
            return false;
        }

        SharePlatformItem other = (SharePlatformItem)obj;
        // Only platformId decides equality, which keeps equals consistent with hashCode below.
        return platformId == other.platformId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(platformId);
    }
}
