/*
 * Drives the follow toggle on a tag row: it draws the button from the model's followed flag and,
 * on tap, either follows directly or unfollows after a confirm dialog. The work is delegated to
 * TagFollowHelper, which flips model.followed before sending the request. The presenter redraws
 * right after the helper returns, and again when the helper's failure callback runs after a
 * revert. Each follow or unfollow attempt is also logged through TagStatLogger.
 */
package com.dalrario.kwik.follow.tag.presenter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.follow.R;
import com.dalrario.kwik.follow.tag.action.TagFollowHelper;
import com.dalrario.kwik.follow.tag.log.TagStatLogger;
import com.dalrario.kwik.follow.tag.model.TagFollowItem;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;

public class TagFollowButtonPresenter extends BaseViewHolder<TagFollowItem> {

    private static final int cornerRadius = ResourceUtils.getPixelSize(R.dimen.radius_4);

    private ImageView followView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        followView = (ImageView) findView(R.id.iv_follow);
    }

    @Override
    protected void onModelBound(TagFollowItem model, ItemBindParams params) {
        super.onModelBound(model, params);
        updateButtonStyle(model.followed);
        // Rebinding replaces the listener, so a recycled row acts on the model it currently shows.
        getView().setOnClickListener(v -> handleClick(model, v));
    }

    private void handleClick(TagFollowItem model, View view) {
        toggleFollow(model);
    }

    // Unfollowing asks for confirmation first; following is immediate.
    void toggleFollow(TagFollowItem model) {
        // The choice is made from the current flag, which already reflects any pending optimistic
        // change.
        if (model.followed) {
            showUnfollowConfirm(model);
        } else {
            follow(model);
        }
    }

    private void showUnfollowConfirm(TagFollowItem model) {
        // Both buttons dismiss the dialog, but only the positive one goes on to unfollow, so
        // cancelling leaves the model and the button untouched.
        DesignAlertDialog dialog = new DesignAlertDialog.Builder()
                .setTitle(ResourceUtils.getFormattedString(R.string.sure_to_unfollow_xx, model.tag.mName))
                .setNegativeButton(getActivity().getString(R.string.cancel), TagFollowButtonPresenter::dismissDialog)
                .setPositiveButton(getActivity().getString(R.string.cancel_follow), dialog2 -> onConfirmUnfollow(model, dialog2))
                .build();
        DialogUtils.showFragment(getActivity(), dialog);
    }

    private static void dismissDialog(DesignAlertDialog dialog) {
        dialog.dismiss();
    }

    private void onConfirmUnfollow(TagFollowItem model, DesignAlertDialog dialog) {
        dialog.dismiss();
        unfollow(model);
    }

    /**
     * Followed shows a confirm icon on a light background; not followed shows a tinted add icon on
     * the accent color. Both backgrounds use the radius_4 corner radius.
     */
    private void updateButtonStyle(boolean isFollow) {
        int bgColorRes;
        Drawable iconDrawable;
        if (isFollow) {
            bgColorRes = R.color.color_f5f5f5;
            iconDrawable = DesignDrawables.selectableStateNoPress(R.drawable.ic_common_confirm, R.color.color_000000_alpha_54, R.color.color_000000_alpha_38, true);
        } else {
            bgColorRes = R.color.color_177fe2;
            iconDrawable = DesignDrawables.tintedResource(R.drawable.ic_nav_add, R.color.color_ffffff);
        }
        Drawable bgDrawable = DesignDrawables.colorStates(bgColorRes, cornerRadius);
        followView.setBackground(bgDrawable);
        followView.setImageDrawable(iconDrawable);
    }

    private void follow(TagFollowItem model) {
        // When the user is logged in, the helper has already set followed to true by the time it
        // returns, so the redraw below shows the followed state at once. When logged out, the flag
        // is unchanged and the button keeps its look.
        TagFollowHelper.follow(model, () -> onFollowed(model));
        // Logged on every call that reaches this point, including taps that only open login.
        TagStatLogger.logCollectTag(model.tag);
        updateButtonStyle(model.followed);
    }

    /**
     * Called by the helper only after a failed request has inverted the flag, so this redraw shows
     * the reverted state.
     */
    private void onFollowed(TagFollowItem model) {
        updateButtonStyle(model.followed);
    }

    private void unfollow(TagFollowItem model) {
        TagFollowHelper.unfollow(model, () -> onUnfollowed(model));
        TagStatLogger.logCancelCollectTag(model.tag);
        updateButtonStyle(model.followed);
    }

    private void onUnfollowed(TagFollowItem model) {
        updateButtonStyle(model.followed);
    }
}
