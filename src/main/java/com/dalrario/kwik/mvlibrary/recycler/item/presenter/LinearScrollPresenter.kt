/*
 * Releases the player when the playing item leaves full view in a linear list. On play, its
 * listener attaches scrollListener to the item view's direct parent RecyclerView. On the next
 * prepare, it detaches the listener again.
 */
package com.dalrario.kwik.mvlibrary.recycler.item.presenter

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalrario.bugly.Bugly
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.ThreadUtils3

/**
 * 使用LinearLayout的滑动列表的子项用Presenter
 */
class LinearScrollPresenter : MVLibraryPresenter() {

    /**
     * Releases when count falls outside the fully visible range. For example, with positions 2 to
     * 4 fully visible, count 1 or 5 triggers release and count 3 does nothing.
     */
    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            var firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
            var lastCompletelyVisibleItemPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition()

            if (count < firstCompletelyVisibleItemPosition || count > lastCompletelyVisibleItemPosition) {
                // Release is posted to the main thread rather than run inside the scroll callback.
                ThreadUtils3.runOnMainThread {
                    recyclerContext?.release()
                }
            }
        }
    }

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)
        recyclerContext?.addPlayerListener(object : PlayerListener() {

            // Remembers which list the listener was added to, so onPrepare removes it from that
            // same list.
            private var recyclerView: RecyclerView? = null

            override fun onPlay(mediaSource: MediaSource?) {
                super.onPlay(mediaSource)

                // A detached view has no parent; in that case the state flags are reported to
                // Bugly instead of attaching the listener.
                if (getView<View>().parent != null) {
                    // Requires the direct parent to be a RecyclerView; the cast throws otherwise.
                    recyclerView = getView<View>().parent as RecyclerView
                    recyclerView?.addOnScrollListener(scrollListener)
                } else {
                    val msg = "bind = " + isModelBound + " destroyed = " + isDestroyed + "created = " + isBound
                    Bugly.postCaughtException(Exception(msg))
                }
            }

            override fun onPrepare(hook: FeedPlayer.Hook?, mediaSource: MediaSource?) {
                super.onPrepare(hook, mediaSource)
                recyclerView?.removeOnScrollListener(scrollListener)
            }
        })
    }
}
