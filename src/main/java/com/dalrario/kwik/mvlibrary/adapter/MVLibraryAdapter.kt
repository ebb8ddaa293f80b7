package com.dalrario.kwik.mvlibrary.adapter

import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerAdapter
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.ui.item.TemplateTitleHolder
import com.dalrario.kwik.mvlibrary.adapter.presenter.recommend.RecommendPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.ClickPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.CoverPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.DurationPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.InfoPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.NamePresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.PlayBufferPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.TexturePresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.ThumbnailPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.TopShadowPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.template.UseLayoutPresenter
import com.dalrario.kwik.mvlibrary.adapter.presenter.title.TitlePresenter
import com.dalrario.kwik.mvlibrary.model.MVLibraryItem
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.player.KsPlayer
import com.dalrario.util.ViewUtils

/**
 * Adapter for the template library list. Each item's own view type picks both its layout and its
 * presenter set.
 */
class MVLibraryAdapter(passThroughParams: PassThroughParams) :
    RecyclerAdapter<MVLibraryItem>() {

    companion object {
        internal const val MV_LIST_VIEW_TYPE = 2
        internal const val MV_HOT_COLLECTION_VIEW_TYPE = 3
    }

    /**
     * Shared objects are stored under view-type keys so presenters can fetch them back.
     * MVLibraryPresenter reads these same two keys, so any change here must be matched there.
     */
    init {
        putPresentList(MV_LIST_VIEW_TYPE, MvpPresenter<Presenter<*>>())
        putPresentList(MV_HOT_COLLECTION_VIEW_TYPE, passThroughParams)
    }

    /**
     * Any type other than 1, 4 and the recommend type falls through to the template presenters.
     * That includes MV_LIST_VIEW_TYPE.
     */
    override fun createPresenter(viewType: Int): BaseViewHolder<MVLibraryItem> {
        return when (viewType) {
            1 -> createFooterPresenters()
            4 -> createTitlePresenters()
            MV_HOT_COLLECTION_VIEW_TYPE -> createRecommendPresenters()
            else -> createTemplatePresenters()
        }
    }

    private fun createFooterPresenters(): BaseViewHolder<MVLibraryItem> {
        val presenter = BaseViewHolder<MVLibraryItem>()
        presenter.add(0, TemplateTitleHolder())
        return presenter
    }

    private fun createRecommendPresenters(): BaseViewHolder<MVLibraryItem> {
        val presenter = BaseViewHolder<MVLibraryItem>()
        presenter.add(0, RecommendPresenter())
        return presenter
    }

    private fun createTitlePresenters(): BaseViewHolder<MVLibraryItem> {
        val presenter = BaseViewHolder<MVLibraryItem>()
        presenter.add(0, TitlePresenter())
        return presenter
    }

    /**
     * Presenters added with 0 bind to the whole item view. The others bind to the child with that
     * id, which must exist in the inflated template layout.
     */
    private fun createTemplatePresenters(): BaseViewHolder<MVLibraryItem> {
        val presenter = BaseViewHolder<MVLibraryItem>()
        presenter.add(0, ThumbnailPresenter())
        presenter.add(0, InfoPresenter())
        presenter.add(0, ClickPresenter())
        presenter.add(R.id.name_view, NamePresenter())
        presenter.add(R.id.cover_view, CoverPresenter())
        presenter.add(R.id.use_layout, UseLayoutPresenter())
        presenter.add(R.id.duration_text_view, DurationPresenter())
        presenter.add(R.id.top_shadow_view, TopShadowPresenter())
        presenter.add(R.id.texture_view, TexturePresenter())
        presenter.add(R.id.play_buffer_view, PlayBufferPresenter())
        return presenter
    }

    override fun createView(parent: ViewGroup, viewType: Int): View {
        return when (viewType) {
            4 ->
                ViewUtils.inflate(parent, R.layout.mv_library_item_footer)
            MV_HOT_COLLECTION_VIEW_TYPE ->
                ViewUtils.inflate(parent, R.layout.mv_library_item_recommend)
            MV_LIST_VIEW_TYPE ->
                ViewUtils.inflate(parent, R.layout.mv_library_item_template)
            else -> ViewUtils.inflate(parent, R.layout.mv_library_item_title)
        }
    }

    /**
     * This throws if the item at the position is null, so every item must carry a view type.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position)?.viewType!!
    }

    /**
     * The adapter returns one context, so all holders bound with it share the same KsPlayer.
     */
    override fun createCallerContext(): RecyclerViewHolderBase.ItemBindParams {
        return MVLibraryRecyclerContext()
    }

    class MVLibraryRecyclerContext :
        RecyclerViewHolderBase.ItemBindParams() {

        val state = KsPlayer()
    }
}
