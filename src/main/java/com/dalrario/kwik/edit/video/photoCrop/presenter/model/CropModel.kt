/*
 * Input for the crop presenters: starting crop, target size and density.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter.model

import android.graphics.RectF

class CropModel {
    var cropInfo: RectF? = null
    var targetWidth: Int = 0
    var targetHeight: Int = 0
    var targetDensity: Float = 0f
}
