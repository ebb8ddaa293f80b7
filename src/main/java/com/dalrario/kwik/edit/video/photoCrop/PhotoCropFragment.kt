/*
 * Crop screen built through its Builder and run by PhotoCropPresenter. Builder hands the crop
 * rectangle, target size and scale to a CropModel and the listener to a CropContext.
 * createContentView inflates the layout and creates the presenter on it. onSheetReady later gives
 * the context its activity and fragment and binds the presenter to both objects, so binding
 * happens only after the view exists and the sheet is ready.
 */
package com.dalrario.kwik.edit.video.photoCrop

import android.graphics.RectF
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.activity.BaseActivity
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.model.EditState
import com.dalrario.kwik.edit.video.photoCrop.presenter.PhotoCropPresenter
import com.dalrario.kwik.edit.video.photoCrop.presenter.context.CropContext
import com.dalrario.kwik.edit.video.photoCrop.presenter.model.CropModel

class PhotoCropFragment : BaseFragment2() {
    private val imagePresenter = CropModel()
    private val layoutPresenter = PhotoCropPresenter()
    private val cropPresenter = CropContext()

    class Builder {
        private var model: EditState? = null
        private var listener: OnCropListener? = null
        private var outputWidth = 0
        private var outputHeight = 0
        // Passed on as target density; CropPresenter2 sets it to origin width over on-screen
        // width.
        private var scale: Float = 0f

        fun setModel(model: EditState): Builder {
            this.model = model
            return this
        }

        fun setWidth(width: Int): Builder {
            this.outputWidth = width
            return this
        }

        fun setHeight(height: Int): Builder {
            this.outputHeight = height
            return this
        }

        fun setScale(scale: Float): Builder {
            this.scale = scale
            return this
        }

        fun setListener(listener: OnCropListener): Builder {
            this.listener = listener
            return this
        }

        fun build(): PhotoCropFragment {
            val fragment = PhotoCropFragment()
            // The rectangle is copied, so edits inside the fragment leave model.mVideoCropInfo
            // unchanged; with no model or no crop info, none is set.
            model?.mVideoCropInfo?.let { cropInfo ->
                fragment.imagePresenter.setCropInfo(RectF(cropInfo))
            }
            fragment.imagePresenter.setTargetWidth(outputWidth)
            fragment.imagePresenter.setTargetHeight(outputHeight)
            fragment.imagePresenter.setTargetDensity(scale)
            fragment.cropPresenter.setListener(listener)
            return fragment
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?): View {
        val view = inflater.inflate(R.layout.video_edit_image_crop_fragment, container, false)
        layoutPresenter.create(view)
        return view
    }

    override fun onSheetReady() {
        // The hosting activity must be a BaseActivity, or this cast throws.
        cropPresenter.setActivity(activity as BaseActivity)
        cropPresenter.setFragment(this)
        layoutPresenter.bind(imagePresenter, cropPresenter)
    }

    override fun H() {
        super.H()
        layoutPresenter.destroy()
    }

    /**
     * Returns the bottom bar layout, or null before the view is created.
     */
    override fun getSheetView(): View? {
        return view?.findViewById(R.id.image_crop_bottom_bar_layout)
    }

    override fun isSafeToShow(): Boolean {
        return false
    }

    interface OnCropListener {
        fun onCrop(result: RectF)
    }
}
