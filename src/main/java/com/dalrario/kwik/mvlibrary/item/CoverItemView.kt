/*
 * Shows a template's cover image in place of the video until playback draws its first frame. On
 * bind it registers a player listener and sets the cover's background color, aspect ratio and
 * image URL. The listener hides the cover at the rendering-start event and shows it again when a
 * new source is prepared.
 */
package com.dalrario.kwik.mvlibrary.item

import android.media.MediaPlayer
import android.text.TextUtils
import android.view.View
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.design.drawable.DesignDrawables
import com.dalrario.kwik.image.KwaiImageView
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.FeedPlayer
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.ColorUtils
import com.dalrario.util.DensityUtils

class CoverItemView : MVLibraryPresenter() {
    private lateinit var mCoverView: KwaiImageView

    override fun onViewBound() {
        super.onViewBound()
        mCoverView = findView(R.id.cover_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)

        recyclerContext?.addPlayerListener(object : PlayerListener() {
            override fun onInfo(what: Int, extra: Int) {
                super.onInfo(what, extra)
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    // INVISIBLE rather than GONE keeps the cover's space in the layout.
                    mCoverView.visibility = View.INVISIBLE
                }
            }

            override fun onPrepare(taskCollector: FeedPlayer.Hook, dataSource: MediaSource) {
                super.onPrepare(taskCollector, dataSource)
                mCoverView.visibility = View.VISIBLE
            }
        })

        if (!TextUtils.isEmpty(template.mCoverColor)) {
            // mCoverColor is stored without the '#': for example "FF0000" is parsed as "#FF0000".
            mCoverView.background = DesignDrawables.roundRectFill(ColorUtils.parseColor("#${template.mCoverColor}"), cornerRadius)
        }
        // Width over height, for example 720x1280 gives 0.5625. A zero height makes this float
        // division give Infinity or NaN.
        mCoverView.aspectRatio = template.mWidth.toFloat() / template.mHeight
        mCoverView.setImageUrl(template.mCoverUrl)
        // Made visible on every bind, so a recycled view hidden for a previous item shows again.
        mCoverView.visibility = View.VISIBLE
    }

    companion object {
        private val cornerRadius = DensityUtils.dpToPx(4f)
    }
}
