/*
 * Holds the activity, media editor and listener bus as lateinit fields, so reading any of them
 * before it is assigned throws UninitializedPropertyAccessException.
 */
package com.dalrario.kwik.moveedit.presenter.context

import com.dalrario.kwik.media.edit.MediaEditor
import com.dalrario.kwik.moveedit.MoveEditActivity
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter

class MoveEditContext {
    lateinit var activity: MoveEditActivity
    lateinit var player: MediaEditor
    lateinit var listenerBus: MvpPresenter<Presenter<*>>
}
