/*
 * Styles the comment dialog's root view with a white rounded background. It then sets the view's
 * height to the screen height minus the dialog's top margin.
 */
package com.dalrario.kwik.detail.comment.presenter;

import android.graphics.drawable.Drawable;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.fragment.CommentFragmentHolder;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ScreenUtils;

public class CommentDialogPresenter extends Presenter<Feed, CommentFragmentHolder> {
    /**
     * Converted to pixels once, when the class loads.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(8.0F);

    @Override
    protected void onModelBound(Feed model, CommentFragmentHolder context) {
        super.onModelBound(model, context);
        // The radius goes in the first two corner arguments and 0 in the last two.
        Drawable background = DesignDrawables.strokedRoundRect(R.color.color_ffffff, cornerRadius,
                cornerRadius, 0, 0);
        getView().setBackground(background);
        // Example: a 2000 px screen with a 300 px margin gives a 1700 px tall dialog.
        getView().getLayoutParams().height = ScreenUtils.getScreenHeight()
                - ResourceUtils.getPixelSize(R.dimen.photo_detail_comment_dialog_margin_top);
    }
}
