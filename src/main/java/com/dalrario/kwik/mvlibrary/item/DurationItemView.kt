/*
 * On each model bind, fills the bound view, which must be a TextView, with the template's
 * mDuration passed through TimeUtils.formatSeconds.
 */
package com.dalrario.kwik.mvlibrary.item

import android.widget.TextView
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.util.TimeUtils

class DurationItemView : MVLibraryPresenter() {

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        val tv: TextView = getView()
        tv.text = TimeUtils.formatSeconds(template.mDuration)
    }
}
