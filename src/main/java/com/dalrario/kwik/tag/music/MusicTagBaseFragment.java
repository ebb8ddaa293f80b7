/*
 * Shared base for one sorted tab of a music tag page. In onCreate it reads the tag parameters and
 * the sort type from the fragment arguments that MusicTagListFragment builds. Every tab except
 * sort type 1 registers a publish listener that a subclass supplies through flushSelector, and
 * onDestroyView removes it again. Each time a load finishes with data, it posts the latest page on
 * the EventBus as a MusicTagEvent.
 */
package com.dalrario.kwik.tag.music;

import android.os.Bundle;
import android.view.View;

import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.PrePhotoInfo;
import com.dalrario.kwik.module.impl.tag.MusicTagIntentParams;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.tag.TagBaseFragment;
import com.dalrario.kwik.tag.model.MusicTagResponse;
import com.dalrario.kwik.tag.music.event.MusicTagEvent;
import com.dalrario.networking.page.PageList;

import org.greenrobot.eventbus.EventBus;

public abstract class MusicTagBaseFragment extends TagBaseFragment {
    /**
     * Tag parameters copied from the arguments. Subclasses read their music or UGC music from this
     * in their own onCreate, after calling super.
     */
    protected MusicTagIntentParams musicParams;
    protected PrePhotoInfo prePhotoInfo;
    protected PublishManager.PublishTaskListener publishCallback;
    protected int sortType;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        // The arguments must carry the parameters under "tag_intent_params", or the next line
        // dereferences null. Every tab gets them because createTabs copies the activity-built
        // bundle.
        this.musicParams = (MusicTagIntentParams) getArguments().getParcelable("tag_intent_params");
        this.prePhotoInfo = this.musicParams.mPrePhotoInfo;
        // getInt returns 0 when "sort_type" is missing, and 0 counts as a non-hot tab.
        this.sortType = getArguments().getInt("sort_type");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The listener is created and registered before super.onViewCreated runs. Only tabs whose
        // sort type is not 1 track publishes.
        if (!setupRecyclerView()) {
            this.publishCallback = flushSelector();
            PublishManager.getInstance().addListener(this.publishCallback);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    // True for sort type 1; publish updates are only tracked for the other tabs
    protected boolean setupRecyclerView() {
        return this.sortType == 1;
    }

    @Override
    public void onDestroyView() {
        // Uses the same condition as onViewCreated, so removeListener gets the same object that
        // was added. On a sort type 1 tab publishCallback stays null and is never passed.
        if (!setupRecyclerView()) {
            PublishManager.getInstance().removeListener(this.publishCallback);
        }
        super.onDestroyView();
    }

    @Override
    public void onFinishLoading(boolean haveData, boolean beforePullRefresh) {
        super.onFinishLoading(haveData, beforePullRefresh);
        PageList<?, Feed> pageList = getPageLoader();
        if (haveData) {
            // The cast assumes the subclass page loader produces MusicTagResponse pages. Both
            // subclasses return data sources typed that way.
            EventBus.getDefault().post(new MusicTagEvent((MusicTagResponse) pageList.getLatestPage()));
        }
    }

    /**
     * Called only on tabs whose sort type is not 1. It returns the listener that PublishManager
     * notifies.
     */
    protected abstract PublishManager.PublishTaskListener flushSelector();
}
