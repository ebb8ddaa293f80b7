/*
 * Styles the down-arrow icon and, on tap, dismisses the comment dialog. The dialog is found as the
 * parent fragment of the holder's fragment.
 */
package com.dalrario.kwik.detail.comment.presenter;

import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.CommentDialogFragment;
import com.dalrario.kwik.detail.comment.fragment.CommentFragmentHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.view.ViewClickBinder;

public class CommentArrowPresenter extends Presenter<Feed, CommentFragmentHolder> {
    private ImageView arrowView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        arrowView = (ImageView) findView(R.id.iv_comment_arrow);
    }

    @Override
    protected void onModelBound(Feed model, CommentFragmentHolder context) {
        super.onModelBound(model, context);
        arrowView.setImageDrawable(DesignDrawables.selectableStateNoPress(R.drawable.ic_universal_arrow_down,
                R.color.color_000000_alpha_38, 0, false));
        // The click is bound again on each model bind.
        ViewClickBinder.bindClick(arrowView, this::onArrowClick);
    }

    private void onArrowClick(Object o)  {
        dismissDialog();
    }

    void dismissDialog()  {
        // The cast assumes the parent fragment is a CommentDialogFragment or null.
        CommentDialogFragment fragment = (CommentDialogFragment) getContext2().getFragment().getParentFragment();
        // Dismisses only while the dialog is attached to an activity that is not finishing.
        if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing() && !fragment.isDetached()) {
            fragment.dismiss();
        }
    }
}
