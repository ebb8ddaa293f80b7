package com.dalrario.kwik.message.list;

import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.message.R;
import com.dalrario.util.ViewUtils;
import com.kwai.imsdk.Conversation;

public class ConversationAdapter extends BaseRecyclerAdapter<Conversation> {
    @Override
    protected View createView(ViewGroup parent, int viewType) {
        return ViewUtils.inflateView(parent, R.layout.message_conversation_item);
    }

    @Override
    protected BaseViewHolder<Conversation> setPendingPosition(int viewType) {
        BaseViewHolder<Conversation> holder = new BaseViewHolder<>();
        holder.addChild(0, new ConversationPresenter());
        return holder;
    }
}
