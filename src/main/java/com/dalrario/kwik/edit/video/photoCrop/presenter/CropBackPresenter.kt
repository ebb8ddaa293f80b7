/*
 * Gives the crop screen's back image the close icon and, once a model is bound, sends its clicks
 * to the host activity's back handling, so the screen closes without reporting a crop. onViewBound
 * finds the view, so it must run before onModelBound.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter

import android.widget.ImageView
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.photoCrop.presenter.context.CropContext
import com.dalrario.kwik.edit.video.photoCrop.presenter.model.CropModel
import com.dalrario.kwik.mvps.Presenter

class CropBackPresenter : Presenter<CropModel, CropContext>() {
    private lateinit var backView: ImageView

    override fun onViewBound() {
        super.onViewBound()
        backView = findViewById(R.id.image_crop_back)
    }

    override fun onModelBound(model: CropModel, callerContext: CropContext) {
        super.onModelBound(model, callerContext)
        backView.setImageDrawable(DesignDrawables.getDrawable(R.drawable.ic_edit_close))
        backView.setOnClickListener {
            callerContext.activity.onBackPressed()
        }
    }
}
