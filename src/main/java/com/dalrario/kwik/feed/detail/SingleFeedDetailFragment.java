/*
 * Shows a feed item's detail page with its comment list, driven by the PlayerContext passed to
 * newInstance. That context lives only in a field, never in the arguments, so an instance restored
 * from saved state removes itself. While the view exists, a FeedDetailPresenters tree is bound to
 * it. The window focus listener and onResume both reapply the status bar from the player's
 * fullscreen state. Kanas records this page on create and switches back to the home tab when the
 * view is destroyed, while the PageTimer set up in onActivityCreated tracks onChange and onHide.
 */
package com.dalrario.kwik.feed.detail;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.activity.log.PageTimer;
import com.dalrario.kwik.app.fragment.RecyclerTipsHelper;
import com.dalrario.kwik.app.fragment.recycler.tips.EmptyTipsFactory;
import com.dalrario.kwik.detail.comment.CommentListFragment;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.detail.actions.FeedDetailPresenters;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.page.FeedPage;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.LogParams;
import com.dalrario.kwik.model.Feed;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.StatusBarUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.window.ImmersiveHelper;
import com.kwai.kanas.Kanas;
import com.kwai.kanas.event.ShowEvent;

import java.util.UUID;

public class SingleFeedDetailFragment extends CommentListFragment {
    private PlayerContext playerContext;
    private PageTimer pageStateController;
    private Feed feed;

    /**
     * Held in a field so onDestroyView removes the same listener object it added; a new method
     * reference would not match it.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = this::onWindowFocus;

    private void onWindowFocus(boolean hasFocus) {
        if (hasFocus) {
            applyStatusBar();
        }
    }

    public static SingleFeedDetailFragment newInstance(Feed feed, PlayerContext playerContext) {
        SingleFeedDetailFragment fragment = new SingleFeedDetailFragment();
        Bundle bundle = new Bundle();
        // The feed travels in the arguments bundle, but playerContext is assigned directly and is
        // lost if the system recreates the fragment.
        bundle.putParcelable("key_feed", feed);
        fragment.setArguments(bundle);
        fragment.playerContext = playerContext;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) { // a restored instance has no player context, drop it
            getActivity().getSupportFragmentManager().beginTransaction()
                    .remove(this)
                    .commitAllowingStateLoss();
            return;
        }

        // Read only on a fresh create; the key must match the one newInstance writes.
        feed = getArguments().getParcelable("key_feed");

        // Each creation reports a new page view with a random UUID identity and the feed's log
        // params.
        ShowEvent event = ShowEvent.builder()
                .identity(UUID.randomUUID().toString())
                .page("SINGLE_FEED_DETAIL")
                .params(FeedUtils.buildLogParams(feed).toString())
                .build();
        Kanas.get().setCurrentPage(event);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ViewUtils.inflateView(container, R.layout.feed_detail_layout);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Together with onResume, this reapplies the status bar whenever the window regains focus.
        v.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);

        recyclerView.setNestedScrollingEnabled(false);

        // The presenter is built and bound when none exists; it is cleared when the view is
        // destroyed.
        if (presenter == null && playerContext != null) {
            presenter = new FeedDetailPresenters(playerContext.feedPosition);
            presenter.bind(v);
            presenter.setModel(new FeedWrapper(feed), playerContext);
        }
    }

    private FeedDetailPresenters presenter;

    @Override
    public void onActivityCreated(Bundle restoreState) {
        super.onActivityCreated(restoreState);
        HostActivity activity = (HostActivity) getActivity();
        StatusBarUtils.setStatusBar(activity, 0, true);

        // pageStateController is only created here, so onChange and onHide must not run before
        // onActivityCreated.
        pageStateController = new PageTimer(activity);
        pageStateController.logPage();
        pageStateController.setInfoSource(new FeedPage(activity, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        applyStatusBar();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying the presenter tree and nulling it lets onViewCreated build a fresh one if the
        // view is created again.
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }

        getView().getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (playerContext != null) {
            // Hands the current page back to the home page, keyed by the player's feed position;
            // for position 3 the identity is "HOME_3" and tabId is 3.
            Bundle params = new Bundle();
            params.putInt("tabId", playerContext.feedPosition);

            ShowEvent event = ShowEvent.builder()
                            .identity("HOME_" + playerContext.feedPosition)
                            .page("HOME")
                            .details(params)
                            .build();
            Kanas.get().setCurrentPage(event);
        }
    }

    @Override
    protected EmptyTipsFactory createTipsHelper() {
        return new RecyclerTipsHelper(this) {
            KwaiImageView icon;

            @Override
            protected View inflateEmptyView(ViewGroup container) {
                View view = ViewUtils.inflateView(container, com.dalrario.kwik.detail.R.layout.comment_tips_empty);
                FrameLayout.LayoutParams coverParams = (FrameLayout.LayoutParams) view.findViewById(R.id.tips_root).getLayoutParams();
                // On a screen with density 3 this margin is -150 px, shifting the empty tips up by
                // that much.
                coverParams.topMargin = -DensityUtils.dpToPx(50f); // change tips root by top margin
                icon = (KwaiImageView) view.findViewById(com.dalrario.kwik.detail.R.id.icon);
                icon.setUserAvatar(feed.mUser, 200);
                return view;
            }

            @Override
            protected void onEmptyViewShown(View emptyView) {
                // The icon is looked up again from the view being shown rather than reusing the
                // field, and the author's avatar is applied again.
                icon = (KwaiImageView) emptyView.findViewById(com.dalrario.kwik.detail.R.id.icon);
                icon.setUserAvatar(feed.mUser, 200);
            }
        };
    }

    @Override
    public void onFinishLoading(boolean showPopupTips, boolean showKeyboardRequest) {
        super.onFinishLoading(showPopupTips, showKeyboardRequest);
        // Asks the recycler for a fresh layout 100 ms after loading finishes, outside the current
        // call.
        recyclerView.postDelayed(this::relayoutRecycler, 100);
    }

    private void relayoutRecycler() {
        recyclerView.requestLayout();
    }

    @Override
    public LogParams getLogInfo() {
        return FeedUtils.buildLogParams(feed);
    }

    @Override
    public void onChange(int index) {
        // The timer begins with the given index and ends in onHide; onShow does nothing.
        pageStateController.begin(index);
    }

    @Override
    public void onHide() {
        pageStateController.end();
    }

    @Override
    public void onShow() {

    }

    @Override
    public int getPageType() {
        return 286;
    }

    /**
     * Without a player context nothing changes; otherwise fullscreen playback gets immersive mode
     * on the player's activity, and any other state restores the normal status bar.
     */
    private void applyStatusBar() {
        if (playerContext == null) {
            return;
        }
        if (playerContext.fullscreenController.isFullscreen()) {
            ImmersiveHelper.applyImmersive(playerContext.activity);
        } else {
            StatusBarUtils.resetStatusBar(playerContext.activity);
        }
    }

}
