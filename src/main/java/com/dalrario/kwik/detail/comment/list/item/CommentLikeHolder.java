/*
 * Handles the like toggle for a comment row. When the view is bound, it sets up the LikeButton's
 * drawables and animation and routes clicks on both the like container and the count text to
 * onLikeClick. If the user is not logged in, a click first runs the login flow, and requestLike
 * runs only once login has succeeded. requestLike sends the opposite of the current like state
 * and, on success, flips the state and adjusts the count locally in applyLikeState. The
 * likeRequesting flag allows only one request at a time and is cleared on success or error.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.CommonResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.NetworkSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.click.ViewClickBinder;
import com.like.LikeButton;

public class CommentLikeHolder extends BaseViewHolder<DetailComment> {
    /**
     * Converted from 18dp once when the class loads and shared by all instances.
     */
    private static final int iconSizePx = DensityUtils.dpToPx(18.0f);
    private View likeContainer;
    private LikeButton likeButton;
    private TextView likeCountView;
    /**
     * Set in requestLike and cleared in applyLikeState or in the error callback. While it is true,
     * further taps are ignored.
     */
    private boolean likeRequesting;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        initLikeButton();
        initLikeCount();
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        refreshLikeButton();
        refreshLikeCount();
    }

    private void initLikeButton() {
        likeContainer = getView().findViewById(R.id.ph_comment_like);
        likeButton = getView().findViewById(R.id.iv_comment_like);
        likeButton.setIconSizePx(iconSizePx);
        Drawable unLikeDrawable = DesignDrawables.tintedResource(R.drawable.ic_comment_hert_off, R.color.color_adadad);
        Drawable likeDrawable = DesignDrawables.tintedResource(R.drawable.ic_comment_hert_on, R.color.color_ff2453);
        likeButton.setLikeDrawable(likeDrawable);
        likeButton.setUnlikeDrawable(unLikeDrawable);
        // Clipping is turned off on the button and on its parent so the animation, scaled by 2.0,
        // and the exploding dots can draw outside the button's bounds.
        likeButton.setClipChildren(false);
        ((ViewGroup) likeButton.getParent()).setClipChildren(false);
        likeButton.setCircleVisible(false);
        likeButton.setAnimationScaleFactor(2.0f);
        int color = ResourceUtils.getColor(R.color.background_color_ff357c);
        // Both dot colors are the same color, so the burst is a single color.
        likeButton.setExplodingDotColorsInt(color, color);
        // The container and the count text (bound in initLikeCount) both lead to onLikeClick, so
        // tapping either one toggles the like.
        ViewClickBinder.bindClick(likeContainer, this::onLikeContainerClick);
    }


    private void onLikeContainerClick(Object v) {
        onLikeClick();
    }

    private void initLikeCount() {
        likeCountView = getView().findViewById(R.id.tv_comment_like);
        ViewClickBinder.bindClick(likeCountView, this::onLikeCountClick);
    }

    private void onLikeCountClick(Object v) {
        onLikeClick();
    }

    void onLikeClick() {
        // A user who is not logged in is sent to login with onLoginResult as the callback. That
        // callback checks login again, so backing out of login sends no request.
        if (!Me.get().isLogin()) {
            ModuleLoader.getModule(LoginModuleBridge.class)
                    .login(getAndroidContext(), 0, ResourceUtils.getFormattedString(R.string.comment_to_login), this::onLoginResult);
        } else {
            requestLike();
        }
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (Me.get().isLogin()) {
            requestLike();
        }
    }

    private void requestLike() {
        // Drops taps while a request is in flight. Otherwise a second request would be built from
        // the mLikeState that has not yet been flipped.
        if (likeRequesting) {
            return;
        }
        likeRequesting = true;
        // The comment is captured at request time, so if the row is rebound to another comment
        // before the response arrives, the counts are still changed on the comment that was
        // tapped.
        final DetailComment likedComment = getModel();
        // The first argument is the negation of the current state: an unliked comment sends true
        // (like) and a liked one sends false.
        PhotoDetailApi.getService()
                .likeComment(!likedComment.comment.mLikeState, likedComment.getId(), likedComment.comment.mPhotoId, Me.get().getId())
                .observeOn(NetworkSchedulers.MAIN)
                .map(new ResponseMapFunction<>())
                .subscribe(response -> applyLikeState(likedComment), new ApiErrorObserver() {
                    @Override
                    public void accept(Throwable err) {
                        // On failure, the base observer handles the error first. The like state
                        // and count stay as they were, and only the in-flight flag is cleared.
                        super.accept(err);
                        likeRequesting = false;
                    }
                });
    }

    private void onLikeResponse(CommonResponse commonResponse) {
        applyLikeState(getModel());
    }

    /**
     * The comment is updated locally without re-fetching. For example, liked with a count of 5
     * becomes unliked with 4, and unliked with 0 becomes liked with 1.
     */
    private void applyLikeState(DetailComment comment) {
        if (comment.comment.mLikeState) {
            comment.comment.mLikeCount--;
        } else {
            comment.comment.mLikeCount++;
        }
        comment.comment.mLikeState =  !comment.comment.mLikeState;
        // Both refresh methods read getModel(), so they redraw whatever comment the row now shows,
        // which may differ from the one just updated.
        refreshLikeButton();
        refreshLikeCount();
        likeRequesting = false;
    }

    private void refreshLikeButton() {
        likeButton.setLiked(getModel().comment.mLikeState);
    }

    private void refreshLikeCount() {
        // The count goes through NumberFormatter before it is shown, rather than being printed
        // raw.
        String count = NumberFormatter.formatCount(getModel().comment.mLikeCount);
        likeCountView.setText(count);

        // The count is drawn in the like color while liked and in the 32%-alpha black color
        // otherwise.
        if (getModel().comment.mLikeState) {
            likeCountView.setTextColor(getAndroidContext().getResources().getColor(R.color.color_EE4956));
        } else {
            likeCountView.setTextColor(getAndroidContext().getResources().getColor(R.color.color_000000_alpha_32));
        }
    }
}
