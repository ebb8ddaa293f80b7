/*
 * Shows the MV library as a two-column staggered grid that MVLibraryPage fills page by page.
 * onCreate reads the launch parameters from the fragment arguments and marks their pass-through
 * part as coming from the library. That same object then goes to the adapter and into the log
 * parameters. The view setup only tunes recycling and spacing on the recycler that the base class
 * provides.
 */
package com.dalrario.kwik.mvlibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter
import com.dalrario.kwik.log.LogParams
import com.dalrario.kwik.module.impl.mv.library.MVLibraryIntentParams
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughLogs
import com.dalrario.kwik.module.impl.publish.passthrough.PassThroughParams
import com.dalrario.kwik.mvlibrary.adapter.MVLibraryAdapter
import com.dalrario.kwik.mvlibrary.adapter.decoration.GridSpacingDecoration
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.networking.page.PageList
import com.dalrario.util.DensityUtils

class MVLibraryFragment : BaseRecyclerFragment<MvListItem>() {

    private lateinit var intentParams: MVLibraryIntentParams
    private lateinit var passThroughParams: PassThroughParams

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // Throws a NullPointerException if the arguments or the parcelable are missing; the key
        // matches the extra that MVLibraryModuleBridgeImpl writes into the launch Intent.
        intentParams = arguments!!.getParcelable<MVLibraryIntentParams>("mv_library_intent_params")!!
        passThroughParams = intentParams.passThrough
        // createAdapter and getLogInfo read passThroughParams, which is lateinit, so onCreate must
        // run before them or they throw.
        passThroughParams.mFromMVLibrary = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.mv_library_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps up to 10 detached views of view type 0 in the pool for reuse.
        recyclerView?.recycledViewPool?.setMaxRecycledViews(0, 10)
        // Puts half the spacing on each outer edge, and GridSpacingDecoration adds spacing for
        // each item; for example, where ITEM_SPACING is 8 px, each side gets 4 px of padding.
        recyclerView?.setPadding(ITEM_SPACING / 2, 0, ITEM_SPACING / 2, 0)
        recyclerView?.addItemDecoration(GridSpacingDecoration(ITEM_SPACING, ITEM_SPACING))
    }

    override fun createPageLoader(): PageList<*, MvListItem> = MVLibraryPage()

    override fun createAdapter(): BaseRecyclerAdapter<MvListItem> = MVLibraryAdapter(passThroughParams)

    /**
     * Gap strategy 2 is GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS, which lets the manager move items
     * between the two columns when gaps appear.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager =
            StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
                    .apply { gapStrategy = 2 }

    override fun getLogInfo(): LogParams = PassThroughLogs.buildLogParams(passThroughParams)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * Converted once when the companion loads, so it uses the screen density at that moment.
         */
        private val ITEM_SPACING = DensityUtils.dpToPx(4f)
    }
}
