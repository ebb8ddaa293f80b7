/*
 * Adapter for the recommended-template strip, where every item inflates the same layout. Each
 * holder gets presenters for playback, scroll-driven release, cover images, title, duration and
 * the use button. The two constructor values are stored as extras under keys 2 and 3 when the
 * adapter is created. newHolderContext supplies a new MVLibraryRecyclerContext for each holder.
 */
package com.dalrario.kwik.mvlibrary.recycler.item

import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.adapter.MVLibraryAdapter
import com.dalrario.kwik.mvlibrary.item.BufferingItemView
import com.dalrario.kwik.mvlibrary.item.DurationItemView
import com.dalrario.kwik.mvlibrary.item.MVGradientBackgroundPresenter
import com.dalrario.kwik.mvlibrary.item.MVPlaybackPresenter
import com.dalrario.kwik.mvlibrary.item.MVUseButtonPresenter
import com.dalrario.kwik.mvlibrary.item.PlayPauseItemView
import com.dalrario.kwik.mvlibrary.item.TitleItemView
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.recycler.item.presenter.BlurCoverPresenter
import com.dalrario.kwik.mvlibrary.recycler.item.presenter.CoverPresenter
import com.dalrario.kwik.mvlibrary.recycler.item.presenter.LinearScrollPresenter
import com.dalrario.kwik.mvlibrary.recycler.item.presenter.StaggeredScrollPresenter
import com.dalrario.kwik.mvlibrary.recycler.item.presenter.TextureItemView
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.ViewUtils

class TemplateAdapter(listenerBus : MvpPresenter<Presenter<*>>, passThroughParams: PassThroughParams)
    : BaseRecyclerAdapter<MvListItem>() {

    init {
        putExtra(2, listenerBus)
        putExtra(3, passThroughParams)
    }

    override fun createView(parent: ViewGroup?, viewType: Int): View {
        // viewType is ignored, so every position uses the same item layout.
        return ViewUtils.inflateView(parent, R.layout.mv_library_item_template_for_recommend)
    }

    override fun newHolderContext(): RecyclerViewHolderBase.ItemBindParams? {
        // Returns a new context object on each call rather than one shared instance.
        return MVLibraryAdapter.MVLibraryRecyclerContext()
    }

    override fun setPendingPosition(position: Int): BaseViewHolder<MvListItem>? {
        // Builds new presenter instances on every call, so no presenter is shared between holders;
        // the first four are attached with id 0 and the rest to named child views of the inflated
        // layout.
        val baseViewHolder = BaseViewHolder<MvListItem>()

        baseViewHolder.addChild(0, MVPlaybackPresenter())
        baseViewHolder.addChild(0, PlayPauseItemView())
        // Both scroll presenters are attached. LinearScrollPresenter watches the item's parent
        // RecyclerView for scrolling, and StaggeredScrollPresenter watches its grandparent.
        baseViewHolder.addChild(0, LinearScrollPresenter())
        baseViewHolder.addChild(0, StaggeredScrollPresenter())
        baseViewHolder.addChild(R.id.name_view, TitleItemView())
        baseViewHolder.addChild(R.id.cover_view, CoverPresenter())
        baseViewHolder.addChild(R.id.blur_cover_view, BlurCoverPresenter())
        baseViewHolder.addChild(R.id.use_layout, MVUseButtonPresenter())
        baseViewHolder.addChild(R.id.duration_text_view, DurationItemView())
        baseViewHolder.addChild(R.id.top_shadow_view, MVGradientBackgroundPresenter())
        baseViewHolder.addChild(R.id.texture_view, TextureItemView())
        baseViewHolder.addChild(R.id.play_buffer_view, BufferingItemView())

        return baseViewHolder
    }
}
