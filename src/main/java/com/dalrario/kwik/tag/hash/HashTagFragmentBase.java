/*
 * Shared base for the hot and new hashtag tabs. It takes HashTagIntentParams from the arguments,
 * builds the grid adapter with them, and stays registered on the default EventBus from onCreate to
 * onDestroy. Subclasses supply only the page loader. When a load ends empty, it fills in the tag
 * id and author from the server's TagInfo. It also appends feeds announced through
 * FeedUpdateEvent.
 */
package com.dalrario.kwik.tag.hash;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.tag.HashTagIntentParams;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagBaseFragment;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.hash.event.TagUpdateEvent;
import com.dalrario.kwik.tag.model.TagInfo;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class HashTagFragmentBase extends TagBaseFragment {
    private HashTagIntentParams params;

    @Override
    protected abstract PageList<?, Feed> createPageLoader();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here; this same params object is handed to the adapter
        // and updated in place later.
        this.params = (HashTagIntentParams) getArguments().getParcelable("tag_intent_params");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        return new HashTagAdapter(this.params);
    }

    @Override
    public void onFinishLoading(boolean empty, boolean hasMore) {
        super.onFinishLoading(empty, hasMore);
        // On an empty result, the latest page is cast to TagInfo, so the loader's page type must
        // be TagInfo. Updating params in place reaches the adapter's holders, and TagUpdateEvent
        // broadcasts the info.
        if (empty) {
            TagInfo info = (TagInfo) getPageLoader().getLatestPage();
            this.params.mAuthorId = info.mTagAuthorId;
            this.params.mTagId = info.mTagId;
            EventBus.getDefault().post(new TagUpdateEvent(info));
        }
    }

    @Override
    public boolean accepts(PublishTask task) {
        return false;
    }

    protected HashTagIntentParams getParams() {
        return this.params;
    }

    @Override
    public int getTabType() {
        return 0;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        // Only index 6 updates with a feed are handled, and only when the list already has items.
        // The feed goes to both the adapter and the page loader so they stay in step, a running
        // refresh is stopped, and TagRefreshEvent(false) is posted.
        if (event != null && event.feed != null && event.index == 6) {
            if (!CollectionUtils.isEmpty(getAdapter2().getItems())) {
                if (getRefreshLayout().isRefreshing()) {
                    getRefreshLayout().setRefreshing(false);
                }
                getAdapter2().addItem(event.feed);
                getPageLoader().addItem(event.feed);
                EventBus.getDefault().post(new TagRefreshEvent(false));
            }
        }
    }
}
