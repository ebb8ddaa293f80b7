/*
 * Renders a voice comment as a tappable pill whose width grows with clip length; it downloads the
 * clip on tap and plays it through the shared VoicePlayer. A tap enqueues a download with
 * downloadCallback. On completion localPath is set and playback starts, and the player listener
 * compares each callback's path with localPath to switch the icon between static and animated.
 * Playback stops on a second tap, on a CommentLongClickEvent, on a VoiceActionEvent with value 0,
 * and when the fragment pauses. Only comments of type 1 show the view at all.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.download.DownloadCallbackAdapter;
import com.dalrario.download.DownloadListener;
import com.dalrario.download.DownloadManager;
import com.dalrario.download.DownloadTask;
import com.dalrario.kwik.AppDirectories;
import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.comment.event.CommentLongClickEvent;
import com.dalrario.kwik.detail.comment.menu.action.CommentMenu;
import com.dalrario.kwik.detail.logging.DetailStatsLogger;
import com.dalrario.kwik.feed.follow.FeedUtils;
import com.dalrario.kwik.holder.VoiceActionEvent;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.voicerecorder.VoicePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;

import java.io.IOException;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语音评论holder
 */
public class VoiceCommentViewHolder extends BaseViewHolder<DetailComment> {

    /**
     * Pixel sizes converted once from dp at class load. minWidth and maxWidth bound the pill width
     * in adjustWidth.
     */
    public static final int compoundPadding = DensityUtils.dpToPx(5F);
    public static final int iconWidth = DensityUtils.dpToPx(11F);
    public static final int iconHeight = DensityUtils.dpToPx(11F);
    public static final int minWidth = DensityUtils.dpToPx(55F);
    public static final int maxWidth = DensityUtils.dpToPx(130F);

    /**
     * localPath stays null until the bound comment's first download completes. It is the only thing that
     * ties callbacks from the shared player back to this item.
     */
    private TextView contentView;
    private VoicePlayer.VoicePlayListener voicePlayer;
    private DownloadListener downloadCallback;
    private int downloadTaskId;
    private String localPath;
    private CommentMenu popupMenu;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        contentView = findView(R.id.tv_voice_content);
        initPlayerListeners();
        // Unlike the follow button, this registers without checking first, so onViewBound must run
        // once per instance; onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams params) {
        super.onModelBound(model, params);
        // Clearing localPath stops player callbacks for the previous comment's file from matching
        // this item, and makes the next tap show the loading spinner again.
        localPath = null;

        // Any type other than 1 hides the view and skips all setup, including the click listeners.
        if (getModel().comment.mType == 1) {
            contentView.setVisibility(View.VISIBLE);

            updateIcon(false);
            showPlayBackground();
            showDuration();
            adjustWidth();
            // A new fragment callback is added on every type-1 bind, and each one stops playback
            // when the fragment pauses.
            registerFragmentCallback();
            bindClickListeners();
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommentLongClickEvent event) {
        stopPlayback();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceActionEvent event) {
        // Only value 0 stops playback; other values are ignored here.
        if (event.value == 0) {
            stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initPlayerListeners so the shared player stops calling
        // into this holder, and dismisses any menu left open.
        VoicePlayer.instance.removeListener(voicePlayer);
        EventBus.getDefault().unregister(this);
        if (popupMenu != null) {
            popupMenu.dismissMenu();
        }
    }

    private void bindClickListeners() {
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPlaying checks the player against localPath. Every tap that is not a stop
                // enqueues the download again, even once localPath is set, and logs a play event.
                if (isPlaying()) {
                    stopPlayback();
                } else {
                    startDownload();
                    DetailStatsLogger.reportRcoPlay(getModel().getId(), FeedUtils.getPhotoId((Feed) getExtra(100)));
                }
            }
        });

        contentView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Each long press replaces popupMenu. The posted CommentLongClickEvent reaches
                // every registered voice holder, this one included, and each stops playback.
                // Returning true consumes the press so no click follows.
                popupMenu = new CommentMenu(getModel(), (Feed) getExtra(100));
                popupMenu.showMenu((HostActivity) getActivity(), getFragment());
                EventBus.getDefault().post(new CommentLongClickEvent());
                return true;
            }
        });
    }

    private void showDuration() {
        if (getModel().comment != null && getModel().comment.mVoice != null) {
            // The duration is treated as milliseconds and rounded to whole seconds, and the label
            // caps at 15: 14600 gives 15s, and 20000 gives 20, shown as 15s.
            int duration = Math.round(getModel().comment.mVoice.mDuration / 1000F);
            contentView.setText(Math.min(duration, 15) + "s");
        }
    }

    private void showPlayBackground() {
        contentView.setBackgroundResource(R.drawable.voice_play_press_background);
    }

    private boolean isPlaying() {
        return VoicePlayer.instance.isPlaying(localPath);
    }

    private void updateIcon(boolean toPlay) {
        // Player callbacks can arrive before any model is bound, so this returns early instead of
        // touching a null model.
        if (contentView == null || getModel() == null) {
            return;
        }
        Drawable drawable;
        if (toPlay) {
            drawable = DesignDrawables.tintedResource(R.drawable.voice_anim_target, R.color.color_main_contrast_color);
        } else {
            drawable = DesignDrawables.tintedResource(R.drawable.ic_voice3_left, R.color.color_main_contrast_color);
        }
        // The relative start slot keeps the icon on the leading side in right-to-left layouts. The
        // bounds are set explicitly so the icon is iconWidth by iconHeight.
        contentView.setCompoundDrawablePadding(compoundPadding);
        drawable.setBounds(0, 0, iconWidth, iconHeight);
        contentView.setCompoundDrawablesRelative(drawable, null, null, null);
        // The play icon animates only if the resource inflates to an AnimationDrawable; otherwise
        // it shows as a static image.
        if (toPlay && drawable instanceof AnimationDrawable) {
            Log.i("voice", "play: - start");
            ((AnimationDrawable) drawable).start();
        }
    }

    private void registerFragmentCallback() {
        getFragment().addHelperCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                stopPlayback();
            }
        });
    }

    private void startDownload() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.error(R.string.network_unavailable);
            return;
        }
        // The spinner shows only until the bound comment's first download finishes. Once localPath is set, later
        // taps skip it.
        if (TextUtils.isEmpty(localPath)) {
            LoadingDrawable loadingDrawable = new LoadingDrawable();
            // iconWidth is used for both edges, so the spinner is the same 11dp square as the
            // icons.
            loadingDrawable.setBounds(0, 0, iconWidth, iconWidth);
            loadingDrawable.setColor(ResourceUtils.getColor(R.color.color_ffffff));
            contentView.setCompoundDrawablesRelative(loadingDrawable, null, null, null);
            loadingDrawable.start();
        }

        final DownloadTask.Builder builder = new DownloadTask.Builder(getModel().comment.mVoice.mUrl);
        builder.setDirectory(AppDirectories.getVoiceCommentDir().getAbsolutePath());
        // The name is the URL's hashCode plus .aac, so the same URL always maps to the same file
        // in the voice comment directory.
        builder.setFilename(getModel().comment.mVoice.mUrl.hashCode() + ".aac");

        // Only the latest task id is kept; stopPlayback and onPlayStarted cancel that one.
        downloadTaskId = DownloadManager.getInstance().enqueue(builder, downloadCallback);
    }

    private void initPlayerListeners() {
        // Both listeners are created once per holder and reused across binds. They read localPath
        // when each callback fires, so they follow whichever comment is bound now.
        if (voicePlayer == null) {
            voicePlayer = new VoicePlayer.VoicePlayListener() {
                @Override
                public void onPlayStarted(String path) {
                    // A start for a different path means another item took the shared player. This
                    // item then cancels its pending download and shows the idle icon.
                    if (Objects.equals(path, localPath)) {
                        updateIcon(true);
                    } else {
                        DownloadManager.getInstance().cancel(downloadTaskId);
                        updateIcon(false);
                    }
                }

                @Override
                public void onPlayStopped(String path) {
                    if (Objects.equals(path, localPath)) {
                        updateIcon(false);
                    }
                }

                @Override
                public void onPlayCompleted(String path) {
                    if (Objects.equals(path, localPath)) {
                        updateIcon(false);
                    }
                }

                @Override
                public void onPlayReleased(String path) {
                    if (Objects.equals(path, localPath)) {
                        updateIcon(false);
                    }
                }
            };
        }

        if (downloadCallback == null) {
            downloadCallback = new DownloadCallbackAdapter() {
                @Override
                public void onDownloadCompleted(DownloadTask task) throws IOException {
                    super.onDownloadCompleted(task);
                    // localPath is set before play so the onPlayStarted that follows matches this
                    // item and switches to the animated icon.
                    localPath = task.getTargetPath();
                    VoicePlayer.instance.play(task.getTargetPath());
                }

                @Override
                public void onDownloadError(DownloadTask task, Throwable error) {
                    super.onDownloadError(task, error);
                    // Replaces the spinner with the static icon. A toast appears only when the
                    // network is gone; other errors pass without a message.
                    updateIcon(false);
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastUtil.error(R.string.network_unavailable);
                    }
                }
            };
        }
        VoicePlayer.instance.addListener(voicePlayer);
    }

    private void stopPlayback() {
        // Cancels the latest download task and also stops the player, which covers both the
        // loading state and the playing state.
        DownloadManager.getInstance().cancel(downloadTaskId);
        VoicePlayer.instance.stop();
        updateIcon(false);
    }

    private void adjustWidth() {
        int currentWidth = minWidth;
        int limitWidth = maxWidth;
        // Width grows linearly from minWidth at 3 s or less toward maxWidth at 15 s. With density
        // 1, 9 s gives 55 + (int)(75 × 6/12) = 92 px. 20 s computes 55 + 125 = 180 and is capped
        // below.
        int duration = Math.round(getModel().comment.mVoice.mDuration / 1000F);
        if (duration > 3) {
            float percentage = (duration - 3) / 12F;
            currentWidth += (int) ((limitWidth - currentWidth) * percentage);
        }
        currentWidth = Math.max(currentWidth, minWidth);
        // Caps clips longer than 15 s at maxWidth. The lower clamp never changes the value, since
        // the added amount is never negative.
        currentWidth = Math.min(limitWidth, currentWidth);

        // The existing LayoutParams object is changed in place, so requestLayout is needed for the
        // new width to take effect.
        contentView.getLayoutParams().width = currentWidth;
        contentView.requestLayout();
    }
}
