/*
 * Sets the gaps around each single-column item in a staggered grid. Left and right each get half
 * of spacing, and topSpacing goes above an item only when it is not the first row of a run of
 * type-2 templates. Full-span rows get no offsets from it.
 */
package com.dalrario.kwik.mvlibrary.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerWrapperAdapter

class GridSpacingDecoration(private val topSpacing: Int, private var spacing: Int) :
    RecyclerView.ItemDecoration() {

    init {
        // Keep the spacing even so it splits equally between left and right.
        if (spacing % 2 == 1) {
            // For example, 7 becomes 8, giving 4 on each side.
            spacing++
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lastItemPosition = parent.getChildAdapterPosition(view)
        // Both casts throw ClassCastException unless the list uses a RecyclerWrapperAdapter and a
        // StaggeredGridLayoutManager.
        val adapter = parent.getAdapter() as RecyclerWrapperAdapter
        val layoutManager = parent.getLayoutManager() as StaggeredGridLayoutManager

        if (isFullSpan(view)) {
            return
        }

        // The item starts a row of templates when one of the items a span count back is not a template.
        var isFirstRow = false
        // With spanCount 2 at position 5, positions 4 and 3 are checked. If both are type 2, the
        // item gets topSpacing; a title at 3 gives it top 0. Negative positions are skipped.
        for (offset in 1..layoutManager.spanCount) {
            val previousPosition = lastItemPosition - offset
            if (previousPosition >= 0 &&
                adapter.getItemViewType(previousPosition) != 2
            ) {
                isFirstRow = true
                break
            }
        }

        // Items among the first spanCount positions also get no top gap.
        outRect.top = if (isFirstRow || lastItemPosition < layoutManager.spanCount) {
            0
        } else {
            topSpacing
        }

        outRect.bottom = 0
        outRect.left = spacing / 2
        outRect.right = spacing / 2
    }

    private fun isFullSpan(view: View): Boolean {
        val params = view.getLayoutParams() as StaggeredGridLayoutManager.LayoutParams
        return params.isFullSpan
    }
}
