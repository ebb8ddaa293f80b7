/*
 * Renders the item's video into a TextureView with rounded corners and keeps recyclerContext's
 * surface in step with the texture's lifetime. A Surface is handed over when the texture becomes
 * available and cleared when the texture is destroyed. On every onPlay, attachSurface covers a
 * texture that was already available before playback began, for which the availability callback
 * does not fire again. The callbacks do nothing once the presenter is destroyed.
 */
package com.dalrario.kwik.mvlibrary.item

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams
import com.dalrario.kwik.mvlibrary.R
import com.dalrario.kwik.mvlibrary.model.MvListItem
import com.dalrario.kwik.mvlibrary.ui.MVLibraryPresenter
import com.dalrario.kwik.player.MediaSource
import com.dalrario.kwik.player.PlayerListener
import com.dalrario.util.DensityUtils
import com.dalrario.util.VersionUtils
import com.dalrario.widget.RoundRectOutlineProvider

class MVTexturePresenter : MVLibraryPresenter() {

    /**
     * Assigned in onViewBound, so onModelBound and attachSurface must run after that.
     */
    private lateinit var mTextureView: TextureView

    companion object {
        private val cornerRadius = DensityUtils.dpToPx(4f)
    }

    override fun onViewBound() {
        super.onViewBound()
        mTextureView = findView(R.id.texture_view)
    }

    override fun onModelBound(model: MvListItem, callerContext: ItemBindParams) {
        super.onModelBound(model, callerContext)
        // Outline clipping needs API 21; on older versions the video keeps square corners.
        if (VersionUtils.isSdkAtLeast(21)){
            mTextureView.outlineProvider = RoundRectOutlineProvider(cornerRadius.toFloat())
            mTextureView.clipToOutline = true
        }
        // Replaced on each bind, so only the latest listener receives texture events.
        mTextureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                if (isDestroyed()) {
                    return
                }
               recyclerContext?.setSurface(Surface(surface))
            }

            override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            }

            // Returning true lets the TextureView release the SurfaceTexture.
            override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                if (!isDestroyed()) {
                    // Clearing the surface stops recyclerContext from holding a Surface over a
                    // texture that is being released.
                    recyclerContext?.setSurface(null)
                }
                return true
            }

            override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
            }
        }
        recyclerContext?.addPlayerListener(object : PlayerListener(){
            override fun onPlay(dataSource: MediaSource){
                super.onPlay(dataSource)
                attachSurface()
            }
        })
    }

    // Hands an already available texture to the player if it has no surface yet
    fun attachSurface(){
        if (isDestroyed()){
            return
        }
        if (mTextureView.surfaceTexture!=null){
            // Fills only an empty surface, so a Surface already set by onSurfaceTextureAvailable
            // is not replaced.
            if (recyclerContext?.surface==null){
                recyclerContext?.setSurface(Surface(mTextureView.surfaceTexture))
            }
        }
    }
}
