/*
 * Loads the friend status list from one of three sources and turns it into list items: a
 * placeholder page without storage permission, the server's paged feed for a logged-in user with
 * auto backup on, or the status files on local storage. The overridden onPageLoaded makes each
 * page replace all items, so the presenter keeps displayedFeeds (feeds accumulated across server
 * pages, or the local scan) and allFeeds (the last server page), and regroups displayedFeeds with
 * FeedDayGrouper.groupByDay each time. Server pages also refresh, on a background executor, the
 * cached header items of the last day's uploads and post a StatusUpdateEvent. LocalFeedPager
 * drives the same requests from a second page list and republishes the results as FeedResponse
 * objects.
 */
package com.dalrario.kwik.status.friend.presenter;

import com.facebook.common.util.UriUtil;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Count;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.PassBack;
import com.dalrario.kwik.model.Photo;
import com.dalrario.kwik.model.User;
import com.dalrario.kwik.model.response.FeedResponse;
import com.dalrario.kwik.module.impl.status.StatusHeaderItem;
import com.dalrario.kwik.retrofit.page.RetrofitPageList;
import com.dalrario.kwik.status.api.StatusApiProvider;
import com.dalrario.kwik.status.event.StatusRefreshEvent;
import com.dalrario.kwik.status.event.StatusUpdateEvent;
import com.dalrario.kwik.status.friend.util.FeedDayGrouper;
import com.dalrario.kwik.status.friend.util.FriendUploadState;
import com.dalrario.kwik.status.friend.util.UploadedStatusExecutor;
import com.dalrario.kwik.status.friend.items.FriendFileEntry;
import com.dalrario.kwik.status.friend.items.FriendStatusItem;
import com.dalrario.kwik.status.friend.model.FriendStatusPage;
import com.dalrario.kwik.status.manager.StatusFiles;
import com.dalrario.kwik.util.PermissionChecker;
import com.dalrario.kwik.util.VideoUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.KwaiSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.Dimension;
import com.dalrario.util.ImageSizes;
import com.dalrario.util.io.MediaTypeUtil;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FriendStatusListPresenter extends RetrofitPageList<FriendStatusPage, FriendStatusItem> {

    public static FriendStatusListPresenter instance;

    // Feeds shown in the list
    volatile List<Feed> displayedFeeds = new ArrayList<>();
    // Feeds of the last page loaded from the server
    List<Feed> allFeeds = new ArrayList<>();

    /**
     * Scans the local status files, newest first, and converts them to feeds.
     * Videos without a duration are skipped.
     */
    static List<Feed> scanLocalFeeds() {
        List<FriendFileEntry> localFiles = new ArrayList<>();

        for (File file : StatusFiles.listStatusFiles()) {
            String absolutePath = file.getAbsolutePath();

            // Images keep the default duration of 0, which sorts them ahead of videos with the
            // same modified time. Files that are neither video nor image are dropped.
            if (MediaTypeUtil.isVideo(absolutePath)) {
                FriendFileEntry entry = new FriendFileEntry();
                entry.path = absolutePath;
                entry.modified = file.lastModified();
                entry.duration = VideoUtils.getDurationMs(absolutePath);
                if (entry.duration > 0) {
                    localFiles.add(entry);
                }
            } else if (MediaTypeUtil.isImage(absolutePath)) {
                FriendFileEntry entry = new FriendFileEntry();
                entry.path = absolutePath;
                entry.modified = file.lastModified();
                localFiles.add(entry);
            }
        }

        // FriendFileEntry sorts by modified time descending, then duration ascending, then path.
        // Two files written in the same millisecond therefore still get a fixed order.
        Collections.sort(localFiles);
        return buildFeedsFromFiles(localFiles);
    }

    /**
     * Wraps each local file in a feed whose thumbnail and video point at the file itself.
     */
    private static List<Feed> buildFeedsFromFiles(List<FriendFileEntry> localFiles) {
        // The result is never null; it is empty when there are no files.
        List<Feed> feeds = new ArrayList<>();
        if (!CollectionUtils.isEmpty(localFiles)) {
            for (FriendFileEntry entry : localFiles) {
                File toFile = new File(entry.path);
                Feed feed = new Feed();
                Photo photo = new Photo();
                // Each local feed gets a generated id; the file path survives only inside the two
                // CDN urls.
                photo.mId = FeedUtils.newFakeId();
                photo.mVideoDuration = entry.duration;
                photo.mTimestamp = entry.modified;
                // Thumbnail and video urls both hold the same file URI from UriUtil, for images as
                // well as videos.
                photo.mThumbnailCdnUrls = new CDNUrl[]{new CDNUrl(UriUtil.getUriForFile(toFile).toString())};
                photo.mVideoCdnUrls = new CDNUrl[]{new CDNUrl(UriUtil.getUriForFile(toFile).toString())};
                Dimension dimensions = ImageSizes.getImageSize(entry.path);
                photo.mWidth = dimensions.width;
                photo.mHeight = dimensions.height;
                // mType is 2 for images and 1 for everything else, which after scanLocalFeeds
                // means videos.
                photo.mType = MediaTypeUtil.isImage(entry.path) ? 2 : 1;
                feed.mPhoto = photo;
                // Empty User, Count and PassBack objects keep these fields non-null on every local
                // feed.
                feed.mUser = new User();
                feed.mCount = new Count();
                feed.mPassBack = new PassBack();
                feeds.add(feed);
            }
        }
        return feeds;
    }

    /**
     * Returns the current list object. This class never changes a list after assigning it, so a
     * caller holds a stable snapshot while later loads swap in new lists.
     */
    public List<Feed> getDisplayedFeeds() {
        return displayedFeeds;
    }

    /**
     * Each call creates a new pager bound to this presenter and sharing its feed lists.
     */
    public LocalFeedPager createPager() {
        return new LocalFeedPager();
    }

    // Without storage permission only a placeholder is shown; logged-in users with
    // auto backup load from the server, everyone else from local files.
    @Override
    protected Observable<FriendStatusPage> createRequest() {
        if (!PermissionChecker.hasStoragePermissions()) {
            return loadEmpty();
        }
        return (Me.getInstance().isLoggedIn() && CachedLoginInfo.isEnableAutoBackupStatus())
                ? fetchRemoteStatus()
                : loadFromLocal();
    }

    // Each page replaces the whole item list.
    @Override
    protected void onPageLoaded(FriendStatusPage page, List<FriendStatusItem> items) {
        // Clearing before super leaves only the new page's items. That is why buildPageResult
        // regroups all accumulated displayedFeeds on every later page, not just the new feeds.
        items.clear();
        super.onPageLoaded(page, items);
    }

    private Observable<FriendStatusPage> fetchRemoteStatus() {
        boolean isRefresh = isRefresh();
        FriendStatusPage current = getLatestPage();
        // A refresh, or a first load with no page yet, sends a null cursor to start from the top.
        // Later pages continue from the last page's cursor.
        String cursor = (isRefresh || current == null) ? null : current.getCursor();

        // Requests 30 feeds per page. For each response the steps run in order: fillUserInfo
        // stamps the current user on the items, saveFeedsAsync schedules the header cache update,
        // then buildPageResult makes the page.
        return StatusApiProvider.getApi().listFeed(cursor, 30)
                .map(new ResponseMapFunction<>())
                .doOnNext(this::applyResponseItems)
                .doOnNext(response -> handlePageResponse(isRefresh, response))
                .map(response -> buildPageResult(isRefresh, response));
    }

    private void applyResponseItems(FeedResponse response) {
        fillUserInfo(response.getItems());
    }

    private void handlePageResponse(boolean isRefresh, FeedResponse response) {
        saveFeedsAsync(response.getItems(), isRefresh);
    }

    /**
     * For example, a refresh with 5 feeds followed by a next page of 3 leaves displayedFeeds with
     * 8 feeds and allFeeds with the 3. The second page's items then group all 8.
     */
    private FriendStatusPage buildPageResult(boolean isRefresh, FeedResponse response) {
        List<FriendStatusItem> items = new ArrayList<>();
        List<Feed> eltors = response.mFeeds;
        if (isRefresh) {
            // An empty refresh clears the previous feeds and only shows the type 3 card
            // if upload is on.
            if (CollectionUtils.isEmpty(eltors)) {
                displayedFeeds = new ArrayList<>();
                allFeeds.clear();
                if (FriendUploadState.getInstance().canUpload()) {
                    FriendStatusItem createItem = new FriendStatusItem();
                    createItem.type = 3;
                    items.add(createItem);
                }
            } else {
                // The type 4 card is added only when no uploaded status items are cached and
                // upload is allowed. It comes before the grouped feeds.
                if (CollectionUtils.isEmpty(CachedLoginInfo.getUploadedStatus())
                        && FriendUploadState.getInstance().canUpload()) {
                    FriendStatusItem addCard = new FriendStatusItem();
                    addCard.type = 4;
                    items.add(addCard);
                }
                // A new list is assigned rather than the old one cleared, which keeps earlier
                // lists returned by getDisplayedFeeds unchanged.
                displayedFeeds = new ArrayList<>(eltors);
                allFeeds.clear();
                allFeeds.addAll(eltors);
                items.addAll(FeedDayGrouper.groupByDay(displayedFeeds));
            }
        } else {
            // Later pages append to a copy of the displayed feeds, while allFeeds is reset to hold
            // only this page's feeds.
            List<Feed> feeds = new ArrayList<>(displayedFeeds);
            feeds.addAll(eltors);
            displayedFeeds = feeds;
            allFeeds.clear();
            allFeeds.addAll(eltors);
            items.addAll(FeedDayGrouper.groupByDay(displayedFeeds));
        }
        FriendStatusPage page = new FriendStatusPage(items);
        // The server cursor is kept on the page so the next fetchRemoteStatus call can continue
        // from it.
        page.mCursor = response.mCursor;
        return page;
    }

    private void postStatusEvent() {
        EventBus.getDefault().post(new StatusRefreshEvent());
    }

    /**
     * Marks the given feeds as posted by the current user.
     */
    void fillUserInfo(List<Feed> list) {
        // Every feed gets the same id and name, read once from Me. Each feed must already have an
        // mUser object.
        if (!CollectionUtils.isEmpty(list)) {
            String newLabel = Me.getInstance().getId();
            String badge = Me.getInstance().getName();
            for (Feed feed : list) {
                feed.mUser.mId = newLabel;
                feed.mUser.mName = badge;
            }
        }
    }

    /**
     * Updates the cached status header items in the background.
     * An empty refresh clears the cache.
     */
    void saveFeedsAsync(List<Feed> list, boolean isRefresh) {
        // An empty page that is not a refresh changes nothing, so the cache survives the end of
        // paging. The copy made before the executor runs detaches the background work from the
        // caller's list.
        if (CollectionUtils.isEmpty(list)) {
            if (isRefresh) {
                CachedLoginInfo.setUploadedStatus((List) null);
                EventBus.getDefault().post(new StatusUpdateEvent());
            }
        } else {
            final List<Feed> co = new ArrayList(list);
            UploadedStatusExecutor.getInstance().execute(() -> buildHeaderItems(isRefresh, co));
        }
    }

    /**
     * Merges feeds from the last day into the header items, newest first.
     */
    private void buildHeaderItems(boolean isRefresh, List co) {
        // Starts from the cached items, or from an empty list on refresh, and adds only items not
        // already present. The contains check relies on StatusHeaderItem equality to skip
        // duplicates.
        List<StatusHeaderItem> headerItems = getHeaderItems(isRefresh);
        for (Feed feed : (List<Feed>) co) {
            final long timestamp = FeedUtils.getTimestamp(feed);
            // Only feeds at most one day old are added. A feed 25 hours old is skipped, while one
            // exactly 24 hours old is kept because the test is strictly greater.
            if (System.currentTimeMillis() - timestamp > TimeUnit.DAYS.toMillis(1L)) continue;
            StatusHeaderItem fileEntry = new StatusHeaderItem();
            fileEntry.photoId = FeedUtils.getPhotoId(feed);
            fileEntry.coverUrl = FeedUtils.getThumbnailUrl(feed);
            fileEntry.timestamp = timestamp;
            if (!headerItems.contains(fileEntry)) headerItems.add(fileEntry);
        }
        Collections.sort(headerItems, FriendStatusListPresenter::compareByTime);
        // Trims to at most 16 items after sorting, dropping the oldest from the end. For example,
        // 20 items give an excess of 4 and leave 16, while 16 or fewer are left as they are.
        final int excess = headerItems.size() - 15 - 1;
        if (excess > 0) {
            for (int i = 0; i < excess; i++) headerItems.remove(headerItems.size() - 1);
        }
        // The merged list is stored and the StatusUpdateEvent is posted from the executor thread.
        CachedLoginInfo.setUploadedStatus(headerItems);
        EventBus.getDefault().post(new StatusUpdateEvent());
    }

    private static int compareByTime(StatusHeaderItem a, StatusHeaderItem b) {
        // newest first
        return Long.compare(b.timestamp, a.timestamp);
    }

    // A refresh starts from an empty list instead of the cached items.
    List<StatusHeaderItem> getHeaderItems(boolean isRefresh) {
        List<StatusHeaderItem> list = !isRefresh ? CachedLoginInfo.getUploadedStatus() : null;
        // A null cache also yields a new empty list, so the caller can always add to the result.
        return list != null ? list : new ArrayList();
    }

    private Observable<FriendStatusPage> loadFromLocal() {
        // fromCallable defers the file scan until subscription, and subscribeOn moves it to the
        // async scheduler.
        return Observable.fromCallable(this::buildLocalPage)
                .subscribeOn(KwaiSchedulers.ASYNC);
    }

    /**
     * Runs on the async scheduler and replaces displayedFeeds with a new list, which main-thread code also reads.
     */
    private FriendStatusPage buildLocalPage() {
        List<FriendStatusItem> items = new ArrayList<>();
        List<Feed> localFeeds = scanLocalFeeds();
        // With no local files the page holds only the type 1 card. Otherwise a type 2 card comes
        // before the grouped feeds. allFeeds is not touched on this path.
        if (CollectionUtils.isEmpty(localFeeds)) {
            FriendStatusItem createItem = new FriendStatusItem();
            createItem.type = 1;
            items.add(createItem);
            displayedFeeds = new ArrayList<>();
        } else {
            FriendStatusItem addCard = new FriendStatusItem();
            addCard.type = 2;
            items.add(addCard);
            List<Feed> feeds = new ArrayList<>(localFeeds);
            displayedFeeds = feeds;
            items.addAll(FeedDayGrouper.groupByDay(feeds));
        }
        // The StatusRefreshEvent is posted on every local load, empty or not, before the page is
        // returned.
        postStatusEvent();
        return new FriendStatusPage(items);
    }

    private Observable<FriendStatusPage> loadEmpty() {
        // Unlike the other sources, this path leaves displayedFeeds and allFeeds unchanged.
        return Observable.fromCallable(FriendStatusListPresenter::createEmptyPage);
    }

    // A page holding only the type 0 placeholder item.
    private static FriendStatusPage createEmptyPage() {
        List<FriendStatusItem> items = new ArrayList<>();
        FriendStatusItem item = new FriendStatusItem();
        item.type = 0;
        items.add(item);
        return new FriendStatusPage(items);
    }

    /**
     * Exposes the parent's pages as feed responses.
     */
    public class LocalFeedPager extends RetrofitPageList<FeedResponse, Feed> {

        // Republishes the parent's displayed feeds without loading again.
        public void syncWithParent() {
            // Builds a response from a copy of all displayed feeds, plus the parent's latest
            // cursor when a page exists. It reflects the parent's current state without making a
            // request.
            FriendStatusListPresenter presenter = FriendStatusListPresenter.this;
            FeedResponse response = new FeedResponse();
            response.mFeeds = new ArrayList<>(presenter.displayedFeeds);
            if (presenter.getLatestPage() != null) {
                response.mCursor = presenter.getLatestPage().mCursor;
            }
            publishResult(false, response);
        }

        @Override
        protected Observable<FeedResponse> createRequest() {
            // Runs the parent's own request, then on the main thread publishes each page to the
            // parent and reports failures to it, so both lists update from one request.
            return FriendStatusListPresenter.this.createRequest()
                    .observeOn(KwaiSchedulers.MAIN)
                    .doOnNext(page -> applyPageResult(FriendStatusListPresenter.this, page))
                    .doOnError(err -> handleError(FriendStatusListPresenter.this, err))
                    .map(page -> toResponse(page));
        }

        private void applyPageResult(FriendStatusListPresenter presenter, FriendStatusPage page) {
            presenter.publishResult(false, page);
        }

        private void handleError(FriendStatusListPresenter presenter, Throwable err) {
            // isFirstPage tells the parent whether the failure happened while loading its first
            // page.
            presenter.notifyError(presenter.isFirstPage(), err);
        }

        private FeedResponse toResponse(FriendStatusPage page) {
            return buildResponse(page);
        }

        FeedResponse buildResponse(FriendStatusPage page) {
            FeedResponse response = new FeedResponse();
            // mFeeds is the parent's allFeeds object itself, not a copy. It holds only the last
            // server page and changes when a later page clears and refills it. After a local or
            // empty load it still holds whatever the last server page left.
            response.mFeeds = FriendStatusListPresenter.this.allFeeds;
            response.mCursor = page.mCursor;
            return response;
        }
    }
}
