/*
 * Bottom-panel fragment that inflates the move-edit layout and binds a MoveEffectPresenter to it.
 * In onActivityCreated it fills a CallerContext and a MoveEditProject and hands both to the
 * presenter. The nested Builder writes the project, listener and edit info straight into the
 * fragment's model and context before the fragment is attached, so those values live only in
 * memory. When the fragment is recreated from saved state, setup is skipped in both onCreateView
 * and onActivityCreated, and the fragment removes itself.
 */
package com.dalrario.kwik.moveeffect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalrario.kwik.app.activity.HostActivity
import com.dalrario.kwik.app.fragment.BaseFragment
import com.dalrario.kwik.moveeffect.util.StepHistory
import com.dalrario.kwik.moveeffect.presenter.MoveEffectPresenter
import com.dalrario.kwik.moveeffect.presenter.MoveEditPresenter
import com.dalrario.kwik.moveeffect.presenter.caller.CallerContext
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditInfo
import com.dalrario.kwik.moveeffect.presenter.model.MoveEditProject
import com.dalrario.kwik.mvps.event.MvpPresenter
import com.kwai.video.editorsdk2.model.nano.EditorSdk2

class LegacyMoveEditFragment : BaseFragment() {
    private var presenter: MoveEditPresenter? = null
    private val model: MoveEditProject = MoveEditProject()
    private val context: CallerContext = CallerContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view: View = inflater.inflate(R.layout.move_edit_bottom_layout, container, false)
        // Returns the bare view without a presenter, which leaves presenter null for
        // onActivityCreated and onDestroy.
        if (savedInstanceState != null) return view
        this.presenter = MoveEffectPresenter()
        presenter!!.bind(view)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Recreated from saved state: the builder's data is gone, so skip setup
        if (savedInstanceState != null) {
            activity?.supportFragmentManager?.beginTransaction()?.remove(this)?.commit()
            return
        }

        // The cast throws ClassCastException if the host is not a HostActivity, or if activity is
        // null.
        context.mActivity = activity as HostActivity
        context.mFragment = this
        context.mListenerBus = MvpPresenter()
        model.mMoveEffectStepManager = StepHistory()

        // Called only after context and model are fully filled, so the presenter receives complete
        // objects.
        presenter?.setModel(model, context)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Null when recreated from saved state, so destroy is skipped then.
        presenter?.destroy()
    }

    class Builder {
        private var project: EditorSdk2.VideoEditorProject? = null

        private var moveEditInfo: MoveEditInfo? = null

        private var listener: MoveEditListener? = null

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

        /**
         * Copies only the builder values that are non-null; any unset value keeps the default from
         * the new MoveEditProject or CallerContext.
         */
        fun build(): LegacyMoveEditFragment {
            val fragment = LegacyMoveEditFragment()
            project?.let { fragment.model.mEditorSdkProject = it }
            listener?.let { fragment.context.moveEffect = it }
            moveEditInfo?.let { fragment.model.editInfo = it }
            return fragment
        }

    }
}
