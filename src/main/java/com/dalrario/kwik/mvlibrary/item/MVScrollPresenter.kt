/*
 * Releases an item's preview once it scrolls out of view. When a source starts playing, a scroll
 * listener is attached to the parent RecyclerView, and it is detached again when the next source
 * begins preparing. On each scroll the listener compares count with the grid's visible range and
 * releases recyclerContext on the UI thread when count lies outside it. If the item view has no
 * parent when playback starts, the bind state is reported to Bugly instead.
 */
package com.dalrario.kwik.mvlibrary.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.bugly.Bugly
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.ThreadUtils3

class MVScrollPresenter : MVLibraryPresenter() {

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        recyclerContext?.addPlayerListener(object : PlayerListener() {
            // Held so that onPrepare can detach the listener from the same RecyclerView it was
            // attached to.
            private var recyclerView: RecyclerView? = null
            override fun onPlay(dataSource: MediaSource?) {
                super.onPlay(dataSource)
                // The parent is cast to RecyclerView, so the item view must sit directly inside
                // the list.
                if (getView<View>().parent != null) {
                    recyclerView = getView<View>().parent as RecyclerView
                    recyclerView?.addOnScrollListener(scrollListener)
                } else {
                    val exceptionMessage = "bind = " + isBound() +
                            " destroyed = " + isDestroyed() +
                            "created = " + isModelBound()
                    Bugly.postCaughtException(Exception(exceptionMessage))
                }
            }

            override fun onPrepare(hook: FeedPlayer.Hook?, dataSource: MediaSource?) {
                super.onPrepare(hook, dataSource)
                recyclerView?.removeOnScrollListener(scrollListener)
            }

        })
    }


    // Releases the player once this item leaves the visible range of the list
    val scrollListener : RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // Assumes the list uses StaggeredGridLayoutManager; any other layout manager makes
            // this cast throw.
            val manager = recyclerView.layoutManager as StaggeredGridLayoutManager
            val firstPositions = manager.findFirstVisibleItemPositions(null)
            val lastPositions = manager.findLastVisibleItemPositions(null)
            // Each array holds one position per span, and sorting puts the smallest first-visible
            // and the largest last-visible position at index 0. With two spans, first [4, 3]
            // becomes [3, 4] and last [9, 10] becomes [10, 9]. The visible range is then 3 to 10,
            // so a count of 2 or 11 releases.
            firstPositions.sort()
            lastPositions.sortDescending()
            if (this@MVScrollPresenter.count < firstPositions[0] || this@MVScrollPresenter.count > lastPositions[0]) {
                ThreadUtils3.runOnUiThread(Runnable { recyclerContext?.release() })
            }
        }
    }
}
