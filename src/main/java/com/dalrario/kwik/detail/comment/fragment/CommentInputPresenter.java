/*
 * Drives the comment input bar. Tapping the text area or a quick emoji opens a CommentPoster input
 * dialog. A voice recorder switches between three layout states (idle, recording, finished clip)
 * and sends the clip through the same poster. Unsent text survives between openings in content:
 * the dismiss listener copies the poster's text back and an added comment clears it. A
 * FragmentArgs event aimed at this presenter's recycler fragment also opens the input.
 */
package com.dalrario.kwik.detail.comment.fragment;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrario.kwik.AppConfigStore;
import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.submit.CommentPoster;
import com.dalrario.kwik.detail.model.FragmentArgs;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.detail.logging.FeedDownloadStats;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.response.AppConfigResponse.EmojiItem;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.VoiceCompleteLayout;
import com.dalrario.kwik.voicerecorder.VoiceRecordLayout;
import com.dalrario.util.StringUtils3;
import com.dalrario.util.view.ViewClickBinder;
import com.dalrario.widget.EmojiLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentInputPresenter extends Presenter<Feed, CommentConfig> {
    private ViewGroup commentLayout;
    private TextView commentView;
    private EmojiLayout emojiLayout;
    /**
     * Recreated on every model bind, so it always targets the current feed and the config's
     * activity and recycler fragment.
     */
    private CommentPoster poster;
    private VoiceRecordLayout voiceRecordLayout;
    private ViewGroup commentTextLayout;
    private VoiceCompleteLayout voiceCompleteLayout;

    // 持久保存未完成的输入内容
    private String content = "";

    @Override
    protected void onViewBound() {
        super.onViewBound();
        commentLayout = findView(R.id.comment_layout);
        commentView = (TextView) findView(R.id.comment_view);
        emojiLayout = (EmojiLayout) findView(R.id.emoji_layout);
        voiceRecordLayout = (VoiceRecordLayout) findView(R.id.voice_recorder_layout);
        commentTextLayout = findView(R.id.comment_text_layout);
        voiceCompleteLayout = (VoiceCompleteLayout) findView(R.id.voice_complete_layout);
    }

    @Override
    protected void onModelBound(Feed model, CommentConfig context) {
        super.onModelBound(model, context);
        // Guarded so a rebind does not register this subscriber a second time, which EventBus
        // refuses; onDestroy does the matching unregister.
        if (!isModelBound()) {
            EventBus.getDefault().register(this);
        }
        // Must be built before any click or recorder callback runs, since they all call through
        // poster.
        poster = new CommentPoster(getContext2().activity, getContext2().recyclerFragment, getModel());
        commentLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_ffffff));
        ViewClickBinder.bindClick(commentTextLayout, this::onCommentClick);
        // The hint is drawn in 24% black so the bar reads as a placeholder until the dialog opens.
        commentView.setText(R.string.photo_comment_hint);
        commentView.setTextColor(ResourceUtils.getColor(R.color.color_000000_alpha_24));

        // The list must hold at least three entries, or the loop below throws
        // IndexOutOfBoundsException.
        final List<EmojiItem> emojis = AppConfigStore.getEmojiList();

        final List<String> emojiStrings = new ArrayList<>();
        // Only the first three configured emojis become quick buttons, in list order.
        for (int i = 0; i < 3; i++) {
            emojiStrings.add(emojis.get(i).mEmoji);
        }

        emojiLayout.setmEmojiList(emojiStrings);

        emojiLayout.setOnEmojiClickListener(new EmojiLayout.OnEmojiClickListener() {
            @Override
            public void onClick(View view, String emoji, int position) {
                // position indexes the full emoji list directly, which lines up because the shown
                // strings are its first three entries in the same order.
                FeedDownloadStats.reportCommentEmojiPopClick(new DetailFeed(getModel()), emojis.get(position));
                // The tapped emoji is appended to any saved draft rather than replacing it.
                openInput(emoji);
            }
        });
        voiceRecordLayout.setVoiceRecorderListener(new VoiceRecordLayout.VoiceRecorderListener() {

            @Override
            public void onRecordStart() {
                // Recording hides the text field and leaves only the recorder visible.
                hideTextShowRecorder();
                DetailStatsLogger.reportRcoShow();
            }

            @Override
            public void onPermissionRefused() {
                DetailStatsLogger.reportRcoForbid();
            }

            @Override
            public void onPermissionGranted() {
                DetailStatsLogger.reportRcoConsent();
            }

            // Progress updates are ignored.
            @Override
            public void onRecordProgress(double recordTime, long duration) {
            }

            @Override
            public void onRecordCancel() {
                // Cancelling returns to the idle layout with text field and recorder.
                showTextAndRecorder();
            }

            @Override
            public void onRecordComplete(final String path, final int duration) {
                // A finished clip shows only the completion view until it is deleted or sent.
                showCompleteView();
                voiceCompleteLayout.showWithMode(false, path, duration, new VoiceCompleteLayout.VoiceCompleteListener() {
                    @Override
                    public void onDelete(String path) {
                        showTextAndRecorder();
                    }

                    @Override
                    public void onPlay(String path) {
                    }

                    @Override
                    public void onSend(String path) {
                        // The layout returns to idle before the upload starts, so the bar is
                        // usable again at once.
                        showTextAndRecorder();
                        DetailStatsLogger.reportRcoSend();
                        // duration is the value captured from onRecordComplete, not re-read from
                        // the clip.
                        poster.uploadVoiceComment(path, duration);
                    }

                    @Override
                    public void onStop(String path) {
                    }
                });
            }
        });
    }

    private void onCommentClick(Object o) {
        this.showCommentInput();
    }

    /**
     * Recording state: recorder only.
     */
    private void hideTextShowRecorder() {
        commentTextLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.VISIBLE);
        voiceCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * Idle state: text field and recorder, no completion view.
     */
    private void showTextAndRecorder() {
        commentTextLayout.setVisibility(View.VISIBLE);
        voiceRecordLayout.setVisibility(View.VISIBLE);
        voiceCompleteLayout.setVisibility(View.GONE);
    }

    /**
     * Review state: completion view only.
     */
    private void showCompleteView() {
        commentTextLayout.setVisibility(View.GONE);
        voiceRecordLayout.setVisibility(View.GONE);
        voiceCompleteLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FragmentArgs args) {
        // Events for other comment lists are dropped by comparing recycler fragments by reference.
        if (getContext2().recyclerFragment != args.fragment) {
            return;
        }
        // The tag is passed along, but onCommentClick ignores its argument.
        onCommentClick(args.tag);
    }

    void showCommentInput() {
        // Logs the input tap, then opens with no emoji, so the dialog starts with just the saved
        // draft.
        FeedDownloadStats.reportCommentInputClick(new DetailFeed(getModel()));
        openInput("");
    }

    private void openInput(String emoji) {
        // 保存输入内容
        poster.setContent(StringUtils3.toStringOrEmpty(content) + StringUtils3.toStringOrEmpty(emoji));
        // Listeners are set again on every open because poster is replaced on each bind. Example:
        // draft "Hi" plus emoji ":)" opens the dialog with "Hi:)".
        poster.setCommentAddedListener(this::clearContent);
        poster.setDismissListener(this::saveContent);
        poster.openCommentInput();
    }

    private void clearContent()  {
        // Runs when the poster reports a comment added, so a sent draft is not offered again.
        content = "";
    }

    private void saveContent(DialogInterface di) {
        // Copies the poster's content at dismissal, so the next openInput starts from it.
        content = poster.getContent();
    }
}
