/*
 * Callback set that both fragments' builders store as CallerContext.moveEffect; MoveEditFragment
 * calls onExit when back is pressed.
 */
package com.dalrario.kwik.moveeffect

import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo

interface MoveEditListener {

    fun onExit()

    fun onMoveEditInfoChanged(info: MoveEditInfo)

    fun onPlayStateChanged(playing: Boolean)

    fun onSaveStateChanged(hasChange: Boolean, m: MoveEditInfo)

    fun onProgressChanged(progress: Long)

    fun onMoveEditStart(m: MoveEditInfo)

    fun onMoveEditEnd(m: MoveEditInfo)
}
