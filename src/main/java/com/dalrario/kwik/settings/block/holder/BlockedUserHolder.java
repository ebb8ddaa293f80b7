/*
 * Shows one row of the blocked-user list and lets the user block or unblock that person from it.
 * onModelBound fills the avatar, name, verification badge and toggle label from the bound
 * BlockedUserInfo. A tap on the toggle calls BlockUser, choosing block or unblock from the label
 * it shows. The holder registers on EventBus in onViewBound and unregisters in onDestroy. Block
 * and unblock events then update the model's enabled flag and the label of whichever row shows the
 * affected user, and a tap elsewhere on the row opens that user's profile.
 */
package com.dalrario.kwik.settings.block.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.holder.TextHolder;
import com.dalrario.kwik.holder.TitleHolder;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.BlockedUserInfo;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.settings.R;
import com.dalrario.kwik.useroperator.block.BlockUser;
import com.dalrario.kwik.util.ResourceUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockedUserHolder extends BaseViewHolder<BlockedUserInfo> {

    private KwaiImageView avatar;
    private TextView name;
    private ImageView vipBadge;
    private TextView blockToggle;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // EventBus throws if one subscriber registers twice, and onViewBound can run again on a
        // reused holder, so the check must stay.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        bindViews();
    }

    private void bindViews() {
        avatar = (KwaiImageView) findView(R.id.avatar);
        name = (TextView) findView(R.id.name);
        vipBadge = (ImageView) findView(R.id.vip_badge);
        blockToggle = (TextView) findView(R.id.toggle_blockuser);
        // Listeners are attached once per bound view; the handlers read the current model at click
        // time, so they stay correct after rebinding.
        blockToggle.setOnClickListener(this::onToggleClick);
        findView(R.id.item_root).setOnClickListener(this::onItemClick);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onToggleClick(View view) {
        toggleBlock(view);
    }

    private void onItemClick(View view) {
        openProfile();
    }

    @Override
    protected void onModelBound(BlockedUserInfo data, RecyclerViewHolderBase.ItemBindParams bindParams) {
        super.onModelBound(data, bindParams);
        this.avatar.setQUserAvatar(data.mBlockedUser, 90);
        this.name.setText(data.mBlockedUser.getName());
        // Both branches set visibility because holders are recycled: a badge left visible by a
        // verified user would otherwise stay on the next, unverified one.
        if (data.mBlockedUser.isVerified()) {
            this.vipBadge.setVisibility(View.VISIBLE);
            if (data.mBlockedUser.isBlueVerified()) {
                this.vipBadge.setImageResource(R.drawable.profile_ico_small_v_blue_normal);
            } else {
                this.vipBadge.setImageResource(R.drawable.profile_ico_small_v_normal);
            }
        } else {
            this.vipBadge.setVisibility(View.GONE);
        }
        // enabled true means the user is blocked, so the toggle offers removal; toggleBlock later
        // reads this label back to pick the action.
        if (!data.enabled) {
            this.blockToggle.setText(R.string.black_add);
        } else {
            this.blockToggle.setText(R.string.black_remove);
        }
    }

    void toggleBlock(View view) {
        // The toggle's label tells whether the user is currently blocked.
        if (this.blockToggle.getText().toString().equals(ResourceUtils.getFormattedString(R.string.black_remove))) {
            // The context is cast to RxAppCompatActivity for the block calls. A context of any other
            // type throws ClassCastException here.
            BlockUser.unblock(getModel().mBlockedUser, (com.trello.rxlifecycle2.components.support.RxAppCompatActivity) getAndroidContext());
        } else {
            // Any label other than the remove text, including the add text, leads to block.
            BlockUser.block(getModel().mBlockedUser, (com.trello.rxlifecycle2.components.support.RxAppCompatActivity) getAndroidContext());
        }
    }

    /** BlockUser posts TitleHolder for an unblocked user and TextHolder for a blocked one. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TitleHolder unblockUserEvent) {
        setBlocked(unblockUserEvent.value, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TextHolder blockUserEvent) {
        setBlocked(blockUserEvent.value, true);
    }

    private void setBlocked(String userId, boolean blocked) {
        BlockedUserInfo info = getModel();
        // Every bound row receives every event, so only the row whose user id matches is changed;
        // a holder with no model yet is skipped, and TextUtils.equals also copes with a null id.
        if (info != null && TextUtils.equals(info.mBlockedUser.getUserId(), userId)) {
            info.enabled = blocked;
            // Setting the same label onModelBound would choose keeps toggleBlock's label check in
            // step with the new enabled value.
            this.blockToggle.setText(blocked ? R.string.black_remove : R.string.black_add);
        }
    }

    void openProfile() {
        // The profile intent comes from the ProfileModuleBridge module and is started from the
        // holder's activity.
        getActivity().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(getModel().mBlockedUser));
    }
}
