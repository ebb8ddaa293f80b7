/*
 * Builds the presenter tree and the inflated layout for each row of an MV template library list,
 * choosing both by the view type each MvListItem carries. The constructor stores a shared
 * MvpPresenter and the pass-through params as adapter extras. Each holder gets an
 * MVLibraryRecyclerContext, and MVLibraryPresenter subclasses read all three back through getExtra
 * and getContext2. setPendingPosition and createView each switch on the view type, so a new row
 * type needs a branch in both.
 */
package com.dalrario.kwik.mvlibrary.adapter

import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.ui.item.TemplateTitleHolder
import com.dalrario.kwik.mvlibrary.recycler.RecommendTemplatePresenter
import com.dalrario.kwik.mvlibrary.item.BufferingItemView
import com.dalrario.kwik.mvlibrary.item.CoverItemView
import com.dalrario.kwik.mvlibrary.item.DurationItemView
import com.dalrario.kwik.mvlibrary.item.MVGradientBackgroundPresenter
import com.dalrario.kwik.mvlibrary.item.MVPlaybackPresenter
import com.dalrario.kwik.mvlibrary.item.MVScrollPresenter
import com.dalrario.kwik.mvlibrary.item.MVTexturePresenter
import com.dalrario.kwik.mvlibrary.item.MVUseButtonPresenter
import com.dalrario.kwik.mvlibrary.item.PlayPauseItemView
import com.dalrario.kwik.mvlibrary.item.TitleItemView
import com.dalrario.kwik.mvlibrary.adapter.presenter.title.TitlePresenter
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.player.KsPlayer
import com.dalrario.util.ViewUtils

class MVLibraryAdapter(passThroughParams: PassThroughParams) :
    BaseRecyclerAdapter<MvListItem>() {

    /**
     * Both constants are row view types and also the keys of the adapter extras that
     * MVLibraryPresenter reads back, so changing a value changes both meanings.
     */
    companion object {
        internal const val MV_LIST_VIEW_TYPE = 2
        internal const val MV_HOT_COLLECTION_VIEW_TYPE = 3
    }

    init {
        // Key 2 holds a single MvpPresenter for the whole adapter, shared by every holder that
        // reads presenterList.
        putExtra(MV_LIST_VIEW_TYPE, MvpPresenter<Presenter<*>>())
        putExtra(MV_HOT_COLLECTION_VIEW_TYPE, passThroughParams)
    }

    /**
     * Types 1, 4 and 3 get holders with one child each, and every other value, including 2, gets
     * the template holder. For example, type 4 is bound by TitlePresenter while createView
     * inflates mv_library_item_footer for it.
     */
    override fun setPendingPosition(viewType: Int): BaseViewHolder<MvListItem> {
        return when (viewType) {
            1 -> createFooterPresenters()
            4 -> createTitlePresenters()
            MV_HOT_COLLECTION_VIEW_TYPE -> createRecommendPresenters()
            else -> createTemplatePresenters()
        }
    }

    private fun createFooterPresenters(): BaseViewHolder<MvListItem> {
        val presenter = BaseViewHolder<MvListItem>()
        presenter.addChild(0, TemplateTitleHolder())
        return presenter
    }

    private fun createRecommendPresenters(): BaseViewHolder<MvListItem> {
        val presenter = BaseViewHolder<MvListItem>()
        presenter.addChild(0, RecommendTemplatePresenter())
        return presenter
    }

    private fun createTitlePresenters(): BaseViewHolder<MvListItem> {
        val presenter = BaseViewHolder<MvListItem>()
        presenter.addChild(0, TitlePresenter())
        return presenter
    }

    /**
     * Ten children bind the same template row; the first three are added under 0 rather than a
     * view id, and the rest under R.id views.
     */
    private fun createTemplatePresenters(): BaseViewHolder<MvListItem> {
        val presenter = BaseViewHolder<MvListItem>()
        presenter.addChild(0, MVPlaybackPresenter())
        presenter.addChild(0, MVScrollPresenter())
        presenter.addChild(0, PlayPauseItemView())
        presenter.addChild(R.id.name_view, TitleItemView())
        presenter.addChild(R.id.cover_view, CoverItemView())
        presenter.addChild(R.id.use_layout, MVUseButtonPresenter())
        presenter.addChild(R.id.duration_text_view, DurationItemView())
        presenter.addChild(R.id.top_shadow_view, MVGradientBackgroundPresenter())
        presenter.addChild(R.id.texture_view, MVTexturePresenter())
        presenter.addChild(R.id.play_buffer_view, BufferingItemView())
        return presenter
    }

    /**
     * Only types 4, 3 and 2 have their own layouts here; any other type, such as 1, inflates
     * mv_library_item_title.
     */
    override fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            4 ->
                ViewUtils.inflateView(parent, R.layout.mv_library_item_footer)
            MV_HOT_COLLECTION_VIEW_TYPE ->
                ViewUtils.inflateView(parent, R.layout.mv_library_item_recommend)
            MV_LIST_VIEW_TYPE ->
                ViewUtils.inflateView(parent, R.layout.mv_library_item_template)
            else -> ViewUtils.inflateView(parent, R.layout.mv_library_item_title)
        }
    }

    /**
     * Every position must resolve to an item with a non-null viewType, otherwise the !! throws
     * NullPointerException.
     */
    override fun getItemViewType(position: Int): Int {
        return getTabItem(position)?.viewType!!
    }

    /**
     * Each context built here owns its own KsPlayer, created with it, which
     * MVLibraryPresenter.recyclerContext reaches by casting back.
     */
    override fun newHolderContext(): RecyclerViewHolderBase.ItemBindParams {
        return MVLibraryRecyclerContext()
    }

    class MVLibraryRecyclerContext :
        RecyclerViewHolderBase.ItemBindParams() {

        val state = KsPlayer()
    }
}
