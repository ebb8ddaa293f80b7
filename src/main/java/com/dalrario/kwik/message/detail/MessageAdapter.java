/*
 * Renders the chat message list. Each row is an outer shell chosen by sender side (the user's own
 * messages or the other user's), with a content layout for the message type inflated into its
 * message_container, and a composite view holder whose children bind the row's parts.
 * getItemViewType packs side and type into one int, and createView and setPendingPosition unpack
 * it with isMine and getMessageType, so all of them must agree on the 2048 offset.
 */
package com.dalrario.kwik.message.detail;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.layout.LayoutResolver;
import com.dalrario.kwik.message.detail.holder.FeedMessageViewHolder;
import com.dalrario.kwik.message.detail.holder.ImageMessageViewHolder;
import com.dalrario.kwik.message.detail.holder.MessageActionHolder;
import com.dalrario.kwik.message.detail.holder.MessageStatusHolder;
import com.dalrario.kwik.message.detail.holder.MessageTimeHolder;
import com.dalrario.kwik.message.detail.holder.MessageTipsHolder;
import com.dalrario.kwik.message.detail.holder.ProfileMessageHolder;
import com.dalrario.kwik.message.detail.holder.TagCardViewHolder;
import com.dalrario.kwik.message.detail.holder.TextMessageHolder;
import com.dalrario.kwik.message.detail.holder.UnsupportedMessageHolder;
import com.dalrario.kwik.message.detail.holder.UserCardViewHolder;
import com.dalrario.kwik.message.detail.holder.VideoCoverViewHolder;
import com.dalrario.kwik.message.detail.holder.VideoMessageHolder;
import com.dalrario.kwik.message.detail.holder.VideoTitleViewHolder;
import com.dalrario.kwik.message.detail.holder.VoiceMessageViewHolder;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.ViewUtils;
import com.kwai.imsdk.msg.BaseMessage;

public class MessageAdapter extends BaseRecyclerAdapter<BaseMessage> {
  @Override
  protected View createView(ViewGroup parent, int viewType) {
    View view;
    // The shell only fixes the side; LayoutResolver then picks the inner content layout for that
    // same side and the decoded message type.
    if (isMine(viewType)) {
      // Me message
      view = ViewUtils.inflateView(parent, R.layout.message_me_layout);
    } else {
      // Target message
      view = ViewUtils.inflateView(parent, R.layout.message_target_layout);
    }
    FrameLayout container = view.findViewById(R.id.message_container);
    // The content layout is inflated with the container as its parent and added at full width and
    // wrapped height, so the row's height follows its content.
    container.addView(ViewUtils.inflateView(container, LayoutResolver.resolveLayout(isMine(viewType), getMessageType(viewType))),
        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    return view;
  }

  @Override
  public int getItemViewType(int position) {
    // Example: a text message of type 0 from the current user gives view type 0, while the same
    // type from the other user gives 2048; isMine(2048) is false and getMessageType(2048) maps
    // back to 0. Raw types must stay below 2048 for this to decode correctly.
    int type = getTabItem(position).getMsgType();
    // Messages of other users are shifted by 2048
    return !isSelfMessage(getTabItem(position)) ? type + 2048 : type;
  }

  private boolean isSelfMessage(BaseMessage message) {
    // A message counts as the user's own only when its sender id equals the logged-in user's id;
    // TextUtils.equals also treats two nulls as equal.
    return TextUtils.equals(message.getSender(), Me.get().getId());
  }

  private boolean isMine(int viewType) {
    return viewType < 2048;
  }

  private int getMessageType(int viewType) {
    return viewType < 2048 ? viewType : viewType - 2048;
  }

  @Override
  protected BaseViewHolder<BaseMessage> setPendingPosition(int viewType) {
    // Tips, status and time children are added for every view type. The switch then adds the
    // content holder plus an action holder, attached to the view id that the matching content
    // layout uses for its main area.
    BaseViewHolder<BaseMessage> holder = new BaseViewHolder<>();
    holder.addChild(R.id.message_tips, new MessageTipsHolder());
    holder.addChild(0, new MessageStatusHolder());
    holder.addChild(0, new MessageTimeHolder());
    switch (getMessageType(viewType)) {
      case 0:
        holder.addChild(R.id.message_content_text, new TextMessageHolder());
        holder.addChild(R.id.message_content_text, new MessageActionHolder());
        break;
      case 1:
        // LayoutResolver gives types 1 and 4 the same video layout, so the action holder for both
        // attaches to video_cover.
        holder.addChild(0, new ImageMessageViewHolder());
        holder.addChild(R.id.video_cover, new MessageActionHolder());
        break;
      case 4:
        holder.addChild(0, new VideoMessageHolder());
        holder.addChild(R.id.video_cover, new MessageActionHolder());
        break;
      case 3:
        holder.addChild(0, new VoiceMessageViewHolder());
        holder.addChild(R.id.message_content_text, new MessageActionHolder());
        break;
      case 1101:
        holder.addChild(0, new ProfileMessageHolder());
        holder.addChild(R.id.type_container, new MessageActionHolder());
        break;
      case 1102:
        holder.addChild(0, new TagCardViewHolder());
        holder.addChild(R.id.type_container, new MessageActionHolder());
        break;
      case 1100:
        // Type 1100 stacks four content holders over message_feed_layout before its action holder.
        holder.addChild(0, new UserCardViewHolder());
        holder.addChild(0, new VideoCoverViewHolder());
        holder.addChild(0, new VideoTitleViewHolder());
        holder.addChild(0, new FeedMessageViewHolder());
        holder.addChild(R.id.type_container, new MessageActionHolder());
        break;
      default:
        // For unknown types LayoutResolver falls back to the side's text layout, so this holder
        // binds to message_content_text and no action holder is added.
        holder.addChild(R.id.message_content_text, new UnsupportedMessageHolder());
        break;
    }
    return holder;
  }
}
