package com.dalrario.kwik.message.list;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.MessageDetailActivity;
import com.dalrario.kwik.message.list.data.MessageUserStore;
import com.dalrario.kwik.util.RelativeTimeUtil;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.kwai.imsdk.Conversation;

/**
 * One conversation: the other user's avatar and name, the last message, its time and the unread
 * count. A tap opens the chat with that user.
 */
public class ConversationPresenter extends BaseViewHolder<Conversation> {
    private KwaiImageView avatarView;
    private TextView nameView;
    private TextView contentView;
    private TextView timeView;
    private TextView unreadView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        avatarView = findView(R.id.avatar);
        nameView = findView(R.id.name);
        contentView = findView(R.id.content);
        timeView = findView(R.id.time);
        unreadView = findView(R.id.unread_count);
    }

    @Override
    protected void onModelBound(final Conversation conversation, ItemBindParams params) {
        super.onModelBound(conversation, params);
        // The row may be rebound before the profile arrives, so the user is checked against the
        // conversation bound at that time.
        nameView.setText(conversation.getTarget());
        MessageUserStore.getInstance().getUser(conversation.getTarget())
                .observeOn(KwaiSchedulers.MAIN)
                .subscribe(user -> {
                    if (getModel() == conversation) {
                        nameView.setText(user.mName);
                        avatarView.setUserAvatar(user, 60);
                    }
                }, error -> {
                });
        contentView.setText(conversation.getLastContent() == null ? "" : conversation.getLastContent().text);
        timeView.setText(RelativeTimeUtil.getTimeAgo(conversation.getUpdatedTime()));
        if (conversation.getUnreadCount() > 0) {
            unreadView.setVisibility(View.VISIBLE);
            unreadView.setText(String.valueOf(conversation.getUnreadCount()));
        } else {
            unreadView.setVisibility(View.GONE);
        }
        getView().setOnClickListener(v -> getActivity().startActivity(
                MessageDetailActivity.createIntent(getActivity(), conversation.getTarget())));
    }
}
