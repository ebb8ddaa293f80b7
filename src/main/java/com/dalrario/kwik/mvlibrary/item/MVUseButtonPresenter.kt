/*
 * Styles the item's use button and opens the MV edit screen when its ShadowLayout is tapped.
 * Styling runs only while isModelBound is false, but the click listener is set again on every
 * bind. The click looks up MVPreviewModuleBridge through ModuleLoader, starts the edit activity
 * with template and passThroughParams, and logs the use.
 */
package com.dalrario.kwik.mvlibrary.item

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.module.impl.ModuleLoader
import com.dalrario.kwik.module.impl.mv.preview.MVPreviewModuleBridge
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.log.MvLogger
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.util.DensityUtils
import com.dalrario.widget.ShadowLayout

class MVUseButtonPresenter : MVLibraryPresenter() {

    private lateinit var mUseView: TextView
    private lateinit var mUseLayout : ShadowLayout

    companion object {
        /**
         * 13 dp converted to pixels once, then used as the corner radius of the button background.
         */
        private val useButtonRadius = DensityUtils.dpToPx(13f)
    }

    override fun onViewBound() {
        super.onViewBound()
        mUseView = findView(R.id.use_view)
        mUseLayout =  findView(R.id.use_layout)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        if (!isModelBound) {
            mUseView.background = DesignDrawables.colorStates(R.color.color_ff6000, useButtonRadius)
            mUseView.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color))
        }
        // template and passThroughParams are read when the click happens, so the click acts on
        // whatever the presenter holds at that moment.
        mUseLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                var useMvModuleBridge: MVPreviewModuleBridge = ModuleLoader.getModule(MVPreviewModuleBridge::class.java)
                // The host activity must be a HostActivity, or this cast throws.
                useMvModuleBridge.startMVEditActivity(getActivity<Activity>() as HostActivity, template, passThroughParams, true)
                MvLogger.logUse(template)
            }

        })
    }
}
