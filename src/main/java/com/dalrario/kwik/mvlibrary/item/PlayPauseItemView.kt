/*
 * Turns the item view into a play/pause toggle and shows a play icon while the video is not
 * running. The view's selected flag records whether a click from this item started playback. A
 * click on a selected view pauses or releases the player. A click on an unselected view posts the
 * template, resumes or starts playback, and logs the play. Player events keep the icon in step:
 * prepare and pause show it, while play and start hide it.
 */
package com.dalrario.kwik.mvlibrary.item

import android.view.View
import android.widget.ImageView
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.log.MvLogger
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.mvlibrary.template.TemplateHolder
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener

class PlayPauseItemView : MVLibraryPresenter() {
    private lateinit var mPlayPauseView: ImageView

    override fun onViewBound() {
        super.onViewBound()
        mPlayPauseView = findView<ImageView>(R.id.play_pause_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)

        if (!isPreview) {
            mPlayPauseView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_mv_library_play))
            // The click handler is set only outside preview mode.
            getView<View>().setOnClickListener { view ->
                // Toggle playback depending on the player's current state
                if (view.isSelected) {
                    val state = recyclerContext?.state
                    // Only state 3 pauses and states 0 to 2 release the player. Any other state is
                    // left alone, but the view is deselected in every case.
                    if (state == 3) {
                        recyclerContext?.pause()
                    } else if (state == 0 || state == 1 || state == 2) {
                        recyclerContext?.release()
                    }
                    view.isSelected = false
                } else {
                    presenterList?.post(TemplateHolder(template))
                    val state = recyclerContext?.state
                    // State 4 resumes the existing recyclerContext. Any other state plays a fresh media
                    // source whose cache key is the video URL.
                    if (state == 4) {
                        recyclerContext?.start()
                    } else {
                        val mvTemplate = template
                        val mediaSource = MediaSource.MediaSourceBuilder(
                            mvTemplate.mId,
                            mvTemplate.mVideoUrl
                        ).setCacheKey(mvTemplate.mVideoUrl)
                            .build()
                        recyclerContext?.play(mediaSource)
                    }
                    view.isSelected = true
                    MvLogger.logPlay(template)
                }
            }
        }
        // Each bind starts unselected, so the first click takes the play branch.
        getView<View>().isSelected = false
        recyclerContext?.addPlayerListener(object : PlayerListener() {
            override fun onPrepare(taskCollector: FeedPlayer.Hook, dataSource: MediaSource) {
                showPlayIcon()
                // Preparing a new source deselects the view, so the next click plays rather than
                // pauses.
                getView<View>().isSelected = false
            }

            override fun onPlay(dataSource: MediaSource?) {
                super.onPlay(dataSource)
                hidePlayIcon()
            }

            override fun onStart() {
                super.onStart()
                hidePlayIcon()
            }

            override fun onPause() {
                super.onPause()
                showPlayIcon()
            }
        })

        // The icon is shown on every bind until a play or start event hides it.
        showPlayIcon()
    }

    fun hidePlayIcon() {
        mPlayPauseView.visibility = View.GONE
    }

    fun showPlayIcon() {
        mPlayPauseView.visibility = View.VISIBLE
    }
}
