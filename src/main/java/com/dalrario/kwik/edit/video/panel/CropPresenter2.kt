/*
 * Lets the user crop a project holding a single image through PhotoCropFragment, then writes the
 * chosen rectangle into the editor project as crop options and an output size. onModelBound wires
 * the click and records the first track asset's size. showCropDialog saves each asset transform
 * into savedTransforms and strips crop and transform so the preview shows the whole asset, then
 * opens the fragment. onCrop, or the dismiss listener if onCrop never ran, calls applyCrop, which
 * sets crop options and output size, puts the saved transforms back, empties the list and
 * refreshes the editor.
 */
package com.dalrario.kwik.edit.video.panel

import android.graphics.RectF
import android.view.View
import android.widget.TextView
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.edit.video.analytics.EditAnalytics
import com.dalrario.kwik.edit.video.context2.EditContext
import com.dalrario.kwik.edit.video.event.RefreshEvent
import com.dalrario.kwik.edit.video.model.EditState
import com.dalrario.kwik.edit.video.photoCrop.PhotoCropFragment
import com.dalrario.kwik.media.edit.EditorProjectUtils
import com.dalrario.util.DensityUtils
import com.dalrario.util.Ref
import com.dalrario.util.ScreenUtils
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import kotlin.math.min

class CropPresenter2 : EditPresenter() {
    /**
     * Output size read when the dialog opens, before the outputs are zeroed; setOutputSize
     * restores it when a background ratio is set.
     */
    private var computedWidth: Int = 0
    private var computedHeight: Int = 0
    /**
     * Size of the first track asset, taken once in onModelBound; updateCrop multiplies the
     * normalized crop rectangle by it and setOutputSize divides by it.
     */
    private var trackAssetWidth: Int = 0
    private var trackAssetHeight: Int = 0

    /**
     * One transform per track asset, in track order, filled by showCropDialog and emptied by
     * addFragmentCallback.
     */
    private val savedTransforms = ArrayList<EditorSdk2.AssetTransform>()

    companion object {
        private val edgePadding = DensityUtils.dpToPx(20f)
        private val bottomBarHeight = DensityUtils.dpToPx(88f)
    }

    override fun onModelBound(model: EditState, callerContext: EditContext) {
        super.onModelBound(model, callerContext)

        // Nothing, not even the click listener, is set up unless the project is a single image.
        if (!hasSingleImage()) return

        (view as TextView).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                showCropDialog()
            }
        })

        trackAssetWidth = EditorSdk2Utils.getTrackAssetWidth(model.mEditorSdkProject.trackAssets[0])
        trackAssetHeight = EditorSdk2Utils.getTrackAssetHeight(model.mEditorSdkProject.trackAssets[0])
    }

    private fun showCropDialog() {
        val model = model ?: return

        computedWidth = EditorSdk2Utils.getComputedWidth(model.mEditorSdkProject)
        computedHeight = EditorSdk2Utils.getComputedHeight(model.mEditorSdkProject)

        // Clearing crop and transform and using positioning method 1 makes the preview show the
        // uncropped asset while the user picks a rectangle.
        for (asset in model.mEditorSdkProject.trackAssets) {
            savedTransforms.add(asset.assetTransform)
            asset.cropOptions = null
            asset.positioningMethod = 1
            asset.assetTransform = null
        }

        model.mEditorSdkProject.projectOutputWidth = 0
        model.mEditorSdkProject.projectOutputHeight = 0

        context2?.also { context ->
            context.mediaEditor.updateProject()
            context.eventBus.post(RefreshEvent())
        }

        val saveCropInfo = model.mOriginProjectWidth
        val saveCropInfo2 = model.mOriginProjectHeight
        // Fits mOriginProjectWidth by mOriginProjectHeight into the screen minus padding and
        // bottom bar, keeping its aspect: a 1000 by 800 box and a 2000 by 1000 origin give scale
        // min(0.5, 0.8) = 0.5, so 1000 by 500, and a fragment scale of 2000 / 1000 = 2.
        val width = (ScreenUtils.getScreenWidth() - edgePadding * 2).toFloat()
        val height = (ScreenUtils.getActivityHeight(context2!!.activity) - bottomBarHeight - edgePadding * 2).toFloat()
        val scale = min(width / saveCropInfo, height / saveCropInfo2)
        val targetWidth = (saveCropInfo * scale).toInt()
        val targetHeight = (saveCropInfo2 * scale).toInt()

        // Kept so a dismiss without a crop can reapply the earlier rectangle; cropped records
        // whether onCrop ran before dismissal.
        val originalCrop = model.mVideoCropInfo
        val cropped = Ref<Boolean>()
        cropped.value = false
        val photoCrop: PhotoCropFragment = PhotoCropFragment.Builder()
                .setModel(model)
                .setWidth(targetWidth)
                .setHeight(targetHeight)
                .setScale(saveCropInfo.toFloat() / targetWidth)
                .setListener(object : PhotoCropFragment.OnCropListener {
                    override fun onCrop(result: RectF) {
                        cropped.value = true
                        applyCrop(model, result)
                    }
                })
                .build()
        photoCrop.addShowListener(object : BaseFragment2.BottomSheetShowListener {
            override fun onShow(fragment: BaseFragment2) {
                postPreviewEvents(targetHeight, -bottomBarHeight / 2, 300)
            }
        })
        photoCrop.addDismissListener(object : BaseFragment2.BottomSheetDismissListener {
            override fun onDismiss(fragment: BaseFragment2) {
                // Reapplying the original crop also restores the saved transforms and the output
                // size that showCropDialog cleared; if originalCrop is null, cropOptions stay null
                // and no cropped size is stored.
                if (cropped.value != true) {
                    applyCrop(model, originalCrop)
                }
            }
        })
        context2?.also { context ->
            photoCrop.showInActivity(context.activity)
        }
        EditAnalytics.logClickCrop()
    }

    private fun applyCrop(model: EditState, mVideoCropInfo: RectF?) {
        var croppedWidth = 0
        var croppedHeight = 0

        if (mVideoCropInfo != null) {
            model.mVideoCropInfo = mVideoCropInfo

            // On failure the sizes reached so far are still applied below
            fun updateCrop(mVideoCropInfo: RectF) {
                val cropWidthOriginal = (this.trackAssetWidth * mVideoCropInfo.width())
                val cropHeightOriginal = (this.trackAssetHeight * mVideoCropInfo.height())

                // Equals (0.5 - crop centre) / crop fraction + 0.5, so a centred crop gives 0.5:
                // left 0.1 and right 0.5 on a 1000 px asset give (0.4 * 1000) / 400 / 2 + 0.5 =
                // 1.0.
                val cropOffsetXPercentage = ((1f - mVideoCropInfo.right - mVideoCropInfo.left) * this.trackAssetWidth) / cropWidthOriginal / 2f + 0.5f
                val cropOffsetYPercentage = ((1f - mVideoCropInfo.bottom - mVideoCropInfo.top) * this.trackAssetHeight) / cropHeightOriginal / 2f + 0.5f

                // Enlarges the crop until one side fills the asset: a width fraction of 0.4 and a
                // height fraction of 0.5 give min(2.5, 2) = 2.
                val scale = min(this.trackAssetWidth / cropWidthOriginal, this.trackAssetHeight / cropHeightOriginal)
                val unroundedTransform = EditorSdk2Utils.createIdentityTransform()
                unroundedTransform.positionX = EditorProjectUtils.toPercent(cropOffsetXPercentage)
                unroundedTransform.positionY = EditorProjectUtils.toPercent(cropOffsetYPercentage)
                unroundedTransform.scaleX = EditorProjectUtils.toPercent(scale.toDouble())
                unroundedTransform.scaleY = EditorProjectUtils.toPercent(scale.toDouble())

                // Both sizes are rounded down to even numbers, so 801 becomes 800.
                croppedWidth = (cropWidthOriginal * scale).toInt()
                croppedWidth -= croppedWidth % 2
                croppedHeight = (cropHeightOriginal * scale).toInt()
                croppedHeight -= croppedHeight % 2

                model.mEditorSdkProject.trackAssets.forEach { trackAsset ->
                    trackAsset.cropOptions = EditorSdk2.CropOptions()
                    trackAsset.cropOptions.transform = unroundedTransform
                    trackAsset.cropOptions.width = croppedWidth
                    trackAsset.cropOptions.height = croppedHeight
                    trackAsset.positioningMethod = 1
                }
            }

            val error = kotlin.runCatching { updateCrop(mVideoCropInfo) }.exceptionOrNull()
            error?.also {
                ErrorReporter.report(it)
            }
        }

        // Output size and restored transforms are set on the project before updateProject and the
        // refresh event, so the preview reflects both.
        setOutputSize(model, croppedWidth, croppedHeight)
        addFragmentCallback(model)
        context2?.also { context ->
            context.mediaEditor.updateProject()
            context.eventBus.post(RefreshEvent())
        }
        sendPlayState(300)
        editor.notifyChanged()
    }

    private fun setOutputSize(model: EditState, croppedWidth: Int, croppedHeight: Int) {
        val project = model.mEditorSdkProject
        // With a background ratio, the output keeps the size captured when the dialog opened and
        // ignores the crop.
        if (model.mBackgroundProject != null && model.mBackgroundProject.mRatio != null) {
            project.projectOutputWidth = computedWidth
            project.projectOutputHeight = computedHeight
        } else if (croppedWidth > 0 && croppedHeight > 0) {
            // Scales the cropped size by computed size over asset size in integer math: 800 * 1080
            // / 1000 = 864.
            project.projectOutputWidth = croppedWidth * EditorSdk2Utils.getComputedWidth(model.mEditorSdkProject) / trackAssetWidth
            project.projectOutputHeight = croppedHeight * EditorSdk2Utils.getComputedHeight(model.mEditorSdkProject) / trackAssetHeight
        }
        if (croppedWidth > 0 && croppedHeight > 0) {
            model.mCroppedProjectWidth = croppedWidth
            model.mCroppedProjectHeight = croppedHeight
        }
    }

    // Puts back the asset transforms saved when the crop dialog was opened
    private fun addFragmentCallback(model: EditState) {
        val project = model.mEditorSdkProject
        // Restores by index, so it relies on the track asset order staying the same while the
        // dialog is open; clearing the list lets the next opening start again from index 0.
        for ((i, trackAsset) in project.trackAssets.withIndex()) {
            if (i < savedTransforms.size) {
                trackAsset.assetTransform = savedTransforms[i]
            }
        }
        savedTransforms.clear()
    }
}
