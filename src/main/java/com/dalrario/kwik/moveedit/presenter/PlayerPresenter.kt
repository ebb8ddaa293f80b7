/*
 * Shows the shared editor player in a PreviewTextureView sized from the draft's project. On model
 * binding it registers a fragment callback, sizes the view, and attaches the player. The callback
 * detaches the player on pause, reattaches it on resume, and releases the view on destroy.
 */
package com.dalrario.kwik.moveedit.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.export.MoveEditLoader
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.util.DensityUtils
import com.kwai.video.editorsdk2.PreviewTextureView

class PlayerPresenter : BasePresenter() {

    companion object {
        /**
         * Fixed preview height of 152dp, converted to pixels once for the class.
         */
        private val PREVIEW_HEIGHT = DensityUtils.dpToPx(152f)
    }

    private lateinit var mPlayerView: PreviewTextureView

    override fun onViewBound() {
        super.onViewBound()
        mPlayerView = findView<PreviewTextureView>(R.id.player_view) as PreviewTextureView
    }

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        // The view must already be found in onViewBound, since mPlayerView is lateinit.
        addPlayerCallback(callerContext)
        updateLayoutSize(model)
        mPlayerView.setPreviewPlayer(callerContext.player.player)
        mPlayerView.onResume()
    }

    private fun addPlayerCallback(callerContext: MoveEditContext) {
        addFragmentCallback(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                super.onFragmentResumed(fm, f)
                // Pause clears the view's player, so resume has to attach it again before
                // onResume.
                if (mPlayerView.player == null) {
                    mPlayerView.setPreviewPlayer(callerContext.player.player)
                }
                mPlayerView.onResume()
            }

            override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
                super.onFragmentPaused(fm, f)
                mPlayerView.onPause()
                mPlayerView.setPreviewPlayer(null)
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                mPlayerView.release()
            }
        })
    }

    private fun updateLayoutSize(draft: MoveEditDraft) {
        // computePreviewSize returns a pair of width and height for this height, taken from the
        // project.
        val availableSize = MoveEditLoader.computePreviewSize(draft.editorSdkProject, PREVIEW_HEIGHT)
        val layoutParams = mPlayerView.layoutParams
        layoutParams.width = availableSize.first
        layoutParams.height = availableSize.second
        // Moves the view up by half the preview height; at 456px that is 228px.
        mPlayerView.translationY = -(PREVIEW_HEIGHT / 2).toFloat()
    }
}
