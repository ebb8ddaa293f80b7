/*
 * Builds the crop screen's presenter tree from the done, back and grid presenters, so binding this
 * presenter drives all three with the same CropModel and CropContext.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter

import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.photoCrop.presenter.context.CropContext
import com.dalrario.kwik.edit.video.photoCrop.presenter.model.CropModel
import com.dalrario.kwik.mvps.Presenter

class PhotoCropPresenter : Presenter<CropModel, CropContext>() {
    init {
        addPresenter(0, CropDonePresenter())
        addPresenter(R.id.image_crop_back, CropBackPresenter())
        addPresenter(R.id.image_crop_crop_grid_layout, CropGridPresenter())
    }
}
