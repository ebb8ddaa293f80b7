/*
 * Binds a title row in the template library list. After the base binding, it marks the TextView
 * full-span in the staggered grid and shows the item's text.
 */
package com.dalrario.kwik.mvlibrary.ui.item

import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter

class TemplateTitleHolder : MVLibraryPresenter() {
    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        // The title takes the whole width of the staggered grid
        (getView<TextView>().layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        // Text is set only by MvListItem's text constructor and stays null for the other kinds.
        getView<TextView>().text = model.text
    }
}
