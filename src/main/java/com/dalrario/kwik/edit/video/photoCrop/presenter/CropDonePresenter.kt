/*
 * Makes the crop screen's confirm image report the crop: a click hands the grid's current crop
 * info to the caller's listener, then leaves through the activity's back handling. Both views are
 * found in onViewBound, which must run before onModelBound.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter

import android.widget.ImageView
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.photoCrop.presenter.context.CropContext
import com.dalrario.kwik.edit.video.photoCrop.presenter.model.CropModel
import com.dalrario.kwik.mvps.Presenter
import com.dalrario.widget.CropGridLayout

class CropDonePresenter : Presenter<CropModel, CropContext>() {
    private lateinit var doneView: ImageView
    private lateinit var cropGridLayout: CropGridLayout

    override fun onViewBound() {
        super.onViewBound()
        doneView = findViewById(R.id.image_crop_done)
        cropGridLayout = findViewById(R.id.image_crop_crop_grid_layout)
    }

    override fun onModelBound(model: CropModel, callerContext: CropContext) {
        super.onModelBound(model, callerContext)
        doneView.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_edit_confirm))
        doneView.setOnClickListener {
            // The listener is optional; with none set the crop is dropped but the screen still
            // closes, and the info is read at click time.
            callerContext.listener?.onCrop(cropGridLayout.cropInfo)

            callerContext.activity.onBackPressed()
        }
    }
}
