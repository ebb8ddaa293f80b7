/*
 * Keeps the download page list split into a downloading section and a downloaded section, and
 * feeds the result to the pager. A full load reads both video lists from PhotoDownloadManager off
 * the main thread and rebuilds the two tracking lists. Video callbacks, moves and deletions then
 * edit those lists in place, and refreshList rebuilds the pager's items from them, adding a header
 * before each non-empty section. The instance registers itself as a VideoListener on construction,
 * and release must be called to unregister it.
 */
package com.dalrario.kwik.profile.download.model;

import android.util.Log;

import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.model.Video;
import com.dalrario.kwik.profile.download.list.DownloadListHelper;
import com.dalrario.kwik.profile.download.PhotoDownloadManager;
import com.dalrario.kwik.profile.download.listener.VideoListener;
import com.dalrario.kwik.profile.download.listener.VideoListenerRegistry;
import com.dalrario.kwik.retrofit.c.BasePager;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.utils.RetrofitSchedulers;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class DownloadListManager extends BasePager<DownloadItemList, DownloadItem> implements VideoListener {
    /**
     * Only video rows (type 2) are kept in these two lists, never headers; headers are recreated
     * on each rebuild. New entries go to the front, so the newest appear first.
     */
    private List<DownloadItem> downloadingItems = new LinkedList<>();
    private List<DownloadItem> downloadedItems = new LinkedList<>();

    private final BaseRecyclerFragment fragment;

    public DownloadListManager(BaseRecyclerFragment fragment) {
        this.fragment = fragment;
        VideoListenerRegistry.addListener(this);
    }

    public void release() {
        VideoListenerRegistry.removeListener(this);
    }

    @Override
    protected Observable<DownloadItemList> createLoadObservable() {
        // buildPage runs on the ASYNC scheduler and the result is delivered on MAIN, so the pager
        // receives items on the UI thread.
        return Observable.fromCallable(() -> buildPage())
                .subscribeOn(RetrofitSchedulers.ASYNC)
                .observeOn(RetrofitSchedulers.MAIN);
    }

    private DownloadItemList buildPage() {
        return new DownloadItemList(buildItems(PhotoDownloadManager.getVideoLists()));
    }

    @Override
    public void onVideoChanged(Video video) {
        // Status 4 sends the video to the downloaded path; every other status adds it to
        // downloading if it is not already listed there.
        if (video.mStatus == 4) {
            onVideoDownloaded(video);
        } else {
            addVideo(video, downloadingItems);
        }
    }

    /**
     * Index 0 must hold the downloading videos and index 1 the downloaded ones. Both tracking
     * lists are cleared before refilling, so a reload replaces any earlier state. For example, 2
     * downloading and 0 downloaded videos give [downloading header, v1, v2] with no downloaded
     * header. The method is synchronized with the callback paths that also edit the tracking
     * lists.
     */
    synchronized List<DownloadItem> buildItems(List[] videoArray) {
        List<DownloadItem> items = new ArrayList<>();

        List<Video> downloadingVideos = (List<Video>) videoArray[0];
        List<Video> downloadedVideos = (List<Video>) videoArray[1];

        downloadingItems.clear();
        downloadedItems.clear();

        if (!downloadingVideos.isEmpty()) {
            items.add(createHeader(ResourceUtils.getString(R.string.downloading_ellipsis, new Object[0])));
            for (Video v : downloadingVideos) {
                DownloadItem item = createItem(v);
                items.add(item);
                downloadingItems.add(item);

                Log.d("MyDownloadPageList", "(getAllDownloads) add downloading: " + v);
            }
        }

        if (!downloadedVideos.isEmpty()) {
            items.add(createHeader(ResourceUtils.getString(R.string.downloaded, new Object[0])));
            for (Video v : downloadedVideos) {
                DownloadItem item = createItem(v);
                items.add(item);
                downloadedItems.add(item);

                Log.d("MyDownloadPageList", "(getAllDownloads) add downloaded: " + v);
            }
        }

        return items;
    }

    public void moveToDownloaded(DownloadItem item) {
        // The remove call relies on DownloadItem.equals, so any type 2 item with an equal video is
        // removed. The item is then placed at the front of downloaded.
        downloadingItems.remove(item);
        downloadedItems.add(0, item);
        refreshList();
    }

    public void removeDeleted(List<Video> videos) {
        // The videos are copied into a HashSet, so matching uses Video equals and hashCode. Both
        // sections are scanned because a deleted video may be in either one.
        HashSet<Video> selected = new HashSet<>(videos);

        for (Iterator<DownloadItem> iterator = downloadingItems.iterator(); iterator.hasNext(); ) {
            DownloadItem item = iterator.next();
            if (item.type == 2 && selected.contains(item.video)) {
                iterator.remove();
            }
        }

        for (Iterator<DownloadItem> iterator = downloadedItems.iterator(); iterator.hasNext(); ) {
            DownloadItem item = iterator.next();
            if (item.type == 2 && selected.contains(item.video)) {
                iterator.remove();
            }
        }

        refreshList();
    }

    private void refreshList() {
        // Clears the pager's items and re-adds them in the same layout that buildItems produces. A
        // section's header is added only while that section has entries, so an emptied section
        // loses its header.
        clearItems();

        if (!downloadingItems.isEmpty()) {
            addItem(createHeader(ResourceUtils.getString(R.string.downloading_ellipsis, new Object[0])));
            for (DownloadItem item : downloadingItems) {
                addItem(item);
            }
        }

        if (!downloadedItems.isEmpty()) {
            addItem(createHeader(ResourceUtils.getString(R.string.downloaded, new Object[0])));
            for (DownloadItem item : downloadedItems) {
                addItem(item);
            }
        }
    }

    private DownloadItem createHeader(String s) {
        DownloadItem header = new DownloadItem();
        header.title = s;
        header.type = 1;
        return header;
    }

    private DownloadItem createItem(Video video) {
        DownloadItem item = new DownloadItem();
        item.video = video;
        item.type = 2;
        return item;
    }

    /**
     * A video that was still listed as downloading is moved rather than duplicated. A video that
     * was never listed is inserted at the top of downloaded.
     */
    private synchronized void onVideoDownloaded(Video video) {
        DownloadItem downloadingItem = findItem(downloadingItems, video);
        if (downloadingItem != null) {
            moveToDownloaded(downloadingItem);
            DownloadListHelper.setupList(fragment, null);
            Log.d("MyDownloadPageList", "move downloading to downloaded: " + video);
        } else {
            addVideo(video, downloadedItems);
        }
    }

    /**
     * Does nothing when the video is already in the given list, so repeated callbacks for the same
     * video neither refresh nor add duplicates.
     */
    private synchronized void addVideo(Video video, List<DownloadItem> source) {
        DownloadItem existingItem = findItem(source, video);
        boolean added = false;
        if (existingItem == null) {
            if (source == downloadingItems) {
                Log.d("MyDownloadPageList", "add to downloading: " + video);
            } else {
                Log.d("MyDownloadPageList", "add to downloaded: " + video);
            }
            DownloadItem item = createItem(video);
            source.add(0, item);
            added = true;
        }

        if (added) {
            refreshList();
            DownloadListHelper.setupList(fragment, null);
        }
    }

    /**
     * Compares by video only, with Objects.equals, and returns the first match or null.
     */
    private DownloadItem findItem(List<DownloadItem> list, Video video) {
        for (DownloadItem item : list) {
            if (Objects.equals(item.video, video)) {
                return item;
            }
        }
        return null;
    }
}
