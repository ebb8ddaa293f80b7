/*
 * Binds the like count and heart icon of one feed card and handles taps on the count's parent
 * view. Binding the view registers the holder on the default EventBus and builds two tinted icons.
 * Each model bind sets the click listener and repaints through refreshLikeState. A tap that would
 * like the feed logs the like and opens the detail page through openDetail, while a tap on an
 * already liked feed logs the unlike and hands the feed to FeedLikeController. FeedResult and
 * logout events from the bus update the bound Feed in place and repaint it, until onDestroy
 * unregisters the holder.
 */
package com.dalrario.kwik.homepage.feed.presenter2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.bugly.Bugly;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.color.ColorStateLists;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feedoperator.like.FeedLikeController;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.holder.FeedResult;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.homepage.feed.HomeFeedPageList;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.CDNUrl;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.detail.AnchorPosition;
import com.dalrario.kwik.module.impl.detail.DetailModuleBridge;
import com.dalrario.kwik.module.impl.detail.DetailParams;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.transition.ActivityTransitions;
import com.dalrario.util.transition.DelayedTasks;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.NumberFormatter;
import com.dalrario.util.StatusBarUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedLikePresenter extends BaseViewHolder<Feed> {

    private TextView countView;
    private Drawable likedIcon;
    private Drawable unlikedIcon;

    /**
     * Given at construction and used by openDetail as the DetailParams builder argument and as the
     * DelayedTasks key, and by showSharePanel for the return transition; it is separate from
     * getFeedPosition, which reads extra 1.
     */
    private final int position;

    public FeedLikePresenter(int position) {
        this.position = position;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // EventBus throws if the same subscriber registers twice, so this check lets onViewBound
        // run again without failing; the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        countView = (TextView) findView(R.id.feed_tv_right);
        likedIcon = DesignDrawables.selectableStateNoPress(R.drawable.single_feed_like_normal, R.color.color_ff2453, 0, false);
        // setCompoundDrawables draws with the bounds already set on each drawable, so both icons
        // get a fixed iconSize square here; without bounds they would not appear.
        likedIcon.setBounds(0, 0, iconSize, iconSize);

        unlikedIcon = DesignDrawables.selectableStateNoPress(R.drawable.single_feed_like_normal, R.color.color_9e9e9e, 0, false);
        unlikedIcon.setBounds(0, 0, iconSize, iconSize);
    }

    @Override
    protected void onModelBound(Feed model, ItemBindParams stackInfo) {
        super.onModelBound(model, stackInfo);
        // The text color is applied only while the base class reports isModelBound() as false.
        if (!isModelBound()) {
            countView.setTextColor(ColorStateLists.getColorStateList(R.color.color_9e9e9e));
        }

        ((ViewGroup) countView.getParent()).setOnClickListener(this::onCountClick);
        refreshLikeState();
    }

    private void onCountClick(View v) {
        toggleLike();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressLint("CheckResult")
    public void toggleLike() {
        // The new state is the inverse of the current mIsLiked flag, so true means this tap is a
        // like and false means an unlike.
        boolean isLiking = !getModel().mPhoto.mIsLiked;

        if (isLiking)
            FeedLogger.logLikeClick(getFeedPosition(), getModel());
        else
            FeedLogger.logUnlikeClick(getFeedPosition(), getModel());

        // A like does not flip the flag here; it opens the detail page with a like animation delay
        // of 0. Only the unlike path calls FeedLikeController, and this holder repaints only on a
        // rebind or on a FeedResult event.
        if (isLiking)
            openDetail(getModel(), 0);
        else
            new FeedLikeController((HostActivity) getAndroidContext(), getModel()).toggleLike();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedResult event) {
        // Events for other feeds are ignored; only the like count and liked flag are copied into
        // the bound model, and no other field of the event's feed is applied.
        if (!event.feed.equals(getModel()))
            return;
        getModel().mCount.mLikeNum = event.feed.mCount.mLikeNum;
        getModel().mPhoto.mIsLiked = event.feed.mPhoto.mIsLiked;
        refreshLikeState();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        // There is no feed check here, so every registered holder clears its own model's liked
        // state on logout and repaints.
        FeedUtils.setLiked(getModel(), false);
        refreshLikeState();
    }

    private void refreshLikeState() {
        if (FeedUtils.isPhotoLiked(getModel())) {
            countView.setCompoundDrawables(likedIcon, null, null, null);
        } else {
            countView.setCompoundDrawables(unlikedIcon, null, null, null);
        }
        // The icon follows FeedUtils.isPhotoLiked, and the text is the like count passed through
        // NumberFormatter.
        countView.setText(NumberFormatter.format(FeedUtils.getLikeCount(getModel())));
    }

    protected int getFeedPosition() {
        // Extra 1 is unboxed to int, so a null extra throws NullPointerException here.
        return (int) getExtra(1);
    }

    void openDetail(Feed feed, int likeAnimDelay) {
        // When offline, an error toast is shown and the method returns before any logging or
        // navigation.
        if (!NetworkUtil.isAvailable()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }

        HostActivity activity = (HostActivity) getActivity();

        // Feeds with mType 1 need a usable CDN URL; a null URL or an empty URL string is reported
        // to Bugly as a caught exception, and the detail page is not opened.
        if (feed.mPhoto.mType == 1) {
            CDNUrl url = FeedUtils.getBestCdnUrl(feed);
            if (url == null || TextUtils.isEmpty(url.mUrl)) {
                Bugly.postCaughtException(new IllegalArgumentException("video cdnUrls empty"));
                return;
            }
        }

        EventLogger.logFeedEvent(feed, getCount(), 805);
        // Both casts require the fragment to be a BaseRecyclerFragment whose page loader is a
        // HomeFeedPageList, or a ClassCastException is thrown.
        HomeFeedPageList pageList = (HomeFeedPageList) ((BaseRecyclerFragment) getFragment()).getPageLoader();

        // setPageCount receives the feed's index in the page list, which is the same value
        // computed again as itemPos; List.indexOf gives -1 when the feed is not in the list.
        DetailParams detailParams = new DetailParams
                .Builder(position)
                .setSinglePage(false)
                .setPageList(pageList)
                .setAnchor(new AnchorPosition(FeedUtils.getPhotoId(feed), likeAnimDelay))
                .setPageCount(pageList.getItems().indexOf(feed))
                .build();

        int itemPos = pageList.getItems().indexOf(feed);
        // Registers showSharePanel under this holder's position and the item index so it can run
        // later through DelayedTasks; it is not called here.
        DelayedTasks.put(position, itemPos, null, this::showSharePanel);

        Intent intent = ModuleLoader.getModule(DetailModuleBridge.class).buildDetailIntent(detailParams);
        // SINGLE_TOP with CLEAR_TOP reuses a detail activity already on the task stack instead of
        // stacking another one, and clears any activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // All four page animation extras are set to 0 for the detail page.
        intent.putExtra("start_enter_page_animation", 0);
        intent.putExtra("start_exit_page_animation", 0);
        intent.putExtra("finish_exit_page_animation", 0);
        intent.putExtra("finish_enter_page_animation", 0);
        activity.startActivity(intent);
    }

    private void showSharePanel(int itemPos, Runnable runnable) {
        // Prepares the return transition with the recycler view, its header count and the popup
        // offset, and passes along the runnable that DelayedTasks supplies.
        ActivityTransitions.prepareReturnTransition(position, ((BaseRecyclerFragment) getFragment()).getRecyclerView(),
                ((BaseRecyclerFragment) getFragment()).getWrapperAdapter().getHeaderCount(), getPopupOffset(),
                runnable);
    }

    private int getPopupOffset() {
        // Gives the pixel distance from the top of the screen to the bottom of the title bar; for
        // example, a 72 px status bar plus a 144 px title bar gives 216.
        return StatusBarUtils.getStatusBarHeight(getActivity()) + ResourceUtils.getPixelSize(R.dimen.title_bar_height);
    }

    /**
     * 21 dp is converted to pixels once, when the class is initialised, and used as the bounds of
     * both like icons.
     */
    private static final int iconSize = DensityUtils.dpToPx(21.0F);
}
