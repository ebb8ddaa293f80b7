/*
 * Gives a list item a vertical gradient background, running from the color_000000_alpha_32
 * resource at the top to transparent at the bottom. cornerRadius is passed for two of the corner
 * arguments and 0 for the other two.
 */
package com.dalrario.kwik.mvlibrary.item

import android.graphics.drawable.GradientDrawable
import android.view.View
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.util.DensityUtils

class MVGradientBackgroundPresenter : MVLibraryPresenter() {

    companion object {
        /**
         * Computed once from 4 dp when the class is loaded, so the radius scales with screen
         * density.
         */
        private val cornerRadius = DensityUtils.dpToPx(4f)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        // Skipped when isModelBound is already set, so the background is built only while that
        // flag is false.
        if (!isModelBound){
            val orientation = GradientDrawable.Orientation.TOP_BOTTOM
            val colors = intArrayOf(ResourceUtils.getColor(R.color.color_000000_alpha_32), ResourceUtils.getColor(R.color.color_transparent))
            getView<View>().background = DesignDrawables.gradientCorners(colors, cornerRadius, cornerRadius, 0, 0, orientation)
        }
    }
}
