/*
 * Exposes the move-edit screen to other modules: it builds an intent for MoveEditActivity with the
 * params under the move_image_params extra, and reports the feature unavailable when
 * AppConfig.isUVideo is true.
 */
package com.dalrario.kwik.moveedit

import android.content.Intent
import android.os.Parcelable
import com.dalrario.kwik.AppConfig
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge
import com.dalrario.kwik.module.impl.move.MoveEditParams

class MoveEditModuleBridgeImpl : MoveEditModuleBridge {
    override fun buildMoveEditIntent(params: MoveEditParams): Intent {
        val intent = Intent(Activities.getContext(), MoveEditActivity::class.java)
        intent.putExtra("move_image_params", params as Parcelable)
        return intent
    }

    override fun isAvailable(): Boolean {
        return !AppConfig.isUVideo
    }
}
