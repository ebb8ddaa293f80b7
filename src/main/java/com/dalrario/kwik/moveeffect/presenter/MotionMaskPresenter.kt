/*
 * Sizes and feeds the motion/mask drawing view, and routes editing events into it. On model
 * binding it scales the view to the video's aspect ratio and restores saved paths and redo stacks
 * from editInfo. It also records a step whenever the user finishes drawing a path. Tab and
 * motion-mode events arriving on the listener bus switch the view's edit mode and visibility. The
 * last tab index is kept in mode so that motion-mode events can be ignored outside tabs 0 and 1.
 */
package com.dalrario.kwik.moveeffect.presenter

import android.view.View
import com.dalrario.kwik.app.Activities
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.param.MotionModeEvent
import com.dalrario.kwik.moveeffect.presenter.param.TabSelectEvent
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.presenter.model.MovePath
import com.dalrario.kwik.moveeffect.presenter.model.step.MaskEditStep
import com.dalrario.kwik.moveeffect.presenter.model.step.MotionEditStep
import com.dalrario.kwik.moveeffect.widget.MotionMaskView
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.DensityUtils
import com.dalrario.util.ScreenUtils
import com.kwai.video.editorsdk2.EditorSdk2Utils
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import java.util.Stack

class MotionMaskPresenter : MoveEditPresenter() {
    /**
     * Holds the index of the most recently selected tab. It starts at 0, so motion-mode events are
     * honoured before any tab event arrives.
     */
    private var mode = 0

    override fun onModelBound(model: MoveEditProject, callerContext: CallerContext) {
        super.onModelBound(model, callerContext)
        // Sizing runs before the paths are loaded, so the view already has its final layout size
        // when it draws them.
        fitToProject(mMotionMaskView, model.mEditorSdkProject)
        mMotionMaskView.addPathListener(object : MotionMaskView.OnPathFinishedListener {
            override fun onMotionPathFinished() {
                // Each finished path pushes a step into the history, which clears any redo
                // entries. The edit info is synced before onMoveEditStart receives it.
                model.mMoveEffectStepManager.addStep(MotionEditStep())
                refreshTabs()
                syncEditInfo()
                callerContext.moveEffect?.onMoveEditStart(model.editInfo)
            }

            override fun onMaskPathFinished() {
                model.mMoveEffectStepManager.addStep(MaskEditStep())
                refreshTabs()
                syncEditInfo()
                callerContext.moveEffect?.onMoveEditStart(model.editInfo)
            }
        })
        callerContext.mListenerBus.register(object : Presenter<TabSelectEvent>() {
            override fun onEvent(event: TabSelectEvent) {
                mode = event.index
                when (event.index) {
                    0 -> {
                        // In motion mode the view is forced visible only while playback is
                        // stopped. During playback just the mode changes, so visibility stays as
                        // it was.
                        if (isPlaying()) {
                            mMotionMaskView.setEditMode(0)
                        } else {
                            mMotionMaskView.visibility = View.VISIBLE
                            mMotionMaskView.setEditMode(0)
                        }
                    }
                    1 -> {
                        mMotionMaskView.visibility = View.VISIBLE
                        mMotionMaskView.setEditMode(1)
                    }
                    else -> mMotionMaskView.visibility = View.GONE
                }
            }
        })
        callerContext.mListenerBus.register(object : Presenter<MotionModeEvent>() {
            override fun onEvent(event: MotionModeEvent) {
                if (mode != 0 && mode != 1) {
                    return
                }
                when (event.index) {
                    0 -> mMotionMaskView.visibility = View.GONE
                    // Mode 1 reveals the view only when count is 1. Any other count leaves
                    // visibility unchanged, and event index 0 always hides the view.
                    1 -> if (event.count == 1) {
                        mMotionMaskView.visibility = View.VISIBLE
                    }
                }
            }
        })
        loadPaths(model)
        // The view starts hidden when effect points were already built, and visible otherwise.
        val hasMoveEffect = model.editInfo.mMoveEffectInfo.mMoveEffectPoints.isNotEmpty()
        mMotionMaskView.visibility = if (hasMoveEffect)  View.GONE else View.VISIBLE
    }

    /**
     * Fits the view inside the screen area above bottomOffset while keeping the video aspect
     * ratio. Example: video 1080x1920 gives a ratio of 0.5625. Take a screen of 1080x2340 with
     * bottomOffset at 456 px: the usable height is 1884 and the screen ratio is about 0.573. The
     * video is narrower, so the height becomes 1884 and the width 1059, and translationY becomes
     * -228.
     */
    private fun fitToProject(view: View, videoEditorProject: EditorSdk2.VideoEditorProject) {
        val videoRatio = EditorSdk2Utils.getComputedWidth(videoEditorProject) * 1.0f / EditorSdk2Utils.getComputedHeight(videoEditorProject)
        val screenWidth = ScreenUtils.getScreenWidth()
        val screenHeight = ScreenUtils.getScreenHeight(Activities.getCurrentActivity()) - bottomOffset
        val screenRatio = screenWidth * 1.0f / screenHeight
        if (videoRatio < screenRatio) {
            val params = view.layoutParams
            params.width = (screenHeight * videoRatio).toInt()
            params.height = screenHeight
        } else {
            val params = view.layoutParams
            params.width = screenWidth
            params.height = (screenWidth / videoRatio).toInt()
        }
        // The upward shift by half the offset centres the view in the area that remains above the
        // reserved bottom strip.
        mMotionMaskView.translationY = -(bottomOffset / 2).toFloat()
    }

    private fun loadPaths(model: MoveEditProject) {
        val motionPathList = model.editInfo.mMotionPathList
        if (motionPathList.isNotEmpty()) {
            // The setters take an ArrayList, so the list is cast rather than copied.
            mMotionMaskView.setMotionPath(motionPathList as ArrayList<MovePath>)
        }
        val maskPathList = model.editInfo.mMaskPathList
        if (maskPathList.isNotEmpty()) {
            mMotionMaskView.setMaskPath(maskPathList as ArrayList<MovePath>)
        }
        val motionPathRecoverList = model.editInfo.mMotionRecoverPathList
        if (motionPathRecoverList.isNotEmpty()) {
            val stack = Stack<MovePath>()
            // addAll keeps the list order, so the last list element ends up on top of the stack
            // and is the first one recovered.
            stack.addAll(motionPathRecoverList)
            mMotionMaskView.setMotionPathRecoverStack(stack)
        }
        val maskPathRecoverList = model.editInfo.mMaskRecoverPathList
        if (maskPathRecoverList.isNotEmpty()) {
            val stack = Stack<MovePath>()
            stack.addAll(maskPathRecoverList)
            mMotionMaskView.setMaskPathRecoverStack(stack)
        }
        // A redraw is forced because the path setters may not invalidate the view themselves, and
        // refreshTabs then updates the tab state for the loaded paths.
        mMotionMaskView.invalidate()
        refreshTabs()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Listeners are cleared on destroy so the view no longer calls back into a destroyed
        // presenter or its model.
        mMotionMaskView.clearPathListeners()
    }

    companion object {
        /**
         * The space reserved at the bottom of the screen, in pixels. It is used both to shrink the
         * usable height and to shift the view up.
         */
        private val bottomOffset = DensityUtils.dpToPx(152f)
    }
}
