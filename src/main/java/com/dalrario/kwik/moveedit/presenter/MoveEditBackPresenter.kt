/*
 * Puts an exit confirmation in front of leaving the move editor and styles the back control. A
 * back press listener registered on the activity consumes each back press until the user confirms
 * in a dialog. Confirming sets exiting and calls onBackPressed again, which the listener then lets
 * through. Tapping the back layout goes through the same activity back path, so it also shows the
 * dialog.
 */
package com.dalrario.kwik.moveedit.presenter

import android.text.TextUtils
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dalrario.kwik.app.activity.BackPressListener
import com.dalrario.kwik.design.actionbar.ActionBarStyler
import com.dalrario.kwik.design.dialog.DesignAlertDialog
import com.dalrario.kwik.moveedit.R
import com.dalrario.kwik.moveedit.presenter.context.MoveEditContext
import com.dalrario.kwik.moveedit.presenter.draft.MoveEditDraft
import com.dalrario.kwik.moveedit.presenter.position.PositionHolder
import com.dalrario.kwik.mvps.event.Presenter
import com.dalrario.util.DialogUtils
import com.dalrario.util.TouchFeedbackUtils
import com.dalrario.util.ViewUtils

class MoveEditBackPresenter : BasePresenter() {
    private lateinit var mBackLayout: ViewGroup
    private lateinit var mBackTextView: TextView
    private lateinit var mBackImageView: ImageView
    /**
     * Starts false and is set to true only by the dialog's exit button; nothing here resets it.
     */
    private var exiting: Boolean = false

    override fun onViewBound() {
        super.onViewBound()
        mBackLayout = findView(R.id.back_layout)
        mBackTextView = findView(R.id.back_text_view)
        mBackImageView = findView(R.id.back_icon)
    }

    override fun onModelBound(model: MoveEditDraft, callerContext: MoveEditContext) {
        super.onModelBound(model, callerContext)
        mActivity.addBackPressListener(object : BackPressListener {
            override fun onBackPressed(): Boolean {
                // Once the user confirmed the exit, let the activity handle the back press
                if (exiting) {
                    return false
                }
                showExitDialog()
                // Returning true consumes the press, so the activity does not close while the
                // dialog is shown.
                return true
            }
        })
        ActionBarStyler.applyIcon(2, mBackImageView)
        callerContext.listenerBus.register(object : Presenter<PositionHolder>() {
            override fun onEvent(event: PositionHolder) {
                // The back layout shows or hides with each PositionHolder event, in step with the
                // next button, which listens to the same events.
                ViewUtils.setVisibilityAnimated(mBackLayout, event.position, true)
            }
        })
        // A draftId is set when the draft was loaded from the store, and in that case the label
        // reads back to draft.
        if (!TextUtils.isEmpty(model.draftId)) {
            ActionBarStyler.setTextResource(2, mBackTextView, R.string.back_to_draft)
        }
        mBackLayout.setOnClickListener { mActivity.onBackPressed() }
        TouchFeedbackUtils.setScaleFeedback(mBackLayout)
    }

    private fun showExitDialog() {
        val builder = DesignAlertDialog.Builder()
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_e52556)
                .setTitle(R.string.edit_exit_prompt)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, object : DesignAlertDialog.OnButtonClickListener {
                    override fun onClick(dialog: DesignAlertDialog) {
                        // Must be set before calling onBackPressed; otherwise the listener would
                        // show the dialog again instead of letting the activity exit.
                        exiting = true
                        mActivity.onBackPressed()
                    }
                })
        DialogUtils.showFragment(mActivity, builder.build())
    }
}
