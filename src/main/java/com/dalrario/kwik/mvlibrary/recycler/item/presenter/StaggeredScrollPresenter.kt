/*
 * Releases the player once a staggered list scrolls past its first items. On play, its listener
 * attaches scrollListener to the item view's grandparent RecyclerView. It removes that listener
 * again on the next prepare.
 */
package com.dalrario.kwik.mvlibrary.recycler.item.presenter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dalrario.bugly.Bugly
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.ThreadUtils3

/**
 * 使用StaggeredScroll的滑动列表的子项用Presenter
 */
class StaggeredScrollPresenter : MVLibraryPresenter() {

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val staggeredGridLayoutManager = recyclerView.layoutManager as StaggeredGridLayoutManager

            // Passing null makes the layout manager allocate a new array with one entry per span.
            var firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(null)
            var lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null)
            firstPositions.sort()
            lastPositions.sortDescending()

            // Releases when the smallest first-visible position across all spans exceeds 1. For
            // example, spans reporting 3 and 2 sort to 2, 3, and 1 < 2 triggers release, while 0
            // and 5 give 0 and nothing happens.
            if (1 < firstPositions[0]) {
                ThreadUtils3.runOnMainThread {
                    recyclerContext?.release()
                }
            }
        }
    }

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)
        recyclerContext?.addPlayerListener(object : PlayerListener() {

            private var recyclerView: RecyclerView? = null

            override fun onPlay(mediaSource: MediaSource?) {
                super.onPlay(mediaSource)
                // The view sits one level below the watched list, so its grandparent is taken as
                // the RecyclerView.
                val p = getView<View>().parent

                // A missing parent or grandparent means the view is detached; the state flags go
                // to Bugly instead of attaching the listener.
                if (p?.parent == null) {
                    val msg = "bind = " + isModelBound + " destroyed = " + isDestroyed + "created = " + isBound
                    Bugly.postCaughtException(Exception(msg))
                } else {
                    recyclerView = p.parent as RecyclerView
                    recyclerView?.addOnScrollListener(scrollListener)
                }
            }

            override fun onPrepare(hook: FeedPlayer.Hook?, mediaSource: MediaSource?) {
                super.onPrepare(hook, mediaSource)
                recyclerView?.removeOnScrollListener(scrollListener)
            }
        })
    }
}
