package com.dalrario.kwik.message.list;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.message.event.MessageListEvent;
import com.dalrario.kwik.module.impl.message.MessageFragment;
import com.dalrario.networking.page.PageList;
import com.kwai.imsdk.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The conversation list, the home's message tab. It loads again when messages arrive, are sent or
 * are deleted, so the last message and unread counts stay current.
 */
public class MessageListFragment extends MessageFragment<Conversation> {

    public static MessageListFragment newInstance() {
        return new MessageListFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected PageList<ConversationListResult, Conversation> createPageLoader() {
        return new ConversationPageList();
    }

    @Override
    protected BaseRecyclerAdapter<Conversation> createAdapter() {
        return new ConversationAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageListEvent event) {
        refresh();
    }
}
