/*
 * Holds the effect the list starts with as selected; it may be null.
 */
package com.dalrario.kwik.musiceffect.model

import com.dalrario.kwik.musiceffect.item.MusicEffectItem

class MusicEffectModelHolder {

    var effect: MusicEffectItem? = null
}
