/*
 * Sets up the crop grid from the model: it starts the grid disabled, applies density, aspect and
 * size limits and the starting crop, then ties enabling to the fragment's show and dismiss events.
 * After each show the grid turns on with animation 300 ms later; on dismiss it goes off at once.
 * The crop target view is sized to the model's target width and height.
 */
package com.dalrario.kwik.edit.video.photoCrop.presenter

import android.view.View
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.photoCrop.presenter.context.CropContext
import com.dalrario.kwik.edit.video.photoCrop.presenter.model.CropModel
import com.dalrario.kwik.mvps.Presenter
import com.dalrario.util.ThreadUtils3
import com.dalrario.util.ViewUtils
import com.dalrario.widget.CropGridLayout

class CropGridPresenter : Presenter<CropModel, CropContext>() {
    private lateinit var cropGridLayout: CropGridLayout
    private lateinit var cropTargetView: View

    override fun onViewBound() {
        super.onViewBound()
        cropGridLayout = findViewById(R.id.image_crop_crop_grid_layout)
        cropTargetView = findViewById(R.id.image_crop_crop_target)
    }

    override fun onModelBound(model: CropModel, callerContext: CropContext) {
        super.onModelBound(model, callerContext)
        cropGridLayout.setEnabledAnimated(false, false)
        cropGridLayout.setTargetDensity(model.targetDensity)
        // Crops are held to aspect ratios from 0.5 to 2.5 and to at least 240 by 240.
        cropGridLayout.setAspectRange(0.5F, 2.5F)
        cropGridLayout.setMinCropWidth(240)
        cropGridLayout.setMinCropHeight(240)
        cropGridLayout.setCropInfo(model.cropInfo)
        // A single instance, so the pending post can be cancelled on dismiss
        val enableCropGrid = Runnable {
            cropGridLayout.setEnabledAnimated(true, true)
        }
        val fragment = callerContext.fragment
        // Enable the grid shortly after the fragment is shown
        fragment.addOnShowListener(BaseFragment2.OnShowListener {
            ThreadUtils3.postDelayed(enableCropGrid, 300)
        })
        fragment.addOnDismissListener(BaseFragment2.OnDismissListener {
            // Cancelling first keeps a pending enable from turning the grid back on after dismiss.
            ThreadUtils3.removeCallbacks(enableCropGrid)
            cropGridLayout.setEnabledAnimated(false, false)
        })
        ViewUtils.setSize(cropTargetView, model.targetWidth, model.targetHeight)
    }

    companion object
}
