/*
 * Base presenter for the cells of a download grid item. In onViewBound it registers with
 * VideoListenerRegistry, and in onDestroy it removes itself again. Change callbacks reach
 * subclasses through onVideoChanged2, but only for the video this presenter is currently bound to.
 * It also gives access to the host activity, the DownloadFragment, that fragment's adapter items,
 * and the EventBus kept as extra 101 in the shared context.
 */
package com.dalrario.kwik.profile.download.item;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.profile.download2.DownloadFragment;
import com.dalrario.kwik.profile.download.model.DownloadItem;
import com.dalrario.kwik.profile.download.listener.VideoListener;
import com.dalrario.kwik.profile.download.listener.VideoListenerRegistry;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Objects;

public class DownloadItemHolder extends Presenter<DownloadItem, ItemBindParams>
        implements VideoListener {

    @Override
    protected void onViewBound() {
        super.onViewBound();
        VideoListenerRegistry.addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VideoListenerRegistry.removeListener(this);
    }

    @Override
    public final void onVideoChanged(Video video) {
        DownloadItem item = getModel();
        if (item == null) {
            return;
        }

        if (video != null && Objects.equals(item.video, video)) {
            onVideoChanged2(video);
        }
    }

    protected void onVideoChanged2(Video video) {
        // To be overridden
    }

    public HostActivity getHostActivity() {
        return (HostActivity) getAndroidContext();
    }

    public DownloadFragment getDownloadHost() {
        return (DownloadFragment) getContext2().getFragment();
    }

    protected List<DownloadItem> getDownloadItems() {
        // Returns the adapter's own list, so edits to the items it holds are seen by the whole
        // page.
        return getDownloadHost().getAdapter2().getItems();
    }

    public EventBus getEventBus() {
        return (EventBus) getContext2().getExtra(101);
    }
}
