/*
 * One sorted tab of a standard music tag page. Its paged feed comes from MusicTagFeedPrimary,
 * keyed by the music id and the tab's sort type. Its publish listener comes from TagUtils, and
 * accepts limits it to uploads made with this same music.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Music;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.tag.TagFeedAdapter;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.feed.MusicTagFeedPrimary;
import com.dalrario.kwik.tag.util.TagUtils;
import com.dalrario.networking.page.PageDataSource;
import com.dalrario.networking.page.PageList;

public class MusicTagMusicFragment extends MusicTagBaseFragment {
    /**
     * Set in onCreate from musicParams. Later methods dereference it, so the parameters must carry
     * a non-null music.
     */
    private Music music;

    @Override
    protected PageList createPageLoader() {
        // The data source doubles as the page loader.
        return setupRefreshLayout();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // Runs after super.onCreate, which fills musicParams.
        this.music = this.musicParams.mMusic;
    }

    @Override
    protected PublishManager.PublishTaskListener flushSelector() {
        return TagUtils.createPublishCallback(this);
    }

    @Override
    protected BaseRecyclerAdapter<Feed> createAdapter() {
        // The creator display is switched on only for the sort type 1 tab.
        return new TagFeedAdapter(this.prePhotoInfo).setWithCreator(setupRecyclerView());
    }

    @Override
    public boolean accepts(PublishTask task) {
        // Tasks without upload data are rejected before the callback is dereferenced.
        if (task.upload == null) {
            return false;
        }
        Music music = task.upload.callback.mMusic;
        // Matches on both id and type. For example, the same id with a different mType is
        // rejected.
        if (music == null || !TextUtils.equals(this.music.mId, music.mId) || this.music.mType != music.mType) {
            return false;
        }
        return true;
    }

    protected PageDataSource<MusicTagResponse, Feed> setupRefreshLayout() {
        // The data source is built from the music id and the sort type taken from the arguments.
        return new MusicTagFeedPrimary(this.music.mId, this.sortType);
    }

    @Override
    public int getTabType() {
        return 12;
    }
}
