/*
 * Drives the comment bar under a detail video: a text entry that opens comment input, a voice
 * recorder, three quick-emoji buttons and a one-time emoji hint. onViewBound subscribes to
 * EventBus and finds the views, and each onModelBound rebinds the recorder, the avatar and hint,
 * and the emoji row, in that order. The hint appears 3 s after this feed's cover is set or its
 * page is selected, or once playback passes 80%. Draft text lives in the model's label between
 * openings of the input and is cleared after a comment is added.
 */
package com.dalrario.kwik.detail.presenter2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentEvent;
import com.dalrario.kwik.detail.comment.submit.CommentPoster;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.detail.player.control.PlayState;
import com.dalrario.kwik.detail.widget.PageRecyclerView;
import com.dalrario.kwik.holder.LoginFinishedEvent;
import com.dalrario.kwik.holder.LogoutFinishedEvent;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.image.tools.ImageRequests;
import com.dalrario.kwik.log.realtime.FeedCoverSetEvent;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.model.response.AppConfigResponse;
import com.dalrario.kwik.player.FeedPlayer;
import com.dalrario.kwik.player.presenter.PlayProgressTicker;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.VoiceCompleteLayout;
import com.dalrario.kwik.voicerecorder.VoicePlayer;
import com.dalrario.kwik.voicerecorder.VoiceRecordLayout;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.click.ViewClickBinder;
import com.dalrario.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentPresenter extends DetailPresenter {
    private ViewGroup commentLayout;
    private KwaiImageView avatarView;
    private TextView commentView;
    private EmojiLayout emojiLayout;

    private ViewGroup commentTextLayout;
    private VoiceRecordLayout voiceRecordLayout;
    private VoiceCompleteLayout voiceCompleteLayout;
    /**
     * Built anew for the current feed on every bind in bindVoiceRecorder; the emoji clicks, text
     * input and voice sends all go through it, so it must exist before any of them runs.
     */
    private CommentPoster commentSender;

    /**
     * Set by showEmojiHint and reset only when a different page is selected.
     */
    private boolean emojiHintShown;
    /**
     * These flags keep listeners on the shared page view and activity from being added again each
     * time onModelBound runs.
     */
    private boolean pageChangeListenerAdded;
    private boolean lifecycleCallbackAdded;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        // Subscribed here and unsubscribed in onDestroy; the login, logout, cover and comment
        // events below depend on it.
        EventBus.getDefault().register(this);
        commentLayout = findView(R.id.comment_layout);
        avatarView = findView(R.id.avatar_view);
        commentView = findView(R.id.comment_view);
        emojiLayout = findView(R.id.emoji_layout);

        voiceRecordLayout = findView(R.id.voice_recorder_layout);
        commentTextLayout = findView(R.id.comment_text_layout);
        voiceCompleteLayout = findView(R.id.voice_complete_layout);
    }

    @Override
    protected void onModelBound(DetailFeed model, DetailPageComponents context) {
        super.onModelBound(model, context);
        // bindVoiceRecorder runs first because it creates commentSender, which the emoji click
        // handler set later uses.
        bindVoiceRecorder();
        refreshAvatarAndHint();
        bindEmojiList();
    }

    private void refreshAvatarAndHint() {
        ViewClickBinder.bindClick(commentTextLayout, v -> onCommentLayoutClick(v));
        if (Me.get().isLogined()) {
            // Logged-in users see their own avatar; everyone else sees a tinted edit icon. The
            // login and logout events below switch between the two.
            avatarView.setQUserAvatar(Me.get(), 60);
        } else {
            avatarView.setImageDrawable(
                    DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_ffffff_alpha_50));
        }
        commentView.setText(R.string.photo_comment_hint);
        commentView.setTextColor(ResourceUtils.getColor(R.color.color_ffffff_alpha_54));
    }

    private void bindEmojiList() {
        final List<AppConfigResponse.EmojiItem> emojiItems = AppConfigStore.getEmojiList();
        List<String> listNames = new ArrayList<>();
        // Only the first three configured emojis are shown, so the configured list must hold at
        // least three entries or get(i) throws.
        for (int i = 0; i < 3; i++) {
            listNames.add(emojiItems.get(i).mEmoji);
        }
        emojiLayout.setmEmojiList(listNames);
        emojiLayout.setOnEmojiClickListener(new EmojiLayout.OnEmojiClickListener() {
            @Override
            public void onClick(View emoji, String content, int index) {
                // The click index is mapped back to the configured item for stats, and the emoji
                // text is appended to any saved draft before the input opens.
                FeedDownloadStats.reportCommentEmojiClick(getModel(), emojiItems.get(index));
                if (!getContext2().activity.isFinishing()) {
                    postComment(content);
                    getContext2().tabController.defer(new PlayState(), false);
                }
            }
        });

        // A new ticker is built and added to the player on each bind; stopping playback also stops
        // any voice comment that is playing.
        PlayProgressTicker playProgressTicker = new PlayProgressTicker() {
            @Override
            public void onStop() {
                super.onStop();
                VoicePlayer.instance.stop();
            }

            @Override
            protected void onProgressUpdate(long currentPosition) {
                FeedPlayer player = getPlayer();
                if (player == null) {
                    return;
                }
                // show the emoji hint once most of the video has been played
                float progress = (float) currentPosition / player.getDuration();
                if (progress >= 0.8f) {
                    onEnoughPlayed();
                }
            }

            @Override
            protected FeedPlayer getPlayer() {
                return getContext2() != null ? getContext2().player : null;
            }
        };

        getContext2().player.addPlayerListener(playProgressTicker);

        // When the selected page actually changes, the hint becomes available again and a new
        // delayed attempt is scheduled.
        if (!pageChangeListenerAdded) {
            pageChangeListenerAdded = true;
            getContext2().pageRecyclerView.addOnPageChangeListener(new PageRecyclerView.OnPageChangeListener() {
                @Override
                public void onPageSelected(PageRecyclerView recyclerView, int prePos, int pos) {
                    if (pos != prePos) {
                        emojiHintShown = false;
                        scheduleEmojiHint();
                    }
                }
            });
        }

    }

    private void bindVoiceRecorder() {
        // Each bind resets the recorder UI to the text bar and recorder button, with the
        // recording-complete panel hidden.
        showIdleState();
        voiceRecordLayout.setMode(true);
        commentSender = new CommentPoster(
                getContext2().activity, getContext2().getFragment(), getModel().feed);
        voiceRecordLayout.setVoiceRecorderListener(new VoiceRecordLayout.VoiceRecorderListener() {
            @Override
            public void onRecordStart() {
                showVoiceRecording();
                DetailStatsLogger.reportRcoShow();
            }

            @Override
            public void onPermissionGranted() {
                DetailStatsLogger.reportRcoConsent();
            }

            @Override
            public void onPermissionRefused() {
                DetailStatsLogger.reportRcoForbid();
            }

            @Override
            public void onRecordProgress(double dbfs, long durationMs) {

            }

            @Override
            public void onRecordComplete(String voicePath, int duration) {
                showVoiceComplete();
                voiceCompleteLayout.showWithMode(true, voicePath, duration, new VoiceCompleteLayout.VoiceCompleteListener() {
                    @Override
                    public void onPlay(String path) {
                    }

                    @Override
                    public void onStop(String path) {
                    }

                    @Override
                    public void onDelete(String voicePath) {
                        showIdleState();
                    }

                    @Override
                    public void onSend(String voicePath) {
                        showIdleState();
                        commentSender.uploadVoiceComment(voicePath, duration);
                        DetailStatsLogger.reportRcoSend();
                    }
                });
            }

            @Override
            public void onRecordCancel() {
                showIdleState();
            }
        });
        if (!lifecycleCallbackAdded) {
            lifecycleCallbackAdded = true;
            // Pausing the activity stops voice playback so a voice comment does not keep playing
            // in the background.
            getContext2().activity.addLifecycleCallback(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityPaused(Activity activity) {
                    super.onActivityPaused(activity);
                    VoicePlayer.instance.stop();
                }
            });
        }
    }

    private void showVoiceRecording() {
        commentTextLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.VISIBLE);
        voiceCompleteLayout.setVisibility(View.GONE);
    }

    private void showIdleState() {
        commentTextLayout.setVisibility(View.VISIBLE);
        voiceRecordLayout.setVisibility(View.VISIBLE);
        voiceCompleteLayout.setVisibility(View.GONE);
    }

    private void showVoiceComplete() {
        commentTextLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.GONE);
        voiceCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentEvent event) {
        VoicePlayer.instance.stop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FeedCoverSetEvent event) {
        // Only the cover of this page's own feed triggers a hint attempt.
        if (getModel() != null && Objects.equals(event.mFeed, getModel().feed)) {
            scheduleEmojiHint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutFinishedEvent event) {
        avatarView.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_edit, R.color.color_ffffff_alpha_50));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginFinishedEvent event) {
        avatarView.setQUserAvatar(Me.get(), 60);
    }


    private boolean canShowEmojiHint() {
        // Beyond eligibility, the hint needs a non-ad feed whose cover image request is already
        // cached.
        return isEmojiHintEligible() && !getModel().isAd() && ImageRequests.findCachedRequest(getModel().feed) != null;
    }

    // the emoji hint is shown at most once per selected page
    private boolean isEmojiHintEligible() {
        // Eligibility also requires a bound model that is not starred and a page that is currently
        // on screen.
        return !emojiHintShown && getModel() != null && !getModel().isStarred && getContext2().isOnCurrentPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void onCommentLayoutClick(Object view) {
        openComment();
    }

    private void scheduleEmojiHint() {
        if (canShowEmojiHint()) {
            // The check runs before scheduling and again after 3000 ms, because the page, the star
            // state or the flag may have changed during the wait.
            ThreadUtils3.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (canShowEmojiHint()) {
                        showEmojiHint();
                    }
                }
            }, 3000);
        }
    }

    /**
     * The playback path checks only eligibility, skipping the ad and cached-cover conditions that
     * the delayed path applies.
     */
    private void onEnoughPlayed() {
        if (isEmojiHintEligible()) {
            showEmojiHint();
        }
    }

    private void showEmojiHint() {
        emojiHintShown = true;
        emojiLayout.showHint();
    }

    void openComment() {
        FeedDownloadStats.reportCommentInputClick(getModel());
        if (!getContext2().activity.isFinishing()) {
            postComment(null);
            getContext2().tabController.defer(new PlayState(), false);
        }
    }

    private void postComment(String emojiComment) {
        final DetailFeed detailFeed = getModel();
        // The draft label and the emoji are joined with nulls turned into empty strings;
        // openComment passes null, so only the saved draft is filled in.
        commentSender.setContent(StringUtils3.toStringOrEmpty(getModel().label) + StringUtils3.toStringOrEmpty(emojiComment));
        // detailFeed is captured now, so closing the dialog saves the typed text into the same
        // model and adding a comment clears that model's draft, even if the presenter has since
        // been rebound.
        commentSender.setDismissListener(dialog -> saveComment(detailFeed, dialog));
        commentSender.setCommentAddedListener(() -> clearComment(detailFeed));
        commentSender.openCommentInput();
    }

    private void saveComment(DetailFeed model, DialogInterface dialog) {
        model.label = commentSender.getContent();
    }

    private static void clearComment(DetailFeed model) {
        model.label = "";
    }

}
