/*
 * Shows a spinner over a list item while its player buffers and hides it otherwise. onViewBound
 * finds the progress bar. onModelBound styles it outside preview mode, registers a player listener
 * and then hides it. Play and buffering-start events show the spinner. Prepare, pause, completion,
 * buffering-end and first-frame events hide it.
 */
package com.dalrario.kwik.mvlibrary.item

import android.media.MediaPlayer
import android.view.View
import android.widget.ProgressBar
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.design.spinner.LoadingDrawable
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.DensityUtils

open class BufferingItemView : MVLibraryPresenter() {

    private lateinit var mBufferingView: ProgressBar

    override fun onViewBound() {
        super.onViewBound()
        // Must run before onModelBound, which reads this lateinit field.
        mBufferingView = findView<ProgressBar>(R.id.play_buffer_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)

        // Preview items keep the background and drawable from the layout.
        if (!isPreview) {
            mBufferingView.background = DesignDrawables.ovalShape(R.color.color_000000_alpha_24)
            mBufferingView.indeterminateDrawable = LoadingDrawable().apply {
                setInset(spinnerRadius)
            }
        }

        // When recyclerContext is null no listener is added, and the spinner stays hidden after
        // the final hide().
        recyclerContext?.addPlayerListener(object : PlayerListener() {
            override fun onPrepare(taskCollector: FeedPlayer.Hook, dataSource: MediaSource) {
                hide()
            }

            // The spinner stays up from play until buffering ends or the first frame renders.
            override fun onPlay(dataSource: MediaSource?) {
                super.onPlay(dataSource)
                show()
            }

            override fun onPause() {
                super.onPause()
                hide()
            }

            override fun onCompletion() {
                super.onCompletion()
                hide()
            }

            override fun onInfo(what: Int, extra: Int) {
                when (what) {
                    MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                        show()
                    }
                    MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                        hide()
                    }
                    MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                        hide()
                    }
                }
            }
        })

        // Each bind starts hidden until a player event shows the spinner.
        hide()
    }

    fun show() {
        mBufferingView.visibility = View.VISIBLE
    }

    fun hide() {
        mBufferingView.visibility = View.GONE
    }

    companion object {
        /**
         * Computed once in pixels for all instances and used as the spinner inset.
         */
        private val spinnerRadius = DensityUtils.dpToPx(8f)
    }
}
