/*
 * Carries the dialog and an optional selection listener to presenters.
 */
package com.dalrario.kwik.musiceffect.context

import com.dalrario.kwik.musiceffect.MusicEffectDialog

class MusicEffectCallerContext {

    lateinit var mFragment: MusicEffectDialog

    var listener: MusicEffectDialog.MusicEffectListener? = null
}
