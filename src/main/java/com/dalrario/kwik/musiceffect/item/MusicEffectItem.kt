/*
 * Serialized list entry that pairs a cover resource id, an optional preset type and a replaceable
 * flag. Its identity is the preset type alone.
 */
package com.dalrario.kwik.musiceffect.item

import com.google.gson.annotations.SerializedName
import com.kwai.avee.facemagic.AveePreset

import java.util.Objects

class MusicEffectItem(
        @JvmField
        @field:SerializedName("cover")
        val mResId: Int,
        @JvmField
        @field:SerializedName("aveePresetType")
        val mAveePresetType: AveePreset.AveePresetType?,
        @JvmField
        @field:SerializedName("replaceable")
        val mReplaceable: Boolean) {

    /**
     * Shorthand that sets replaceable to false.
     */
    constructor(resId: Int, aveePresetType: AveePreset.AveePresetType?) : this(resId, aveePresetType, false)

    /**
     * Ignores mResId and mReplaceable, so any two items with the same preset type are equal,
     * including two with a null type; hashCode uses the same single field.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MusicEffectItem) return false
        return mAveePresetType == other.mAveePresetType
    }

    override fun hashCode(): Int {
        return Objects.hash(mAveePresetType)
    }

    override fun toString(): String {
        return mAveePresetType?.name ?: ""
    }
}
