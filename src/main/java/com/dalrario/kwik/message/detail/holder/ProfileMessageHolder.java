/*
 * Renders a profile card message as the shared user's avatar and name on a bubble background with
 * a right arrow. Tapping the card opens that user's profile page. The intent for it comes from the
 * profile module bridge, using the user converted by FollowStateHelper. Background and arrow tint
 * are reapplied on every bind, while the click listener is replaced with one bound to the current
 * message's user.
 */
package com.dalrario.kwik.message.detail.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FollowStateHelper;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.util.MessageBubbleStyle;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.message.msgtype.ProfileMsg;
import com.dalrario.kwik.module.impl.profile.ProfileModuleBridge;
import com.kwai.imsdk.msg.BaseMessage;

public class ProfileMessageHolder extends BaseViewHolder<BaseMessage> {

  private KwaiImageView avatarView;
  private TextView titleText;
  private ImageView arrowView;
  private View typeContainer;

  @Override
  protected void onViewBound() {
    super.onViewBound();
    avatarView = (KwaiImageView) findView(R.id.avatar);
    titleText = (TextView) findView(R.id.title);
    arrowView = (ImageView) findView(R.id.right_arrow);
    typeContainer = findView(R.id.type_container);
  }

  @Override
  protected void onModelBound(BaseMessage message, ItemBindParams inflater) {
    super.onModelBound(message, inflater);
    MessageBubbleStyle.applyBackground(typeContainer);
    arrowView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_64));

    // The cast assumes this holder is bound only to ProfileMsg items; any other message type would
    // throw ClassCastException here.
    final ProfileMsg profile = (ProfileMsg) message;
    avatarView.setUserAvatar(profile.mUser, 90);
    titleText.setText(profile.mUser.mName);

    // The listener captures this bind's profile, and each rebind replaces it.
    typeContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        openProfile(profile.mUser);
      }
    });
  }

  /**
   * The activity is started from the context's fragment rather than the activity, with the intent
   * built from the user converted by FollowStateHelper.
   */
  void openProfile(User user) {
    getContext2().getFragment().startActivity(ModuleLoader.getModule(ProfileModuleBridge.class).buildProfileIntent(FollowStateHelper.toQUser(user)));
  }
}
