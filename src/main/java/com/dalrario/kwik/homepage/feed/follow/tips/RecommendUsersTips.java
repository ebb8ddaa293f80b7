/*
 * Provides the follow feed's tips on top of the recommend-friends list: an empty state, a no-more
 * footer and recommended users. On an empty feed, a logged-in user sees the no-more tip and a
 * logged-out user sees a login prompt. The views behind these tips are inflated on first use and
 * then reused. Recommended users arrive as a RecommendUsersEvent on the main thread and are passed
 * to updateFriends.
 */
package com.dalrario.kwik.homepage.feed.follow.tips;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.app.fragment.recycler.tips.TipsManager;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.log.LoginLogger;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.RecommendUsersResponse;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.pymk.recommend.RecommendFriendsFragment;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendUsersTips extends RecommendFriendsFragment {
    private ImageView emptyIcon;
    private TextView emptyTitle;
    private TextView emptyDescription;
    private TextView loginButton;
    /**
     * Root view of the login prompt. It stays null until ensureEmptyView first inflates it, which
     * is why the hide methods check it.
     */
    private View emptyView3;
    /**
     * Footer for when no more pages remain; it is also inflated only on demand.
     */
    private View noMoreView;

    public RecommendUsersTips(BaseRecyclerFragment recyclerFragment) {
        super(recyclerFragment, R.string.recommend_users, 0, 1);
    }

    private void ensureFailedView() {
        // The footer is inflated only the first time, and later calls reuse the same view.
        if (this.noMoreView == null) {
            this.noMoreView = ViewUtils.inflateView(this.recyclerFragment.getRecyclerView(), R.layout.no_more_tips);
        }
    }

    private void ensureEmptyView() {
        if (this.emptyView3 == null) {
            this.emptyView3 = ViewUtils.inflateView(this.recyclerFragment.getRecyclerView(), R.layout.tips_empty);
            this.emptyIcon = (ImageView) this.emptyView3.findViewById(R.id.icon);
            this.emptyTitle = (TextView) this.emptyView3.findViewById(R.id.title);
            this.emptyDescription = (TextView) this.emptyView3.findViewById(R.id.description);
            this.loginButton = (TextView) this.emptyView3.findViewById(R.id.jump_tv);
        }
    }

    @Override
    public void showEmpty() {
        // The loading indicator is hidden first so it does not stay up behind the empty state.
        this.hideLoading();
        if (Me.get().isLogined()) {
            this.showNoMoreTip();
        } else {
            this.showLoginTip();
        }

    }

    @Override
    public void hideEmpty() {
        // Both tips are hidden without checking login state, since either one might be showing.
        this.hideNoMoreTip();
        this.hideLoginTip();
    }

    private void showNoMoreTip() {
        this.ensureLoadMoreView();
        TipsManager.showTips(this.recyclerView, this.emptyView2);
    }

    private void hideNoMoreTip() {
        if (this.emptyView2 != null) {
            TipsManager.hideTips(this.recyclerView, this.emptyView2);
        }

        // After the tip is hidden, the inherited loading view is created if it does not exist yet.
        this.ensureLoadingView();
    }

    private void showLoginTip() {
        // The view is inflated once, but its texts, icon, background and click action are set
        // again on every call.
        this.ensureEmptyView();
        this.loginButton.setVisibility(View.VISIBLE);
        this.emptyDescription.setVisibility(View.VISIBLE);
        Drawable bgDrawable = DesignDrawables.roundRectFillResource(R.color.color_177fe2, DensityUtils.dpToPx(4.0F));
        // setBackground needs API 16 or later, so older devices take the setBackgroundDrawable
        // branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            this.loginButton.setBackground(bgDrawable);
        } else {
            this.loginButton.findViewById(R.id.retry_btn).setBackgroundDrawable(bgDrawable);
        }

        this.emptyIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_placeholder_person, R.color.color_000000_alpha_12));
        this.emptyTitle.setText(R.string.no_following_desc);
        this.emptyDescription.setText(R.string.no_following_content);
        this.loginButton.setText(R.string.login_now);
        // A tap logs the login entry and then starts login from whichever activity is current at
        // that moment.
        this.loginButton.setOnClickListener(v -> {
            LoginLogger.logLoginEntry("home_login", 6);
            ModuleLoader.getModule(LoginModuleBridge.class).login(Activities.getCurrentActivity(), 6, null, null);
        });
        TipsManager.showTips(this.recyclerView, this.emptyView3);
    }

    private void hideLoginTip() {
        if (this.emptyView3 != null) {
            TipsManager.hideTips(this.recyclerView, this.emptyView3);
        }
    }

    @Override
    public void showNoMoreTips() {
        this.ensureFailedView();
        // The footer is added to the recycler fragment's wrapper adapter, so it sits after the
        // last item.
        this.recyclerFragment.getWrapperAdapter().addFooter(this.noMoreView);
    }

    @Override
    public void hideNoMoreTips() {
        if (this.noMoreView != null) {
            // The footer is removed only if it was ever inflated; otherwise there is nothing to
            // remove.
            this.recyclerFragment.getWrapperAdapter().removeFooter(this.noMoreView);
        }
    }

    /**
     * FollowFeedFragment.loadRecommendUsers posts this event with a non-empty list. The MAIN
     * thread mode keeps the list update on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RecommendUsersEvent event) {
        this.updateFriends(event.response.mRecommendUsers, event.response.mPrsid);
    }

    public static final class RecommendUsersEvent {
        public RecommendUsersResponse response;

        public RecommendUsersEvent(RecommendUsersResponse response) {
            this.response = response;
        }
    }
}
