/*
 * Renders an item's video into a TextureView and hands its surface to the recycler context's
 * player. On bind it sizes the view to fit the template's aspect ratio inside the fixed
 * recommend-item box. It clips rounded corners when the video nearly fills that box. It also links
 * surface availability and destruction to recyclerContext.surface. A player listener attaches an
 * already existing surface when playback starts, which covers playback that begins after the
 * texture became available.
 */
package com.dalrario.kwik.mvlibrary.recycler.item.presenter

import android.graphics.SurfaceTexture
import android.os.Build
import android.view.Surface
import android.view.TextureView
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.kwik.util.ResourceUtils
import com.dalrario.util.DensityUtils
import com.dalrario.util.VersionUtils
import com.dalrario.widget.RoundRectOutlineProvider

class TextureItemView : MVLibraryPresenter() {
    private lateinit var mTextureView: TextureView

    override fun onViewBound() {
        super.onViewBound()
        mTextureView = findView(R.id.texture_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        // Sizing must run first, because needsOutlineClip reads the layout params it sets.
        adjustTextureSize()
        if (VersionUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP) && needsOutlineClip()) {
            mTextureView.outlineProvider = RoundRectOutlineProvider(cornerRadius.toFloat())
            mTextureView.clipToOutline = true
        }
        mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                // Surface events after detach are ignored so a recycled item never hands its
                // surface to the recyclerContext.
                if (isDestroyed()) {
                    return
                }
                recyclerContext?.surface = Surface(surface)
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                if (isDestroyed()) {
                    return false
                }
                recyclerContext?.surface = null
                // Returning false tells TextureView not to release the SurfaceTexture itself.
                return false
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }

        // add listener for attach surface where player start when the surface is already exists
        recyclerContext?.addPlayerListener(object : PlayerListener() {
            override fun onPlay(dataSource: MediaSource) {
                super.onPlay(dataSource)
                attachSurface()
            }
        })
    }

    private fun adjustTextureSize() {
        val containerWidth = ResourceUtils.getPixelSize(R.dimen.mv_library_recommend_item_width)
        val containerHeight = ResourceUtils.getPixelSize(R.dimen.mv_library_recommend_item_height)
        val containerRatio: Float = containerWidth.toFloat() / containerHeight
        // Both sides come from the bound model, and the !! throws if the model or template is
        // null.
        val videoRatio: Float = model?.template?.mWidth!!.toFloat() / model?.template?.mHeight!!
        val lp = mTextureView.layoutParams
        // A video wider than the box fills its width, and a taller one fills its height. With a
        // 300x400 box (ratio 0.75) and a 16:9 video (1.78), the view becomes 300 by 168.
        if (containerRatio < videoRatio) {
            lp?.width = containerWidth
            lp?.height = (containerWidth.toFloat() / videoRatio).toInt()
        } else {
            lp?.width = (containerHeight * videoRatio).toInt()
            lp?.height = containerHeight
        }
    }

    private fun needsOutlineClip(): Boolean {
        val containerWidth = ResourceUtils.getPixelSize(R.dimen.mv_library_recommend_item_width)
        val containerHeight = ResourceUtils.getPixelSize(R.dimen.mv_library_recommend_item_height)
        val textureViewLp = mTextureView.layoutParams
        // Clips only when both the spare width and the spare height are under two corner radii.
        // For example, with a radius of 8 px a 300x400 box clips a 290x390 view but not a 300x168
        // one.
        return containerWidth - textureViewLp?.width!! < cornerRadius * 2
                && containerHeight - textureViewLp?.height!! < cornerRadius * 2
    }

    fun attachSurface() {
        if (isDestroyed()) {
            return
        }
        // Sets a surface only when the texture exists and the player has none, so a surface
        // already set by onSurfaceTextureAvailable is not replaced.
        if (mTextureView.surfaceTexture != null && recyclerContext?.surface == null) {
            recyclerContext?.surface = Surface(mTextureView.surfaceTexture)
        }
    }

    companion object {
        private val cornerRadius = DensityUtils.dpToPx(4f)
    }
}
