package com.dalrario.kwik.profile.notice.presenter;

import android.view.View;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.dalrario.kwik.profile.log.NotificationLogger;

/**
 * Binds a notice's user avatar into the row's image view and opens that user's profile when it is
 * tapped.
 */
public class AvatarPresenter extends BaseViewHolder<Notice> {

  @Override
  protected void onModelBound(Notice item, RecyclerViewHolderBase.ItemBindParams params) {
    super.onModelBound(item, params);
    KwaiImageView view = (KwaiImageView) getView();
    // The avatar is set here and set again from the avatar URLs two lines down, so whichever call
    // runs last decides what shows.
    view.setQUserAvatar(item.getUser(), 90);
    view.setOnClickListener((v) -> onAvatarClick(item, v));
    view.setImageUrls(item.getUser().getHeadUrls());
  }

  /**
   * The profile is started before the click is logged, so a failed cast or intent build means no
   * click gets logged.
   */
  private void onAvatarClick(Notice item, View v) {
    ((HostActivity) getActivity()).startActivity(
        ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(item.getUser()));
    NotificationLogger.logProfileNotificationClick(item);
  }
}
