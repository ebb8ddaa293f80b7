/*
 * Shows a blurred copy of the template cover once playback starts. Each bind hides the blur view
 * and registers a player listener on the recycler context. The listener's onPlay reads the blurred
 * file from TemplateCache on the io scheduler and reveals the image on the main scheduler.
 */
package com.dalrario.kwik.mvlibrary.recycler.item.presenter

import android.annotation.SuppressLint
import android.net.Uri
import android.view.View
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase
import com.dalrario.kwik.image.KwaiImageView
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.cache.TemplateCache
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.retrofit.utils.KwaiSchedulers
import io.reactivex.functions.Consumer
import java.io.File

class BlurCoverPresenter : MVLibraryPresenter() {

    private lateinit var mBlurCoverView: KwaiImageView
    override fun onViewBound() {
        super.onViewBound()
        mBlurCoverView = findView(R.id.blur_cover_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: RecyclerViewHolderBase.ItemBindParams) {
        super.onModelBound(model, callerContext)

        // Hidden on every bind so a recycled view does not show the previous template's blur
        // before playback starts.
        mBlurCoverView.visibility = View.INVISIBLE

        // With no recycler context the listener is never added, and the view stays invisible.
        recyclerContext?.addPlayerListener(object : PlayerListener() {
            @SuppressLint("CheckResult")
            override fun onPlay(mediaSource: MediaSource?) {
                super.onPlay(mediaSource)

                // The cache read runs off the main thread; a failure goes to the empty error
                // consumer, so the view simply stays invisible.
                io.reactivex.Observable.fromCallable { TemplateCache.getBlurredCover(template) }
                        .subscribeOn(KwaiSchedulers.io)
                        .observeOn(KwaiSchedulers.main)
                        .subscribe( object : Consumer<File> {
                            override fun accept(file: File?) {
                                mBlurCoverView.visibility = View.VISIBLE
                                mBlurCoverView.setImageUri(Uri.fromFile(file))
                            }

                        }, Consumer<Throwable> { })



            }

        })

    }
}
