/*
 * Models one push message that Gson parses from JSON and that is passed between Android components
 * as a Parcelable. Equality and hashing use id alone, so copies that differ in any other field,
 * including the mutable channel and hasShown, count as the same message. writeToParcel and
 * ParcelCreator.createFromParcel must stay in lockstep, because both handle every field in
 * constructor order. A field added to one must be added to the other at the same position.
 */
package com.kwai.xyz.push.core.model.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.kwai.xyz.push.core.constants.XPushChannel
import java.util.Objects

@Keep
data class XPushMessage(
    @SerializedName("id")
    val id: Long = -1L,

    @SerializedName("title")
    val title: String? = null,

    @SerializedName("fallbackTitle")
    val fallbackTitle: String? = null,

    @SerializedName("body")
    val body: String? = null,

    @SerializedName("fallbackBody")
    val fallbackBody: String? = null,

    @SerializedName("buttonContent")
    val buttonContent: String? = null,

    @SerializedName("image")
    val image: String? = null,

    @SerializedName("smallImage")
    val smallImage: String? = null,

    @SerializedName("uri")
    val uri: String? = null,

    @SerializedName("styleType")
    val styleType: Int = 0,

    @SerializedName("skipFrequencyControl")
    val skipFrequencyControl: Boolean = false,

    @SerializedName("passive")
    val passive: Boolean = false,

    @SerializedName("expireTime")
    val expireTime: Long? = null,

    @SerializedName("createTime")
    val createTime: Long? = null,

    @SerializedName("messageType")
    val messageType: Int = -1,

    @SerializedName("businessId")
    val businessId: Int = 0,

    @SerializedName("extra")
    val extra: String? = null,

    @SerializedName("userId")
    val userId: Long = -1L,

    @SerializedName("badgeNumber")
    val badgeNumber: Int = 0,

    @SerializedName("serverKey")
    val serverKey: String? = null,

    @SerializedName("pushVersion")
    val pushVersion: Int = 0,

    var channel: XPushChannel = XPushChannel.UNKNOWN,

    var hasShown: Boolean = false
) : Parcelable {

    // Reads the fields in exactly the order writeToParcel wrote them; a skipped or reordered read
    // shifts every value after it.
    class ParcelCreator : Parcelable.Creator<XPushMessage> {
        override fun createFromParcel(parcel: Parcel): XPushMessage {
            val id = parcel.readLong()
            val title = parcel.readString()
            val fallbackTitle = parcel.readString()
            val body = parcel.readString()
            val fallbackBody = parcel.readString()
            val buttonContent = parcel.readString()
            val image = parcel.readString()
            val smallImage = parcel.readString()
            val uri = parcel.readString()
            val styleType = parcel.readInt()
            // Booleans are sent as ints, 1 for true and 0 for false, and any nonzero value reads
            // back as true.
            val skipFrequencyControl = parcel.readInt() != 0
            val passive = parcel.readInt() != 0
            var createTime: Long? = null
            // Nullable longs carry a presence flag: 0 means null, and 1 means a long follows. If
            // expireTime is null and createTime is 5, the parcel holds 0, then 1 and 5, and
            // createTime is read after expireTime, as it was written.
            val expireTime: Long? = if (parcel.readInt() != 0) parcel.readLong() else null
            if (parcel.readInt() != 0) {
                createTime = parcel.readLong()
            }
            // The remaining fields are read inline as constructor arguments, which Kotlin
            // evaluates left to right, matching messageType through hasShown in writeToParcel. The
            // channel is rebuilt from its enum name, so a null name or an unknown name throws.
            return XPushMessage(id, title, fallbackTitle, body, fallbackBody, buttonContent, image, smallImage, uri, styleType, skipFrequencyControl, passive, expireTime, createTime, parcel.readInt(), parcel.readInt(), parcel.readString(), parcel.readLong(), parcel.readInt(), parcel.readString(), parcel.readInt(), XPushChannel.valueOf(parcel.readString()!!), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<XPushMessage?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on XPushMessage, which is where the Android
         * Parcelable mechanism looks it up by name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<XPushMessage> = ParcelCreator()
    }

    // Messages are identified by id only.
    override fun hashCode(): Int {
        return Objects.hash(id)
    }

    // This matches hashCode. For example, copy(title = "x") of a message with id 7 still equals
    // the original, so a set or map keeps only one of the two.
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        return other != null && (other is XPushMessage) && id == other.id
    }

    // Returning 0 means no special objects, such as file descriptors, are flattened into the
    // parcel.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(this.id)
        dest.writeString(this.title)
        dest.writeString(this.fallbackTitle)
        dest.writeString(this.body)
        dest.writeString(this.fallbackBody)
        dest.writeString(this.buttonContent)
        dest.writeString(this.image)
        dest.writeString(this.smallImage)
        dest.writeString(this.uri)
        dest.writeInt(this.styleType)
        dest.writeInt(if (this.skipFrequencyControl) 1 else 0)
        dest.writeInt(if (this.passive) 1 else 0)
        val expireTime = this.expireTime
        if (expireTime != null) {
            dest.writeInt(1)
            dest.writeLong(expireTime)
        } else {
            dest.writeInt(0)
        }
        val createTime = this.createTime
        if (createTime != null) {
            dest.writeInt(1)
            dest.writeLong(createTime)
        } else {
            dest.writeInt(0)
        }
        dest.writeInt(this.messageType)
        dest.writeInt(this.businessId)
        dest.writeString(this.extra)
        dest.writeLong(this.userId)
        dest.writeInt(this.badgeNumber)
        dest.writeString(this.serverKey)
        dest.writeInt(this.pushVersion)
        // The channel is stored by its enum name, so renaming an XPushChannel constant breaks
        // reading parcels written under the old name.
        dest.writeString(this.channel.name)
        dest.writeInt(if (this.hasShown) 1 else 0)
    }
}
