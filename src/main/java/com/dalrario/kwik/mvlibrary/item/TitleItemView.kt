/*
 * Sets the bound view, which must be a TextView, to the template's mTemplateDisplayName each time
 * a model is bound.
 */
package com.dalrario.kwik.mvlibrary.item

import android.widget.TextView
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter

class TitleItemView : MVLibraryPresenter() {

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        val tv: TextView = getView()
        tv.text = template.mTemplateDisplayName
    }
}
