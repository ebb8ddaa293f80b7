/*
 * Shows the user's notices in a paged recycler list, loaded by NoticePager and rendered by
 * NoticeAdapter, with page loading, empty state and tips supplied by interceptors. Login and
 * logout events from EventBus restart loading, and becoming visible clears badge 7. A
 * push-notification guide is added as a list header when notifications are off and the cached
 * login info still asks for it. That check runs off the main thread in onResume. The header is
 * removed when notifications are enabled, when the user closes it, or when the list has no items.
 */
package com.dalrario.kwik.profile.notice;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.R;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseRecyclerAdapter;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.interceptor.Interceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.NoDataInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.PageLoadInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TabInterceptor;
import com.dalrario.kwik.app.fragment.recycler.interceptor.TipsInterceptor;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.badge.BadgeManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.entity.Notice;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.profile.PushGuideView;
import com.dalrario.kwik.profile.log.NotificationLogger;
import com.dalrario.kwik.profile.notice.empty.NoticeEmptyView;
import com.dalrario.kwik.profile.notice.pager.NoticePager;
import com.dalrario.kwik.profile.notice.presenter.AvatarPresenter;
import com.dalrario.kwik.profile.notice.presenter.CommentTextPresenter;
import com.dalrario.kwik.profile.notice.presenter.ContentTextPresenter;
import com.dalrario.kwik.profile.notice.presenter.DeletePresenter;
import com.dalrario.kwik.profile.notice.presenter.FollowAcceptPresenter;
import com.dalrario.kwik.profile.notice.presenter.NameTextPresenter;
import com.dalrario.kwik.profile.notice.presenter.NoticeClickPresenter;
import com.dalrario.kwik.profile.notice.presenter.PhotoPresenter;
import com.dalrario.kwik.profile.notice.presenter.TimePresenter;
import com.dalrario.kwik.profile.notice.presenter.UnreadBadgePresenter;
import com.dalrario.networking.page.PageList;
import com.dalrario.networking.page.PageProvider;
import com.dalrario.retrofit.utils.RxSchedulers;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.NotificationUtils;
import com.dalrario.util.ViewUtils;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NoticeFragment extends BaseRecyclerFragment<Notice> {
    /**
     * Header view for the push guide. It stays set after the header is removed, which stops
     * showPushGuide from adding a second one while this fragment lives.
     */
    private PushGuideView pushGuideView;

    /**
     * There are two row kinds. Items whose type is 10 get view type 0 and the official-notice
     * layout; every other item gets view type 1 and the regular layout.
     */
    static class NoticeAdapter extends BaseRecyclerAdapter<Notice> {
        NoticeAdapter() {
        }

        @Override
        protected View createView(ViewGroup viewGroup, int i) {
            if (i == 0) {
                return ViewUtils.inflateView(viewGroup, R.layout.list_item_official_notice);
            }
            return ViewUtils.inflateView(viewGroup, R.layout.list_item_notice);
        }

        @Override
        public int getItemViewType(int i) {
            return getTabItem(i).getType() == 10 ? 0 : 1;
        }

        /**
         * Builds the presenters for a row. Avatar, name and click presenters are shared by both
         * kinds. When i is 0, matching the official-notice view type, time, content and
         * unread-count presenters are added. Any other value adds delete, photo, comment and
         * follow-accept presenters for the regular layout's views.
         */
        @Override
        protected BaseViewHolder<Notice> setPendingPosition(int i) {
            BaseViewHolder<Notice> baseViewHolder = new BaseViewHolder<>();
            baseViewHolder.addChild(R.id.avatar, new AvatarPresenter());
            baseViewHolder.addChild(R.id.name_tv, new NameTextPresenter());
            baseViewHolder.addChild(0, new NoticeClickPresenter());
            if (i == 0) {
                baseViewHolder.addChild(R.id.time_tv, new TimePresenter());
                baseViewHolder.addChild(R.id.text_tv, new ContentTextPresenter());
                baseViewHolder.addChild(R.id.count_tv, new UnreadBadgePresenter());
            } else {
                baseViewHolder.addChild(R.id.notice_wrap, new DeletePresenter());
                baseViewHolder.addChild(R.id.cover_view, new PhotoPresenter());
                baseViewHolder.addChild(0, new CommentTextPresenter());
                baseViewHolder.addChild(R.id.operate_tv, new FollowAcceptPresenter());
            }
            return baseViewHolder;
        }
    }

    /**
     * The page loader is whatever createPageProvider returns, so a subclass can swap the pager by
     * overriding that one method.
     */
    @Override
    protected PageList createPageLoader() {
        return createPageProvider();
    }

    /**
     * getTipsView casts the base helper to NoticeEmptyView. That cast holds only because
     * createTipsHelper builds one; making that factory return another type would throw
     * ClassCastException here.
     */
    @Override
    public EmptyTipsFactory getTipsHelper() {
        return getTipsView();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Registration here is paired with unregister in onDestroy. The view can be created twice
        // before destroy, so registration is skipped when already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected BaseRecyclerAdapter<Notice> createAdapter() {
        return new NoticeAdapter();
    }

    @Override
    protected List<Interceptor> createInterceptors(Bundle bundle) {
        List<Interceptor> interceptors = new ArrayList();
        interceptors.add(new PageLoadInterceptor(this));
        interceptors.add(new NoDataInterceptor(this));
        interceptors.add(new TabInterceptor(this));
        interceptors.add(new TipsInterceptor(this));
        return interceptors;
    }

    protected PageProvider<?, Notice> createPageProvider() {
        return new NoticePager();
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new NoticeEmptyView(this, DesignDrawables.tintedResource(R.drawable.ic_placeholder_message, R.color.color_000000_alpha_12), getString(R.string.no_notice_title), getString(R.string.no_notice_content), null, null);
    }

    public NoticeEmptyView getTipsView() {
        return (NoticeEmptyView) super.getTipsHelper();
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void onResume() {
        super.onResume();
        // The empty view's own push guide is refreshed on every resume, separately from the header
        // guide below.
        getTipsView().updatePushGuideVisibility();
        // If the header guide is showing and notifications are now enabled, 7 is logged and the
        // header is removed; if they are still disabled, 8 is logged. pushGuideView stays non-null
        // after removal, so the async check below will not add it back.
        if (this.pushGuideView != null && getWrapperAdapter().containsHeader(this.pushGuideView)) {
            if (NotificationUtils.isNotificationEnabled(getActivity())) {
                NotificationLogger.logNotificationTab(7);
                getWrapperAdapter().removeHeader(this.pushGuideView);
            } else {
                NotificationLogger.logNotificationTab(8);
            }
        }
        // isPushGuideNeeded runs on the IO scheduler, and its result is delivered on the main
        // scheduler to showPushGuide; errors are only printed. Example: with notifications off and
        // the cached flag true, the result is true and a header is added if none has been created
        // yet.
        Observable.fromCallable(() -> queryPushGuideNeeded()).subscribeOn(RxSchedulers.IO).observeOn(RxSchedulers.MAIN).subscribe(needed -> showPushGuide(needed), Throwable::printStackTrace);
    }

    private Boolean queryPushGuideNeeded() {
        return Boolean.valueOf(isPushGuideNeeded());
    }

    // Adds the push permission guide as a list header once
    private void showPushGuide(Boolean bool) {
        // The result arrives asynchronously, so the activity may be gone or finishing by then. In
        // either case, or with a false result, or when a header already exists, nothing is added.
        if (getActivity() != null && !getActivity().isFinishing() && bool.booleanValue() && this.pushGuideView == null && !getWrapperAdapter().containsHeader(this.pushGuideView)) {
            this.pushGuideView = new PushGuideView(getContext());
            this.pushGuideView.setOnClickListeners(view -> onGuideCloseClicked(view), view -> onGuideAllowClicked(view));
            getWrapperAdapter().addHeader(this.pushGuideView);
        }
    }

    private void onGuideAllowClicked(View view) {
        openPushSettings();
    }

    private void onGuideCloseClicked(View view) {
        hidePushGuide();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both login and logout restart loading so the list reflects the current account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent loginFinishedEvent) {
        startLoading();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent logoutFinishedEvent) {
        startLoading();
    }

    /**
     * Removes the header and stores the flag as false, so isPushGuideNeeded returns false from
     * then on, on later resumes as well.
     */
    void hidePushGuide() {
        getWrapperAdapter().removeHeader(this.pushGuideView);
        CachedLoginInfo.setShouldShowNoticeMessageGuideHead(false);
    }

    void openPushSettings() {
        NotificationLogger.logNotificationTab(1);
        NotificationUtils.openNotificationSettings(getActivity());
    }

    /**
     * True only when notifications are disabled for the app and the cached flag still asks for the
     * guide.
     */
    private boolean isPushGuideNeeded() {
        return !NotificationUtils.isNotificationEnabled(getActivity()) && CachedLoginInfo.isShouldShowNoticeMessageGuideHead();
    }

    @Override
    public void onVisibilityChanged(boolean visible, boolean initial) {
        super.onVisibilityChanged(visible, initial);
        if (visible) {
            BadgeManager.getInstance().removeBadge(7);
        }
        // When no items are loaded, the header is taken out so the guide does not sit above an
        // empty list.
        if (CollectionUtils.isEmpty(getPageLoader().getItems())) {
            getWrapperAdapter().removeHeader(this.pushGuideView);
        }
    }

    @Override
    public void finishRefresh() {
        super.finishRefresh();
        // The refresh spinner is stopped only while the list is attached to a window; otherwise
        // the refresh layout is left as it is.
        if (getRecyclerView().isAttachedToWindow()) {
            getRefreshLayout().setRefreshing(false);
        }
    }

    @Override
    public int getPageSource() {
        return 57;
    }

    @Override
    public int getPageType() {
        return 1;
    }
}
