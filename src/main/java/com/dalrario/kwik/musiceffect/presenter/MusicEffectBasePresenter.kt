/*
 * Gives the music effect presenters one base type whose model is MusicEffectModelHolder and whose
 * caller context is MusicEffectCallerContext.
 */
package com.dalrario.kwik.musiceffect.presenter

import com.dalrario.kwik.musiceffect.context.MusicEffectCallerContext
import com.dalrario.kwik.musiceffect.model.MusicEffectModelHolder
import com.dalrario.kwik.mvps.Presenter

abstract class MusicEffectBasePresenter : Presenter<MusicEffectModelHolder, MusicEffectCallerContext>()
