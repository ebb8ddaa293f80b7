/*
 * Shows recommended templates as a horizontal strip inside one row of an outer staggered grid.
 * onViewBound finds the inner RecyclerView, and onModelBound sets it up once. Then, on every bind,
 * onModelBound installs a fresh TemplateAdapter filled from the model's template response.
 */
package com.dalrario.kwik.mvlibrary.recycler

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import android.app.Activity
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.module.impl.mv.model.MVTemplateResponse
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.mvlibrary.recycler.item.TemplateAdapter
import com.dalrario.util.DensityUtils
import com.dalrario.widget.decoration.SpaceItemDecoration

class RecommendTemplatePresenter : MVLibraryPresenter() {

    companion object {
        /**
         * Converted once at class load from 4.0f through DensityUtils.dpToPx and shared by every
         * decoration.
         */
        private val ITEM_SPACING = DensityUtils.dpToPx(4.0f)
    }

    private lateinit var mRecommendListView:RecyclerView

    override fun onViewBound() {
        super.onViewBound()
        mRecommendListView = findView(R.id.recommend_template_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)

        // One-time setup guarded by isModelBound; addItemDecoration adds another decoration on
        // each call, so repeating it would widen the gaps on every rebind.
        if(!isModelBound) {
            mRecommendListView.layoutManager = LinearLayoutManager(getActivity<Activity>(),LinearLayoutManager.HORIZONTAL,false)
            mRecommendListView.addItemDecoration(SpaceItemDecoration(0,ITEM_SPACING,ITEM_SPACING))
            val layoutParams = mRecommendListView.layoutParams

            (layoutParams as StaggeredGridLayoutManager.LayoutParams).isFullSpan = true
        }

        // Each bind replaces the previous adapter with a new one; presenterList and
        // passThroughParams must be non-null here or the call throws.
        val adapter = TemplateAdapter(presenterList!!,passThroughParams!!)
        adapter.setFragment(getFragment())
        adapter.addAll(convertTemplates(model.templateResponse!!))
        mRecommendListView.adapter = adapter
    }

    /**
     * Produces one item per template, in the response's order, each built with the constant 2 as
     * first argument; an empty template list gives an empty strip.
     */
    private fun convertTemplates(templateResponse: MVTemplateResponse): List<MvListItem> {
        val res = ArrayList<MvListItem>()
        for (mTemplate in templateResponse.mTemplates) {
            res.add(MvListItem(2,mTemplate))
        }
        return res
    }
}
