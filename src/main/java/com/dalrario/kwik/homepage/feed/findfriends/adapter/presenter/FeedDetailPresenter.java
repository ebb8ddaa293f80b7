/*
 * Opens the detail page for a feed item, either when the item is clicked or automatically during a
 * guide step. Each bind registers the presenter on EventBus once, binds the click and tries
 * autoOpenFirstFeed. A ResumeGuardStep.RecheckEvent makes it try again. openDetail checks the
 * network and the video CDN url and works out the detail position. It then stores a delayed
 * transition task under transitionId so the return animation can target the cover's bounds, and
 * starts the detail activity with page animations turned off. onDestroy removes that task and
 * unregisters the presenter.
 */
package com.dalrario.kwik.homepage.feed.findfriends.adapter.presenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList;
import com.dalrario.kwik.homepage.guide.ResumeGuardStep;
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
import com.dalrario.kwik.CachedLoginInfo;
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

public class FeedDetailPresenter extends BaseViewHolder<Feed> {
    /**
     * The key for this presenter's DelayedTasks entry and detail params; openDetail's put and
     * onDestroy's remove must use the same value.
     */
    final int transitionId;

    public FeedDetailPresenter(int transitionId) {
        this.transitionId = transitionId;
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // onModelBound runs on every bind, and EventBus throws if a subscriber registers twice, so
        // registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ViewClickBinder.bind(getView(), this::onItemClick);
        autoOpenFirstFeed();
    }

    private void onItemClick(Object o) {
        // Set on the first click only; later clicks leave the flag as it is.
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
    public void onEvent(ResumeGuardStep.RecheckEvent event) {
        autoOpenFirstFeed();
    }

    /**
     * 引导步骤要求时，自动打开列表中的第一个 Feed，只执行一次。
     */
    private void autoOpenFirstFeed() {
        // These checks run in order, and any failure returns silently. The presenter only goes on
        // when getCount() is 0, the guide step has been shown and the auto-open flag is not yet
        // set.
        if (getCount() != 0) return;
        if (!ResumeGuardStep.shown) return;
        if (CachedLoginInfo.isHasInstallAutoPlayFeed()) return;
        PageList pageList = ((BaseRecyclerFragment) getFragment()).getPageLoader();
        if (pageList == null || CollectionUtils.isEmpty(pageList.getItems())) return;
        int index = -1;
        // Finds the index of the first Feed. If there is none, index stops at the last item, which
        // is why it is checked again below. Example: [X, Y, Feed] gives 2; [X, Y] gives 1, which
        // is not a Feed, so nothing opens.
        for (Object object : pageList.getItems()) {
            index++;
            if (object instanceof Feed) {
                break;
            }
        }
        if (index >= 0 && pageList.getItems().get(index) instanceof Feed) {
            // The persisted flag is set before opening, so the auto open happens at most once.
            CachedLoginInfo.setHasInstallAutoPlayFeed(true);
            openDetail((Feed) pageList.getItems().get(index), getView(), true);
            // Cleared so a later RecheckEvent does not pass the shown check again.
            ResumeGuardStep.shown = false;
        }
    }

    void openDetail(Feed feed, View coverView, boolean isGuardStepAutoOpen) {
        if (
                !NetworkUtil.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }
        HostActivity activity = (HostActivity) getActivity();
        // For this type, a missing best CDN url or an empty url reports a caught exception and
        // stops without a toast.
        if (feed.mPhoto.mType == 1) {
            CDNUrl cdnUrl = FeedUtils.getBestCdnUrl(feed);
            if (cdnUrl == null || TextUtils.isEmpty(cdnUrl.mUrl)) {
                Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
                return;
            }
        }
        EventLogger.logEvent(feed, getCount(), 805);
        // The fragment's page loader must be a HomeFeedPageList. If the feed is not in its items,
        // position is -1, the loop below does not run, and the detail position is -1.
        HomeFeedPageList pageList = (HomeFeedPageList) ((BaseRecyclerFragment<?>) getFragment()).getPageLoader();
        int position = pageList.getItems().indexOf(feed);
        // Counts earlier items whose operation type is not "PHOTO" and removes them from the
        // position. Example: position 5 with two such items before it gives detail position 3.
        int adCount = 0;
        for (int i = 0; i < position; i++) {
            // An item with a null operation is not counted.
            Operation operation = pageList.getItems().get(i).mOperation;
            if (operation != null && !TextUtils.equals(operation.mType, "PHOTO")) {
                adCount++;
            }
        }
        // The page count gets the raw index of the feed, while the position gets the adjusted one.
        DetailParams.Builder detailBuilder = new DetailParams.Builder(transitionId).setSinglePage(false).setPageList(pageList).setPageCount(pageList.getItems().indexOf(feed)).setPosition(position - adCount);
        if (isGuardStepAutoOpen) {
            FeedUtils.appendExpTag(feed, "$s");
            detailBuilder.setAnchor(new AnchorPosition(FeedUtils.getPhotoId(feed), 7));
        }
        DetailParams detailParams = detailBuilder
                .build();
        // The delayed task stores the raw index and the cover's screen bounds; startTransition
        // runs later with that position.
        DelayedTasks.put(transitionId, pageList.getItems().indexOf(feed), ViewPositionUtil.getViewBounds(coverView), this::startTransition);
        DelayedTasks.updatePosition(transitionId, position);
        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams);
        // If a detail activity is already in the task, it is reused and the activities above it
        // are cleared, instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // 不使用预设动画
        intent.putExtra("start_enter_page_animation", 0);
        intent.putExtra("start_exit_page_animation", 0);
        intent.putExtra("finish_exit_page_animation", 0);
        intent.putExtra("finish_enter_page_animation", 0);
        activity.startActivity(intent);
    }

    /**
     * Prepares the return animation on the recycler view, allowing for the wrapper adapter's
     * header rows and the top offset, and passes on the done callback.
     */
    private void startTransition(int position, Runnable onTransitionDone) {
        ActivityTransitions.prepareReturnTransition(transitionId, ((BaseRecyclerFragment) getFragment()).getRecyclerView(), ((BaseRecyclerFragment) getFragment()).getWrapperAdapter().getHeaderCount(), getTopOffset(), onTransitionDone);
    }

    private int getTopOffset() {
        // Example: a 63px status bar and a 144px title bar give an offset of 207.
        return StatusBarUtils.getStatusBarHeight(getActivity()) + ResourceUtils.getPixelSize(R.dimen.title_bar_height);
    }
}
