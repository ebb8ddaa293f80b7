/*
 * Carries one push message, with its display text, media, routing URI, delivery provider and
 * flags, read from JSON through the serialized names and passed between components as an Android
 * Parcel. Identity rests on messageId alone, because equals and hashCode both use it, so lists and
 * contains checks treat two messages with the same id as one. clone gives a shallow
 * field-for-field copy.
 */
package com.dalrario.kwik.push.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.dalrario.util.HashCodeBuilder;

public final class PushMessageData implements Parcelable, Cloneable {
    @SerializedName("uri")
    public String uri;
    @SerializedName("id")
    public String messageId;
    @SerializedName("title")
    public String title;
    @SerializedName("body")
    public String body;
    @SerializedName("server_key")
    public String serverKey;
    /**
     * When true, PushProcessorReceiver opens the target directly instead of posting a
     * notification, and it builds an intent even when title or body is missing.
     */
    @SerializedName("click_payload")
    public boolean clickPayload;
    @SerializedName("sound")
    public String sound;
    @SerializedName("image")
    public String image;
    @SerializedName("small_picture")
    public String smallPicture;
    @SerializedName("style")
    public int style;
    @SerializedName("show_type")
    public int showType;
    /**
     * 表示厂商的push渠道
     */
    @SerializedName("provider")
    public String provider;
    @SerializedName("skip_frequency_control")
    public boolean skipFrequencyControl;

    /**
     * Starts at 0, and PushProcessorReceiver changes the launcher badge only for a non-zero value.
     */
    @SerializedName("badge")
    public int badge = 0;

    public PushMessageData() {
    }

    /**
     * The read order must match writeToParcel exactly, and it differs from the declaration order,
     * so any new field must take the same position in both methods.
     */
    protected PushMessageData(Parcel in) {
        clickPayload = in.readByte() != 0;
        messageId = in.readString();
        uri = in.readString();
        title = in.readString();
        body = in.readString();
        sound = in.readString();
        serverKey = in.readString();
        image = in.readString();
        smallPicture = in.readString();
        style = in.readInt();
        showType = in.readInt();
        provider = in.readString();
        badge = in.readInt();
        skipFrequencyControl = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (clickPayload ? 1 : 0));
        dest.writeString(messageId);
        dest.writeString(uri);
        dest.writeString(title);
        dest.writeString(body);
        dest.writeString(sound);
        dest.writeString(serverKey);
        dest.writeString(image);
        dest.writeString(smallPicture);
        dest.writeInt(style);
        dest.writeInt(showType);
        dest.writeString(provider);
        dest.writeInt(badge);
        dest.writeByte((byte) (skipFrequencyControl ? 1 : 0));
    }

    public static final Creator<PushMessageData> CREATOR = new Creator<PushMessageData>() {
        @Override
        public PushMessageData createFromParcel(Parcel in) {
            return new PushMessageData(in);
        }

        @Override
        public PushMessageData[] newArray(int size) {
            return new PushMessageData[size];
        }
    };

    @Override
    public Object clone() {
        return this.copyPushMessage();
    }

    /**
     * Object.clone makes a shallow copy; since this final class implements Cloneable, the
     * exception branch cannot run and the null result is not returned in practice.
     */
    private PushMessageData copyPushMessage() {
        PushMessageData o = null;
        try {
            o = (PushMessageData)super.clone();
        } catch (CloneNotSupportedException ignored) {
        }
        return o;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (!(obj instanceof PushMessageData)) {
            return false;
        }

        // Only messageId is compared, so messages with the same id but different text are equal,
        // and two messages with null ids are also equal.
        return TextUtils.equals(((PushMessageData) obj).messageId, this.messageId);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder()
                .append(messageId)
                .hash;
    }
}
