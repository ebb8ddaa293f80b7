/*
 * Binds a notice sender's avatar and opens that sender's profile when the avatar is tapped.
 * onViewBound caches the image view once, and each onModelBound sets the avatar and a new
 * listener. The listener reads the holder's model at tap time, not the notice passed in at bind
 * time.
 */
package com.dalrario.kwik.profile.notice.official.item;

import android.view.View;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.util.UserUtils;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.OfficialNotice;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;

public class OfficialAvatarPresenter extends BaseViewHolder<OfficialNotice> {
  private KwaiImageView avatarView;
  
  @Override
  protected void onViewBound() {
    super.onViewBound();
    this.avatarView = (KwaiImageView)findView(R.id.official_message_avatar);
  }
  
  @Override
  protected void onModelBound(OfficialNotice paramMessage, RecyclerViewHolderBase.ItemBindParams paramItemBindParams) {
    super.onModelBound(paramMessage, paramItemBindParams);
    this.avatarView.setUserAvatar(paramMessage.mUser, 90);
    this.avatarView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View param1View) {
            openProfile();
          }
        });
  }
  
  private void openProfile() {
    // The profile module builds the intent from the notice's user, converted with
    // UserUtils.toUser, and the hosting fragment starts it.
    getContext2().getFragment().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(UserUtils.toUser(getModel().mUser)));
  }
}
