/*
 * Base for the library's row presenters, giving typed access to state the adapter sets up: the
 * holder context's KsPlayer, the two adapter extras and the bound item's template.
 */
package com.dalrario.kwik.mvlibrary.ui

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder
import com.dalrario.kwik.mvlibrary.adapter.MVLibraryAdapter
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.module.impl.mv.model.MVTemplate
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.kwik.player.KsPlayer

abstract class MVLibraryPresenter :
    BaseViewHolder<MvListItem>() {

    /**
     * Throws ClassCastException unless the holder context came from
     * MVLibraryAdapter.newHolderContext.
     */
    protected val recyclerContext: KsPlayer
        get() = (getContext2() as MVLibraryAdapter.MVLibraryRecyclerContext).state

    /**
     * The view-type constants serve here only as extra keys; MVLibraryAdapter's init stores both
     * values.
     */
    protected val presenterList: MvpPresenter<Presenter<*>>
        get() = getExtra<Any>(MVLibraryAdapter.MV_LIST_VIEW_TYPE) as MvpPresenter<Presenter<*>>

    protected val passThroughParams: PassThroughParams
        get() = getExtra<Any>(MVLibraryAdapter.MV_HOT_COLLECTION_VIEW_TYPE) as PassThroughParams

    /**
     * Throws NullPointerException if no model is bound or its template is null.
     */
    protected val template: MVTemplate
        get() = model?.template!!

    /**
     * Library rows are never previews, so they always style their own play and buffering views.
     */
    protected open val isPreview: Boolean
        get() = false
}
