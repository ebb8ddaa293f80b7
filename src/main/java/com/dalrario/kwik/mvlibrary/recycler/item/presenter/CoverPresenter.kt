/*
 * Shows the template's cover image over the video until the first video frame renders.
 * onModelBound registers a player listener that shows the cover on prepare and hides it on render
 * start. It then loads mCoverUrl through a Fresco controller, which writes the cover to
 * TemplateCache once the final image is set.
 */
package com.dalrario.kwik.mvlibrary.recycler.item.presenter

import android.annotation.SuppressLint
import android.graphics.drawable.Animatable
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.controller.BaseControllerListener
import com.dalrario.kwik.app.activity.log.ErrorReporter
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.image.KwaiImageView
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.cache.TemplateCache
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.retrofit.utils.KwaiSchedulers

class CoverPresenter : MVLibraryPresenter() {

    private lateinit var mCoverView: KwaiImageView

    override fun onViewBound() {
        super.onViewBound()
        mCoverView = findView(R.id.cover_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)

        recyclerContext?.addPlayerListener(object : PlayerListener() {
            override fun onInfo(what: Int, extra: Int) {
                super.onInfo(what, extra)
                // Hides only on the first rendered frame, so the cover stays up through prepare
                // and buffering.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mCoverView.visibility = View.INVISIBLE
                }
            }

            override fun onPrepare(taskCollector: FeedPlayer.Hook, dataSource: MediaSource) {
                super.onPrepare(taskCollector, dataSource)
                mCoverView.visibility = View.VISIBLE
            }
        })

        // Passing the current controller lets Fresco reuse it when the view is recycled instead of
        // building a fresh one each bind.
        mCoverView.setController(Fresco.newDraweeControllerBuilder().setOldController(mCoverView.controller)
                .setUri(Uri.parse(template.mCoverUrl))
                .setAutoPlayAnimations(true)
                .setControllerListener(object : BaseControllerListener<Any>() {

                    // Captured when the listener is built, so a later rebind to another template
                    // does not change which cover gets cached.
                    val template = this@CoverPresenter.template
                    @SuppressLint("CheckResult")
                    override fun onFinalImageSet(s: String?, o: Any?, animatable: Animatable?) {
                        super.onFinalImageSet(s, o, animatable)
                        // saveCoverToCache runs on the io scheduler so it does not block the main
                        // thread.
                        KwaiSchedulers.io.scheduleDirect(Runnable {
                            TemplateCache.saveCoverToCache(template)
                        })
                    }

                    override fun onFailure(s: String?, e: Throwable?) {
                        // Load failures are only reported; no fallback image is set.
                        if (e != null) {
                            ErrorReporter.report(e)
                        }
                    }
                })
                .build()
        )

        // Made visible on every bind, since earlier playback on this recycled view may have hidden
        // it.
        mCoverView.visibility = View.VISIBLE
    }
}
