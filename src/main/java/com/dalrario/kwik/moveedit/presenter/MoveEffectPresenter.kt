/*
 * Wires the move-effect filter into the shared player and keeps playback in step with the draft
 * and the fragment. On model binding it builds a filter listener from the draft's editor project,
 * attaches it to the player, and starts looped playback. It then applies saved move points after a
 * delay. MoveEffectEvent messages on the listener bus push later edits into the filter. A fragment
 * lifecycle callback pauses the player, resumes it and releases it.
 */
package com.dalrario.kwik.moveedit.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveeffect.filter.MoveImageFilterListener
import com.dalrario.kwik.moveeffect.presenter.param.MoveEffectEvent
import com.dalrario.kwik.moveeffect.util.MoveEffectHelper
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.ThreadUtils3

class MoveEffectPresenter : BasePresenter() {

    /**
     * Pause keeps the play state and resume brings it back, so a paused preview stays paused after
     * the fragment returns.
     */
    class MoveEffectFragmentCallback(private val callerContext: MoveEditContext) : FragmentManager.FragmentLifecycleCallbacks() {
        // Play state saved on pause and applied again on the next resume
        private var wasPlaying = true

        /**
         * The player is always resumed first and paused again only if it was paused before;
         * wasPlaying starts true, so the first resume keeps playing.
         */
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
            super.onFragmentResumed(fm, f)
            callerContext.player.resume()
            if (!wasPlaying) {
                callerContext.player.pause()
            }
        }

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
            super.onFragmentPaused(fm, f)
            // After release the saved state is not touched, so the next resume falls back to the
            // last recorded value.
            if (!callerContext.player.isReleased) {
                wasPlaying = callerContext.player.isPlaying
                callerContext.player.pause()
            }
        }

        override fun onFragmentStopped(fm: FragmentManager, f: Fragment) {
            super.onFragmentStopped(fm, f)
            if (!callerContext.player.isReleased) {
                callerContext.player.release()
            }
        }
    }

    private lateinit var mFilterRequestListener: MoveImageFilterListener

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        mFilterRequestListener = MoveImageFilterListener(model.editorSdkProject)
        callerContext.player.setVideoFilter(mFilterRequestListener)
        // This works here only because super.onModelBound has already set mActivity.
        addFragmentCallback(MoveEffectFragmentCallback(callerContext))
        callerContext.player.setLoop(true)
        callerContext.player.resume()

        // Apply the saved move effect after a short delay
        ThreadUtils3.postDelayed({
            val moveEffectInfo = model.moveEditInfo.mMoveEffectInfo
            // With no saved points, nothing is pushed and the filter is not enabled by this step.
            if (moveEffectInfo.mMoveEffectPoints.size > 0) {
                mFilterRequestListener.updateMovePoint(MoveEffectHelper.toNativePoints(moveEffectInfo.mMoveEffectPoints))
                mFilterRequestListener.updateFrameTime(moveEffectInfo.mMoveFrameTime)
                mFilterRequestListener.setEnabled(true)
            }
        }, 300L)

        callerContext.listenerBus.register(object : Presenter<MoveEffectEvent>() {
            override fun onEvent(event: MoveEffectEvent) {
                // Indices 0 and 1 re-read points or frame time from the draft rather than from the
                // event; index 2 enables the filter and resumes the player, or disables it and
                // pauses. For example, an index 2 event with enabled false stops playback. Other
                // indices are ignored.
                when (event.index) {
                    0 -> mFilterRequestListener.updateMovePoint(MoveEffectHelper.toNativePoints(model.moveEditInfo.mMoveEffectInfo.mMoveEffectPoints))
                    1 -> mFilterRequestListener.updateFrameTime(model.moveEditInfo.mMoveEffectInfo.mMoveFrameTime)
                    2 -> {
                        mFilterRequestListener.setEnabled(event.enabled)
                        if (event.enabled) {
                            callerContext.player.resume()
                        } else {
                            callerContext.player.pause()
                        }
                    }
                    else -> return
                }
            }
        })
    }

    override fun onUnbind() {
        super.onUnbind()
        // The player is released only when this presenter is bound and context2 is set.
        if (isBound && context2 != null) {
            context2!!.player.release()
        }
        mFilterRequestListener?.release()
    }
}
