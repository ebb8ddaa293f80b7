package com.dalrario.kwik.tag.hash.presenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.event.TagFollowEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.retrofit.ServiceRegistry;
import com.dalrario.kwik.tag.R;
import com.dalrario.kwik.tag.TagActivity;
import com.dalrario.kwik.tag.TagPresenter;
import com.dalrario.kwik.tag.hash.HashTagLogger;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.DialogUtils;

import io.reactivex.internal.functions.Functions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Tag follow button
 */
public class FollowPresenter extends TagPresenter<HashTagIntentParams> {
    /**
     * Follow or unfollow toggle for the tag. The UI updates right away, and a failed request rolls
     * it back.
     */
    private View kLytFollow;
    private ImageView kIvFollow;
    private TextView kTvFollow;
    private String mFollow;
    private String mFollowing;
    private Drawable mFollowDrawable;
    private Drawable mFollowingDrawable;
    /**
     * Stays null until the first TagUpdateEvent. toggleFollow does nothing before then.
     */
    private TagInfo tagModel;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(HashTagIntentParams tagParam, TagActivity activity) {
        super.onModelBound(tagParam, activity);
        // A lambda is used so the click always goes through toggleFollow, which handles login and
        // the current state.
        kLytFollow.setOnClickListener(v -> onFollowClick(v));
    }

    private void onFollowClick(View v) {
        toggleFollow();
    }

    private void initViews() {
        mFollow = ResourceUtils.getString(R.string.follow, new Object[0]);
        mFollowing = ResourceUtils.getString(R.string.following, new Object[0]);
        mFollowDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_tag, R.color.color_ffffff);
        mFollowingDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_tag, R.color.color_000000_alpha_82);
        kLytFollow = findView(R.id.tag_follow_ll);
        kIvFollow = findView(R.id.tag_follow_icon);
        kTvFollow = findView(R.id.tag_follow_button);
    }

    /**
     * Must only be called once tagModel is set. A null tagModel throws here.
     */
    private void updateFollowState() {
        if (this.tagModel.mTagFavorite) {
            kLytFollow.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_4, DensityUtils.dpToPx(4.0F)));
            kIvFollow.setImageDrawable(mFollowingDrawable);
            kTvFollow.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_82));
            kTvFollow.setText(mFollowing);
        } else {
            kLytFollow.setBackground(DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4.0F)));
            kIvFollow.setImageDrawable(mFollowDrawable);
            kTvFollow.setTextColor(ResourceUtils.getColor(R.color.color_ffffff));
            kTvFollow.setText(mFollow);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TagUpdateEvent event) {
        if (event == null || event.tag == null) {
            return;
        }
        // Keeps the event's TagInfo object itself, so setting mTagFavorite later changes that
        // shared instance.
        this.tagModel = event.tag;
        updateFollowState();
    }

    void toggleFollow() {
        if (!Me.getInstance().isLoggedIn()) {
            // A logged-out user is sent to login first. The follow action is retried only if login
            // succeeds.
            ModuleLoader.getModule(LoginModuleBridge.class).login(getActivity(), 3, ResourceUtils.getString(R.string.follow_tag_to_login, new Object[0]), (requestCode, resultCode, data) ->
                    onLoginResult(requestCode, resultCode, data));
            return;
        }
        // A tap before the tag data loads is ignored.
        if (tagModel != null) {
            if (tagModel.mTagFavorite) {
                // Unfollowing asks for confirmation first. Following happens right away.
                confirmUnfollow();
            } else {
                follow();
            }
        }
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (Me.getInstance().isLoggedIn()) {
            toggleFollow();
        }
    }

    @SuppressLint("CheckResult")
    void follow() {
        // Without a tag id there is nothing to send, so nothing happens: no log entry, no UI
        // change.
        if (TextUtils.isEmpty(getModel().mTagId)) {
            return;
        }

        HashTagLogger.logCollectToggle(true, getModel().mTagId, getModel().mTagName);

        // Update the UI optimistically and roll back if the request fails.
        setFavorite(true);
        // Only errors are handled. A success needs no work because the UI was already updated.
        ServiceRegistry.getApiService().collect(getModel().mTagId, 6, true)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), throwable -> onFollowError(throwable));
    }

    private void onFollowError(Throwable throwable) {
        throwable.printStackTrace();
        setFavorite(false);
    }

    /**
     * Changes the model, redraws the button, and posts TagFollowChangedEvent so other screens stay
     * in sync. A rollback posts a second event that reverses the first.
     */
    private void setFavorite(boolean fav) {
        tagModel.mTagFavorite = fav;
        updateFollowState();
        EventBus.getDefault().post(new TagFollowEvent(getModel().mTagId, getModel().mTagName,
                getModel().mTagAvatar, String.valueOf(getModel().mTagCount), fav));
    }

    void confirmUnfollow() {
        if (TextUtils.isEmpty(getModel().mTagId)) {
            return;
        }
        // Cancel only closes the dialog. Confirm closes it and then unfollows.
        final DesignAlertDialog dialog = new DesignAlertDialog.Builder().
                setTitle(ResourceUtils.getString(R.string.sure_to_unfollow_xx, getModel().mTagName)).
                setNegativeColorRes(R.color.color_177fe2).
                setNegativeButton(getActivity().getString(R.string.cancel), (dialog2) -> dismissDialog(dialog2)).
                setPositiveColorRes(R.color.color_e52556).
                setPositiveButton(getActivity().getString(R.string.cancel_follow), (dialog2) -> onUnfollowConfirmed(dialog2)).build();
        DialogUtils.showFragment((HostActivity) getActivity(), dialog);
    }

    private static void dismissDialog(DesignAlertDialog dialog) {
        dialog.dismiss();
    }

    private void onUnfollowConfirmed(DesignAlertDialog dialog) {
        dialog.dismiss();
        unfollow();
    }

    @SuppressLint("CheckResult")
    void unfollow() {
        HashTagLogger.logCollectToggle(false, getModel().mTagId, getModel().mTagName);
        setFavorite(false);
        ServiceRegistry.getApiService().collect(getModel().mTagId, 6, false)
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(Functions.emptyConsumer(), throwable -> onUnfollowError(throwable));
    }

    private void onUnfollowError(Throwable throwable) {
        throwable.printStackTrace();
        // Puts the favorite state back, because the optimistic unfollow failed.
        setFavorite(true);
    }
}
