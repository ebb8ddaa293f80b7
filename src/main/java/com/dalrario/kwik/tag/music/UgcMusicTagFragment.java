/*
 * One sorted tab of a UGC music tag page. Its paged feed comes from MusicTagFeedSecondary, keyed
 * by the UGC sound photo id and the sort type. It stays registered on the EventBus from onCreate
 * to onDestroy. While registered, a FeedUpdateEvent with index 6 removes that feed from both the
 * adapter and the page loader, then posts a TagRefreshEvent. Its publish listener comes from
 * TagUtils' paged variant.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.holder.FeedUpdateEvent;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.UgcMusic;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.tag.TagFeedAdapter;
import com.dalrario.kwik.tag.event.TagRefreshEvent;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.feed.MusicTagFeedSecondary;
import com.dalrario.kwik.tag.util.TagUtils;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UgcMusicTagFragment extends MusicTagBaseFragment {
    /**
     * Set in onCreate from musicParams, and dereferenced by the adapter and the data source.
     */
    private UgcMusic ugcMusic;

    @Override
    protected PageList createPageLoader() {
        return setupRefreshLayout();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        this.ugcMusic = this.musicParams.mUgcMusic;
        // Registering in onCreate pairs with unregistering in onDestroy. Both span the whole
        // fragment life, not just the view's.
        EventBus.getDefault().register(this);
    }

    @Override
    protected PublishManager.PublishTaskListener flushSelector() {
        return TagUtils.createPagedPublishCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        // The adapter gets the sound photo id as its tag id and shows the creator only on the sort
        // type 1 tab.
        return new TagFeedAdapter(this.prePhotoInfo).setTagId(this.ugcMusic.mSoundPhotoId).setWithCreator(setupRecyclerView());
    }

    @Override
    public boolean accepts(PublishTask task) {
        // Accepts any upload whose music has mType 10. Unlike MusicTagMusicFragment, it does not
        // compare ids.
        return (task.upload == null || task.upload.callback.mMusic == null || task.upload.callback.mMusic.mType != 10) ? false : true;
    }

    protected PageDataSource<MusicTagResponse, Feed> setupRefreshLayout() {
        // Keyed by the sound photo id rather than a music id.
        return new MusicTagFeedSecondary(this.ugcMusic.mSoundPhotoId, this.sortType);
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedUpdateEvent event) {
        // Event type 6: drop the feed from the adapter and the page loader
        if (event != null && event.feed != null && event.index == 6) {
            // Nothing is shown, so nothing is removed and no refresh event is sent.
            if (CollectionUtils.isEmpty(getAdapter2().getItems())) {
                return;
            }
            // Stops a running pull-to-refresh spinner before the list changes.
            if (getRefreshLayout().isRefreshing()) {
                getRefreshLayout().setRefreshing(false);
            }
            // The feed is removed from both the adapter and the page loader, so a later page merge
            // does not restore it.
            getAdapter2().removeItem(event.feed);
            getPageLoader().remove(event.feed);
            // Posts a TagRefreshEvent with false for other subscribers to handle.
            EventBus.getDefault().post(new TagRefreshEvent(false));
        }
    }

    @Override
    public int getTabType() {
        return 12;
    }
}
