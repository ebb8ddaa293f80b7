package com.dalrario.kwik.musiceffect

import com.dalrario.kwik.musiceffect.item.MusicEffectItem
import com.kwai.avee.facemagic.AveePreset.AveePresetType

/**
 * The effects offered in the music effect panel: "none" first, then every preset that has a
 * visualizer of its own.
 */
object MusicEffectManager {

    /**
     * Presets 5, 6, 7, 32 and 49 have no visualizer of their own (they would draw preset 1 again),
     * so they are not offered.
     */
    private val UNLISTED = setOf(AveePresetType.AveePreset_5, AveePresetType.AveePreset_6,
            AveePresetType.AveePreset_7, AveePresetType.AveePreset_32, AveePresetType.AveePreset_49)

    private val allEffects: List<MusicEffectItem> by lazy {
        val list = ArrayList<MusicEffectItem>()
        list.add(MusicEffectItem(R.drawable.ic_universal_disable, null))
        for (type in AveePresetType.values()) {
            if (type !in UNLISTED) {
                // Preset 15 is the only one whose element shows a picture, which the picked media
                // replaces.
                list.add(MusicEffectItem(R.drawable.music_effect_cover, type, type == AveePresetType.AveePreset_15))
            }
        }
        list
    }

    @JvmStatic
    fun getEffects(): List<MusicEffectItem> = allEffects
}
