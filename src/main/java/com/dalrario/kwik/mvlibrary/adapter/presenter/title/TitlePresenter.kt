/*
 * Binds a section title row: after the base binding, it makes the row span every grid column,
 * shows the item's text and paints two divider lines with mirrored gradients.
 */
package com.dalrario.kwik.mvlibrary.adapter.presenter.title

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.util.ResourceUtils

class TitlePresenter : MVLibraryPresenter() {

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)

        val lp = getView<View>().layoutParams as StaggeredGridLayoutManager.LayoutParams
        // Set on every bind, so a reused view also spans fully; GridSpacingDecoration returns
        // early for such views, and the cast needs StaggeredGridLayoutManager params.
        lp.isFullSpan = true
        findView<TextView>(R.id.text_view).text = model.text
        // Both lines use the same two colors with color_fafafa first. LEFT_RIGHT puts it at this
        // line's left end, and RIGHT_LEFT puts it at the other line's right end, so each line
        // darkens toward the other.
        findView<View>(R.id.left_line_view).background =
            DesignDrawables.gradientFill(
                intArrayOf(
                    ResourceUtils.getColor(R.color.color_fafafa),
                    ResourceUtils.getColor(R.color.color_9e9e9e)
                ),
                0,
                GradientDrawable.Orientation.LEFT_RIGHT
            )
        findView<View>(R.id.right_line_view).background =
            DesignDrawables.gradientFill(
                intArrayOf(
                    ResourceUtils.getColor(R.color.color_fafafa),
                    ResourceUtils.getColor(R.color.color_9e9e9e)
                ),
                0,
                GradientDrawable.Orientation.RIGHT_LEFT
            )
    }
}
