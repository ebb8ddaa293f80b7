/*
 * Drives the quick-comment bar under a feed item, a pill holding the user's avatar, a comment hint
 * and three emoji shortcuts. The bar starts hidden unless ViewedFeedTracker already marks the
 * feed's photo id as viewed. It is revealed when playback of this feed in the shared
 * FeedPlayBridge passes 80%, or when the bridge reports a click while this feed is current, and
 * revealing it marks the id as viewed. Taps on the hint or an emoji first send logged-out users to
 * login and, once logged in, open the comment input through the bridge. Login and logout events on
 * the event bus swap the avatar while the holder is alive.
 */
package com.dalrario.kwik.homepage.feed.presenter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.base.result.ActivityResultCallback2;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.homepage.feed.single.log.FeedLogger;
import com.dalrario.kwik.homepage.feed.util.FeedLayoutUtils;
import com.dalrario.kwik.homepage.feed.viewed.ViewedFeedTracker;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.AppConfigResponse.EmojiItem;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.feed.ClickListener;
import com.dalrario.kwik.module.impl.feed.FeedPlayBridge;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.feed.PagePlayer;
import com.dalrario.kwik.player.presenter.PlayProgressTicker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedCommentBarPresenter extends BaseViewHolder<Feed> {
    /**
     * Shared playback bridge; its current feed decides whether player progress and clicks belong
     * to this item.
     */
    private FeedPlayBridge<PagePlayer> feedModule;
    private ViewGroup commentLayout;
    private KwaiImageView avatarView;
    private TextView commentView;
    private EmojiLayout emojiLayout;
    /**
     * Records which photo ids have already shown their bar, so a revealed bar stays visible when
     * the item is bound again.
     */
    private ViewedFeedTracker commentStore;
    /**
     * Holder-lifetime guard so the progress ticker and click listener are attached to the bridge
     * at most once, even though every bind creates new instances of them.
     */
    private boolean playerListenersAdded;

    public FeedCommentBarPresenter(FeedPlayBridge playBridge, ViewedFeedTracker store) {
        super();
        feedModule = playBridge;
        commentStore = store;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Registers without checking first, so onViewBound must not run again before onDestroy
        // unregisters; a second registration makes EventBus throw.
        EventBus.getDefault().register(this);
        commentLayout = findView(R.id.comment_layout);
        avatarView = (KwaiImageView) findView(R.id.avatar_view);
        commentView = (TextView) findView(R.id.comment_view);
        emojiLayout = (EmojiLayout) findView(R.id.emoji_layout);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        // Logged-out state shows a tinted edit icon in place of the avatar, matching what
        // onModelBound sets for a logged-out user.
        avatarView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_000000_alpha_32));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        avatarView.setQUserAvatar(Me.getInstance(), 60);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onModelBound(Feed model, RecyclerViewHolderBase.ItemBindParams params) {
        super.onModelBound(model, params);
        // Hidden unless already viewed; showCommentBar makes it visible later.
        boolean isViewed = commentStore.isViewed(FeedUtils.getPhotoId(model));
        if (isViewed) {
            commentLayout.setVisibility(View.VISIBLE);
        } else {
            commentLayout.setVisibility(View.GONE);
        }
        commentLayout.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_4, ResourceUtils.getPixelSize(R.dimen.radius_45)));
        if (Me.getInstance().isLoggedIn()) {
            avatarView.setQUserAvatar(Me.getInstance(), 60);
        } else {
            avatarView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_000000_alpha_32));
        }
        commentView.setText(R.string.photo_comment_hint);
        // Only the first three configured emojis are shown, so the list must hold at least three
        // items or get throws IndexOutOfBoundsException.
        final List<EmojiItem> emojis = AppConfigStore.getEmojiList();
        List<String> emojiStrings = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            emojiStrings.add(emojis.get(i).mEmoji);
        }
        emojiLayout.setmEmojiList(emojiStrings);
        // position indexes the three shown emojis, which are the first three of emojis in the same
        // order, so emojis.get(position) logs the item that was tapped.
        emojiLayout.setOnEmojiClickListener(new EmojiLayout.OnEmojiClickListener() {
            @Override
            public void onClick(View v, final String emoji, final int position) {
                if (!Me.getInstance().isLoggedIn()) {
                    ModuleLoader.getModule(LoginModuleBridge.class)
                            .login(FeedCommentBarPresenter.this.getAndroidContext(), 8,
                                    ResourceUtils.getFormattedString(R.string.comment_to_login), new ActivityResultCallback2() {
                                @Override
                                public void onResultOk(Intent data) {
                                    // Checked again because the login flow can return without a
                                    // logged-in user.
                                    if (Me.getInstance().isLoggedIn()) {
                                        showCommentInput(emoji);
                                        FeedLogger.logCommentEmojiClick(getPosition(), emojis.get(position));
                                    }
                                }
                            });
                } else {
                    showCommentInput(emoji);
                    FeedLogger.logCommentEmojiClick(getPosition(), emojis.get(position));
                }
            }
        });
        PlayProgressTicker progressTicker = new PlayProgressTicker() {
            @Override
            protected void onProgressUpdate(long position) {
                // getPlayer returns null once this holder is destroyed, so a ticker left on the
                // shared player stops acting.
                if (getPlayer() == null) {
                    return;
                }
                // Example: position 12000 of duration 15000 gives 0.8 and reveals the bar; a
                // duration of 0 gives Infinity for any positive position, which passes, and NaN at
                // position 0, which fails. The feed check is needed because the shared player may
                // be playing another item.
                float duration = getPlayer().getDuration();
                float target = (float) position;
                // Reveal the comment bar once 80% of the current feed has played.
                if ((target / duration) >= 0.8f && Objects.equals(feedModule.getFeed(), FeedCommentBarPresenter.this.getModel())) {
                    showCommentBar();
                }
            }

            @Override
            protected FeedPlayer getPlayer() {
                return FeedCommentBarPresenter.this.isDestroyed() ? null : (FeedPlayer) feedModule.getPlayer();
            }
        };
        // Both listeners read getModel() when they fire, so the ones attached on the first bind
        // keep following whichever feed this holder shows later.
        if (!playerListenersAdded) {
            playerListenersAdded = true;
            feedModule.getPlayer().addPlayerListener(progressTicker);
            feedModule.addClickListener(new ClickListener() {
                @Override
                public void onClick(boolean cancelled, boolean toggleOnly) {
                    // Any player click while the bridge is on this item reveals the bar without
                    // waiting for 80%.
                    if (Objects.equals(feedModule.getFeed(), getModel())) {
                        showCommentBar();
                    }
                }
            });
        }
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Me.getInstance().isLoggedIn()) {
                    ModuleLoader.getModule(LoginModuleBridge.class)
                            .login(FeedCommentBarPresenter.this.getAndroidContext(), 8,
                                    ResourceUtils.getFormattedString(R.string.comment_to_login),
                                    (requestCode, resultCode, data) -> onLoginResult(requestCode, resultCode, data)
                            );
                } else {
                    openCommentInput();
                    FeedLogger.logCommentTextClick(getPosition());
                }
            }

            private void onLoginResult(int requestCode, int resultCode, Intent data) {
                // Same re-check as the emoji path: nothing opens unless the login really
                // completed.
                if (Me.getInstance().isLoggedIn()) {
                    openCommentInput();
                    FeedLogger.logCommentTextClick(getPosition());
                }
            }
        });
    }

    private void showCommentBar() {
        // Visibility is set on every call, including every progress tick past 80%, but the viewed
        // mark and the show log happen only the first time for each photo id.
        commentLayout.setVisibility(View.VISIBLE);
        boolean isViewed = commentStore.isViewed(FeedUtils.getPhotoId(getModel()));
        if (!isViewed) {
            commentStore.markViewed(FeedUtils.getPhotoId(getModel()));
            FeedLogger.logFastCommentShow(getPosition());
        }
    }

    private void openCommentInput() {
        // Passes an empty emoji, where the emoji path passes the tapped one.
        showCommentInput("");
    }

    private void showCommentInput(String emoji) {
        // When FeedLayoutUtils.isIndiaLayoutEnabled() is false no input is opened, though the
        // callers still log the tap.
        if (FeedLayoutUtils.isIndiaLayoutEnabled()) {
            // Passes the full content view height and true, where FeedLikeCountPresenter passes
            // false and a fixed string.
            feedModule.playWithSource(getModel(), getView().findViewById(R.id.player_layout), ViewUtils.getContentView(getActivity()).getHeight(), true, emoji);
        }
    }

    protected int getPosition() {
        // Position is the extra stored under key 1, unboxed; a missing or non-Integer value
        // throws.
        return (Integer) getExtra(1);
    }
}
