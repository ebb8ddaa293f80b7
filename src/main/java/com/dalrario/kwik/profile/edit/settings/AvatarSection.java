/*
 * Runs the avatar row of the profile editor. Once the view is bound, it registers on the default
 * EventBus and builds an AvatarPicker wired to a ProfilePhotoUploader. It hooks both the avatar
 * image and the change text to one bottom menu offering gallery or camera. onModelBound draws the
 * current user's avatar, and each FileHolder event that carries a file replaces it with that local
 * file; registration lasts until onDestroy.
 */
package com.dalrario.kwik.profile.edit.settings;

import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.download.ProfilePhotoUploader;
import com.dalrario.kwik.util.AvatarPicker;
import com.dalrario.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarSection extends Presenter {
    private HostActivity activity;
    private KwaiImageView avatarView;
    private AvatarPicker avatarUploader;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registration must come before any FileHolder post for this section to see it; onDestroy
        // undoes it so a destroyed section stops receiving events.
        EventBus.getDefault().register(this);
        // The presenter's context must be a HostActivity; any other context makes this cast throw.
        this.activity = (HostActivity) getAndroidContext();
        this.avatarUploader = new AvatarPicker(this.activity, new ProfilePhotoUploader());
        bindViews();
    }

    private void bindViews() {
        this.avatarView = (KwaiImageView) findView(R.id.avatar);
        findView(R.id.change_avatar_tv).setOnClickListener(view -> onChangeAvatarClick(view));
        this.avatarView.setOnClickListener(view -> onAvatarClick(view));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Object o, Object o1) {
        super.onModelBound(o, o1);
        this.avatarView.setQUserAvatar(Me.get(), 200);
    }

    /**
     * Delivered on the main thread, so the image view can be touched directly. The other sections
     * post FileHolder with no file after a save; those stop at the null check and leave the image
     * as is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileHolder event) {
        if (event.file == null) {
            return;
        }
        this.avatarView.setImageUri(com.facebook.common.util.UriUtil.getUriForFile(event.file));
    }

    private void showAvatarPicker() {
        DialogUtils.showFragment(this.activity, new BottomMenuDialog.Builder()
                .addItem(new BottomMenuDialog.MenuItem(R.string.photo_alubm))
                .addItem(new BottomMenuDialog.MenuItem(R.string.camera))
                .setMenuItemListener((BottomMenuDialog.OnMenuItemClickListener) titleResId -> onPickerSelected(titleResId)).build());
    }

    /**
     * The menu listener hands back the title resource of the tapped item, so the ids used to build
     * the menu also choose the action; any other id does nothing.
     */
    private void onPickerSelected(int titleResId) {
        if (R.string.photo_alubm == titleResId) {
            this.avatarUploader.pickAvatarFromGallery();
        } else if (R.string.camera == titleResId) {
            this.avatarUploader.takeAvatarPhoto();
        }
    }

    private void onAvatarClick(View view) {
        showAvatarPicker();
    }

    private void onChangeAvatarClick(View view) {
        showAvatarPicker();
    }
}
