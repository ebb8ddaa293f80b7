/*
 * Decides whether the crop button is shown and attaches both CropPresenter and CropPresenter2 to
 * the same crop_view. The button gets its shadowed icon, scale feedback and event-driven
 * visibility only for projects with video clips or a single image that come neither from the
 * camera nor from a re-edit; otherwise it is hidden.
 */
package com.dalrario.kwik.edit.video.panel

import android.view.View
import android.widget.TextView
import com.dalrario.kwik.edit.R
import com.dalrario.kwik.edit.video.context2.EditContext
import com.dalrario.kwik.edit.video.event.DurationEvent
import com.dalrario.kwik.edit.video.model.EditState
import com.dalrario.kwik.edit.video.project.TextIconUtils
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.TouchFeedbackUtils
import com.dalrario.util.ViewUtils

class CropViewPresenter : EditPresenter() {
    private lateinit var mCropView: TextView

    init {
        addChild(R.id.crop_view, CropPresenter())
        addChild(R.id.crop_view, CropPresenter2())
    }

    override fun onViewBound() {
        super.onViewBound()
        mCropView = findViewById(R.id.crop_view)
    }

    override fun onModelBound(model: EditState, callerContext: EditContext) {
        super.onModelBound(model, callerContext)

        if ((hasVideoClips() || hasSingleImage()) && !isCameraSource() && !isReeditSource()) {
            TextIconUtils.setIconWithShadow(mCropView, R.drawable.ic_edit_crop_shadow)
            // From then on, visibility follows each DurationEvent and is animated.
            eventBus.register(object: Presenter<DurationEvent>() {
                override fun onEvent(visibilityEvent: DurationEvent) {
                    ViewUtils.setVisibilityAnimated(mCropView, visibilityEvent.visibility, true)
                }
            })
            TouchFeedbackUtils.setScaleFeedback(mCropView)
        } else {
            mCropView.visibility = View.GONE
        }
    }
}
