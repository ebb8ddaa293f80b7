/*
 * Puts a confirmation dialog in front of leaving the editor. A back-press listener consumes every
 * back press while exiting is false and shows the dialog instead. Confirming sets exiting and
 * calls onBackPressed again, and this time the listener lets it through. A tap on the title back
 * area goes down the same onBackPressed path. Its label switches to the back-to-draft string when
 * the draft already has an id.
 */
package com.dalrario.kwik.mvedit.presenter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.mvedit.R;
import com.dalrario.kwik.mvedit.lyricsedit.context.MVEditContext;
import com.dalrario.kwik.mvedit.draft.MVDraft;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.TouchFeedbackUtils;

public final class MVEditBackPresenter extends MVEditBasePresenter {

   private TextView backView;
   private ImageView backIconView;
   private ViewGroup titleBackLayout;

   /**
    * Set only in onExitConfirmed and never cleared, so once the user confirms, every later back
    * press passes through.
    */
   boolean exiting;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        backView = (TextView) findView(R.id.back_view);
        backIconView = (ImageView) findView(R.id.back_icon_view);
        titleBackLayout = findView(R.id.title_back_layout);
    }

    @Override
    protected void onModelBound(MVDraft draft, MVEditContext context) {
        super.onModelBound(draft, context);

        // Returning true consumes the press; returning false lets the activity's normal back
        // handling run.
        context.activity.addBackPressListener(() -> shouldInterceptBack());
        if (!TextUtils.isEmpty(getModel().mDraftId)) {
            // Only a draft with a non-empty id gets the back-to-draft label; otherwise the text
            // view is left unchanged.
            ActionBarStyler.setTextResource(2, backView, R.string.back_to_draft);
        }
        ActionBarStyler.applyIcon(2, backIconView);

        titleBackLayout.setOnClickListener(view -> onBackClick(context, view));
        TouchFeedbackUtils.setScaleFeedback(titleBackLayout);
    }

    private boolean shouldInterceptBack() {
        if (exiting) {
            return false;
        }
        showExitDialog();
        return true;
    }

    private static void onBackClick(MVEditContext context, View view) {
        // Routes the tap through the activity's back handling, so the listener above decides
        // whether to show the dialog.
        context.activity.onBackPressed();
    }

    void showExitDialog() {
         DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
                 .setNegativeColorRes(R.color.color_177fe2)
                 .setPositiveColorRes(R.color.color_e52556)
                 .setMessage(R.string.edit_exit_prompt)
                 .setNegativeButton(R.string.cancel, null)
                 .setPositiveButton(R.string.exit, dialog -> onExitConfirmed(dialog));
        DialogUtils.showFragment(getContext2().activity, builder.build());
    }

    private void onExitConfirmed(DesignAlertDialog dialog) {
        exiting = true;
        // Must follow the flag assignment: if onBackPressed ran first, the listener would
        // intercept it and open the dialog again.
        getContext2().activity.onBackPressed();
    }


}
