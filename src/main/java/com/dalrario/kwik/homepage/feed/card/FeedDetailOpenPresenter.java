/*
 * Opens the detail page for a feed, either when the item is clicked or automatically for the first
 * feed in the list once the guide conditions hold. The presenter registers itself on the default
 * EventBus when bound and unregisters in onDestroy, so a RecheckEvent reruns the auto-open check.
 * openDetail works out the feed's detail position and builds DetailParams. It then stores a
 * DelayedTasks entry keyed by transitionId, whose callback prepares the return transition, and
 * starts the detail activity.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList;
import com.dalrario.kwik.homepage.guide.ResumeGuardStep;
import com.dalrario.kwik.homepage.guide.ResumeGuardStep.RecheckEvent;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Operation;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.networking.page.PageList;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.transition.ActivityTransitions;
import com.dalrario.util.transition.DelayedTasks;
import com.dalrario.util.transition.ViewPositionUtil;
import com.dalrario.util.view.ViewClickBinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedDetailOpenPresenter extends BaseViewHolder<Feed> {
    /**
     * This key is shared by DetailParams, the DelayedTasks entry and the return transition, and
     * onDestroy removes the entry under it.
     */
    final int transitionId;

    public FeedDetailOpenPresenter(int transitionId) {
        this.transitionId = transitionId;
    }

    @Override
    protected void onModelBound(Feed feed, ItemBindParams params) {
        super.onModelBound(feed, params);
        // The registration check keeps repeated binds from registering the presenter twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // 点击跳转详情页
        ViewClickBinder.bindClick(getView(), result -> onLoginChecked(result));

        // This runs on every bind, and the guards inside stop it once the stored auto-play flag is
        // set.
        autoOpenFirstFeed();
    }

    private void onLoginChecked(Object result) {
        if (!CachedLoginInfo.isHasSeenPhoto()) {
            CachedLoginInfo.setHasSeenPhoto(true);
        }

        openDetail(getModel(), getView(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DelayedTasks.remove(transitionId);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecheckEvent event) {
        autoOpenFirstFeed();
    }

    private void autoOpenFirstFeed() {
        // It proceeds only while getCount() is 0, ResumeGuardStep.shown is true and the stored
        // auto-play flag is unset.
        if (getCount() == 0 && ResumeGuardStep.shown && !CachedLoginInfo.isHasInstallAutoPlayFeed()) {
            PageList loader = ((BaseRecyclerFragment) getFragment()).getPageLoader();
            if (loader != null && !CollectionUtils.isEmpty(loader.getItems())) {
                // feedPos ends as the index of the first Feed among the loader items, or stays -1
                // if there is none. For example, the items [other, other, Feed, Feed] give 2.
                int feedPos = -1;
                int k = -1;
                for (Object obj : loader.getItems()) {
                    k++;
                    if (obj instanceof Feed) {
                        feedPos = k;
                        break;
                    }
                }

                if (feedPos >= 0) {
                    // The flag is stored before openDetail, so even if opening stops early because
                    // there is no network or no video URL, the auto-open is not retried.
                    CachedLoginInfo.setHasInstallAutoPlayFeed(true);
                    openDetail((Feed) loader.getItems().get(feedPos), getView(), true);
                    ResumeGuardStep.shown = false;
                }
            }
        }
    }

    void openDetail(Feed feed, View view, boolean openWithTag) {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        HostActivity activity = (HostActivity) getActivity();

        // 视频源不存在的时候，不发起
        if (feed.mPhoto.mType == 1) {
            // This check is reached only when mPhoto.mType is 1. A missing or empty URL is
            // reported to Bugly and nothing opens.
            CDNUrl url = FeedUtils.getBestCdnUrl(feed);
            if (url == null || TextUtils.isEmpty(url.mUrl)) {
                Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
                return;
            }
        }

        EventLogger.logFeedEvent(feed, getCount(), 805);
        HomeFeedPageList pageLoader = (HomeFeedPageList) ((BaseRecyclerFragment) getFragment()).getPageLoader();

        // This is the raw index in the loader's item list. It is also passed as the page count and
        // as the DelayedTasks position, while only the detail position is adjusted below.
        final int position = pageLoader.getItems().indexOf(feed);
        int nonPhotoCount = 0;
        // Items before the feed that are not a Feed, or whose operation type is not "PHOTO",
        // are excluded from the detail position. For example, a feed at index 5 with two such
        // items before it opens at position 3. A null operation counts as a photo.
        for (int i = 0; i < position; i++) {
            Object item = pageLoader.getItems().get(i);
            if (!(item instanceof Feed)) {
                nonPhotoCount++;
                continue;
            }
            Operation operation = ((Feed) item).mOperation;
            if (operation != null && !TextUtils.equals(operation.mType, "PHOTO")) {
                nonPhotoCount++;
            }
        }

        DetailParams.Builder builder = new DetailParams.Builder(transitionId).setSinglePage(false).setPageList(pageLoader).setPageCount(pageLoader.getItems().indexOf(feed)).setPosition(position - nonPhotoCount);
        if (openWithTag) {
            // Only the auto-open path also tags the feed and anchors the detail page at the feed's
            // photo id.
            FeedUtils.appendExpTag(feed, "$s");
            builder.setAnchor(new AnchorPosition(FeedUtils.getPhotoId(feed), 7));
        }
        DetailParams params = builder.build();
        // The bounds of the view passed in are captured now, while onTransitionFinish runs later
        // through the stored callback.
        DelayedTasks.put(transitionId, pageLoader.getItems().indexOf(feed), ViewPositionUtil.getViewBounds(view), (pageCount, callbacks) -> onTransitionFinish(pageCount, callbacks));
        DelayedTasks.updatePosition(transitionId, position);
        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(params);

        // With CLEAR_TOP and SINGLE_TOP, an existing detail activity in the task is brought to the
        // front and receives the intent instead of a new one being stacked. The four extras pass 0
        // for each page animation.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("start_enter_page_animation", 0);
        intent.putExtra("start_exit_page_animation", 0);
        intent.putExtra("finish_exit_page_animation", 0);
        intent.putExtra("finish_enter_page_animation", 0);
        activity.startActivity(intent);
    }

    private void onTransitionFinish(int pageCount, Runnable callbacks) {
        BaseRecyclerFragment recyclerFragment = (BaseRecyclerFragment) getFragment();
        int padding = computeTopInset();
        // The return transition gets the recycler view, the adapter's header count and a top inset
        // equal to the status bar height plus the title bar height.
        ActivityTransitions.prepareReturnTransition(transitionId, recyclerFragment.getRecyclerView(), recyclerFragment.getWrapperAdapter().getHeaderCount(), padding, callbacks);
    }

    private int computeTopInset() {
        return StatusBarUtils.getStatusBarHeight(getActivity()) + ResourceUtils.getPixelSize(R.dimen.title_bar_height);
    }
}
