/*
 * Shows the profile avatar and reacts to taps on it. When the view is bound, the presenter
 * registers on the default EventBus and builds an AvatarPicker over the host activity; onDestroy
 * unregisters it. A tap opens the avatar screen, unless the profile is the current user's own and
 * still uses the default avatar. In that case a dialog lets the user pick a photo from the gallery
 * or take one with the camera. A FileHolder event on the main thread shows the picked file at
 * once, bindUserData loads the user's avatar with a grade ring, and clearContent puts back the
 * placeholder.
 */
package com.dalrario.kwik.profile.header;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.DesignIconDialog;
import com.dalrario.kwik.entity.QUser;
import com.dalrario.kwik.entity.UserProfile;
import com.dalrario.kwik.holder.FileHolder;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.avatar.AvatarActivity;
import com.dalrario.kwik.profile.download.ProfilePhotoUploader;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.util.AvatarPicker;
import com.dalrario.kwik.util.AvatarRingUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AvatarPresenter extends ProfilePresenter {
    AvatarPicker avatarUploader;
    KwaiImageView avatarView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registration here pairs with the unregister in onDestroy; without it onEvent never
        // receives the FileHolder posted after a pick.
        EventBus.getDefault().register(this);
        // The cast requires the presenter's context to be a HostActivity; the same cast is
        // repeated when opening the avatar screen and the dialog.
        this.avatarUploader = new AvatarPicker((HostActivity) getAndroidContext(), new ProfilePhotoUploader());
        this.avatarView = (KwaiImageView) getView();
    }

    @Override
    protected void onModelBound(Object model, Object callerContext) {
        super.onModelBound(model, callerContext);
        // The listener only captures this presenter, so a tap reads whatever user and profile the
        // latest bindProfile call stored.
        getView().setOnClickListener(view -> onAvatarClick(view));
    }

    private void onAvatarClick(View view) {
        // Taps that arrive before bindProfile has supplied both a user and a profile do nothing.
        if (this.user != null && this.profile != null) {
            // Opens the avatar screen when the shown user is someone else, or when it is the
            // current user and their avatar is not the default one.
            if (!TextUtils.equals(this.user.getUserId(), Me.getInstance().getUserId()) || !Me.getInstance().isDefaultAvatar()) {
                AvatarActivity.start((HostActivity) getAndroidContext(), this.user, this.profile.mProfile);
                ProfileLogger.logProfileHeadClick(this.user.getUserId());
            } else {
                // The owner without an avatar is offered to upload one.
                showUploadDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering FileHolder events to a destroyed presenter
        // and its view.
        EventBus.getDefault().unregister(this);
    }

    private void showUploadDialog() {
        // The positive button picks from the gallery and the negative one takes a photo;
        // cancelling runs the empty onDialogCancel.
        DesignIconDialog.IconDialogBuilder builder = new DesignIconDialog.IconDialogBuilder().setIconResource(R.drawable.img_dialog_upload).setIconType(2).setMessage(ResourceUtils.getFormattedString(R.string.upload_avatar_tip, new Object[0])).setPositiveButton(ResourceUtils.getFormattedString(R.string.upload_picture, new Object[0]), dialog -> onUploadPicked(dialog)).setNegativeButton(ResourceUtils.getFormattedString(R.string.take_a_picture, new Object[0]), dialog -> onTakePictureClicked(dialog)).setOnCancelListener(dialogInterface -> onDialogCancel(dialogInterface));
        DialogUtils.showFragment((HostActivity) getAndroidContext(), builder.build2());
    }

    private void onUploadPicked(DesignIconDialog dialog) {
        this.avatarUploader.pickAvatarFromGallery();
    }

    private void onTakePictureClicked(DesignIconDialog dialog) {
        this.avatarUploader.takeAvatarPhoto();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileHolder holder) {
        // A holder without a file leaves the current image unchanged.
        if (holder.file != null) {
            this.avatarView.setImageUri(UriUtil.getUriForFile(holder.file));
        }
    }

    @Override
    protected void clearContent() {
        super.clearContent();
        this.avatarView.setImageUri(UriUtil.getUriForResourceId(R.drawable.img_placeholder_avatar));
    }

    @Override
    protected void bindUserData(QUser user, UserProfile userProfile) {
        if (user != null) {
            this.avatarView.setQUserAvatar(user, 200);
            // The grade comes from the profile when one is bound, else from the user, and selects
            // the ring added around the avatar.
            AvatarRingUtil.addAvatarRing(this.avatarView, userProfile != null ? userProfile.mProfile.mGrade : user.getGrade());
        }
    }

    // Cancelling the upload dialog needs no further handling.
    private static void onDialogCancel(DialogInterface dialog) {
    }
}
