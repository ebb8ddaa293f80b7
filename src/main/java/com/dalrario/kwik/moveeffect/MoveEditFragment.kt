/*
 * Bottom-panel fragment that inflates the move-edit layout and binds a MoveEffectPresenter in
 * onCreateView. Once the activity exists, it hands the presenter a MoveEditProject and a
 * CallerContext holding the host activity, the fragment itself, a new listener bus and a new
 * StepHistory. The Builder preloads the project, listener and edit info, and also stamps a source
 * tag and a fixed image tag. Unlike LegacyMoveEditFragment, it runs the full setup even after a
 * restore from saved state. On back, it hides the motion mask and tells the listener to exit.
 */
package com.dalrario.kwik.moveeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.BaseFragment2
import com.dalrario.kwik.moveeffect.util.StepHistory
import com.dalrario.kwik.moveeffect.presenter.MoveEffectPresenter
import com.dalrario.kwik.moveeffect.presenter.MoveEditPresenter
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.moveeffect.widget.MotionMaskView
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.kwai.video.editorsdk2.model.nano.EditorSdk2

class MoveEditFragment : BaseFragment2() {
    /**
     * Set in onCreateView; onActivityCreated and onDestroy both read it, so they throw if the view
     * was never created.
     */
    private lateinit var presenter: MoveEditPresenter
    private val model: MoveEditProject = MoveEditProject()
    private val context: CallerContext = CallerContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.move_edit_bottom_layout, container, false)
        this.presenter = MoveEffectPresenter()
        presenter.bind(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        context.mActivity = activity as HostActivity
        context.mFragment = this
        context.mListenerBus = MvpPresenter()
        model.mMoveEffectStepManager = StepHistory()

        presenter.setModel(model, context)
    }

    /**
     * Hides the mask and notifies the listener, if one is set, before deferring to the base class
     * for the return value.
     */
    override fun consumesBack(): Boolean {
        view?.findViewById<MotionMaskView>(R.id.motion_mask_view)?.visibility = View.GONE
        context.moveEffect?.onExit()
        return super.consumesBack()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.destroy()
    }

    class Builder {
        private var project: EditorSdk2.VideoEditorProject? = null

        private var moveEditInfo: MoveEditInfo? = null

        private var listener: MoveEditListener? = null

        /**
         * Used as moveTag unless withSource overrides it.
         */
        private var source: String = "move"

        fun withProject(project: EditorSdk2.VideoEditorProject): Builder {
            this.project = project
            return this
        }

        fun withMoveEditInfo(info: MoveEditInfo?): Builder {
            this.moveEditInfo = info
            return this
        }

        fun withListener(listener: MoveEditListener): Builder {
            this.listener = listener
            return this
        }


        fun withSource(source: String): Builder {
            this.source = source
            return this
        }


        fun build(): MoveEditFragment {
            val fragment = MoveEditFragment()
            project?.let { fragment.model.mEditorSdkProject = it }
            listener?.let { fragment.context.moveEffect = it }
            moveEditInfo?.let { fragment.model.editInfo = it }
            // Written on every build, unlike the optional fields above.
            fragment.model.moveTag = source
            fragment.model.moveImageTag = "video_edit"
            return fragment
        }

    }


}
