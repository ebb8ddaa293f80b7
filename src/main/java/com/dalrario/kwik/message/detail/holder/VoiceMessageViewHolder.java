/*
 * Renders a voice message as a chat bubble whose width grows with duration and whose side icon
 * reflects playback. All holders share the singleton VoicePlayer. Each holder tracks its own sound
 * through currentVoiceId and updates its icon from player callbacks that carry that id. A tap
 * toggles playback: playing first fetches the path through MessageFilePathLoader, showing a
 * spinner while no local file exists, then plays it.
 */
package com.dalrario.kwik.message.detail.holder;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.message.R;
import com.dalrario.kwik.message.detail.file.MessageFilePathLoader;
import com.dalrario.kwik.message.detail.util.MessageListUtils;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.kwik.voicerecorder.VoicePlayer;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.NetworkUtil;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ThreadUtils3;
import com.kwai.imsdk.msg.AudioMsg;
import com.kwai.imsdk.msg.BaseMessage;

import io.reactivex.functions.Consumer;

import java.util.Objects;

public class VoiceMessageViewHolder extends BaseViewHolder<BaseMessage> {
    /**
     * Sizes are in pixels, converted from dp once at class load; the icon is 18dp square.
     */
    public static final int iconWidth = DensityUtils.dpToPx(18f);
    public static final int iconHeight = DensityUtils.dpToPx(18f);
    public static final int iconPadding = DensityUtils.dpToPx(10f);
    /**
     * Subtracted from the screen width before updateWidth takes 75% of it as the maximum bubble
     * width.
     */
    public static final int horizontalPadding = DensityUtils.dpToPx(28f);
    /**
     * Floor for the bubble width, applied even when the computed maximum is smaller.
     */
    public static final int minBubbleWidth = DensityUtils.dpToPx(75f);
    private TextView durationText;
    /**
     * Created once per holder, registered with VoicePlayer in onViewBound, and removed in
     * onDestroy.
     */
    private VoicePlayer.VoicePlayListener voiceListener;

    /**
     * Player callbacks are compared against this id. It is set at bind from
     * MessageFilePathLoader.getFilePath, and set again when a fetch delivers the path to play.
     */
    private String currentVoiceId;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        durationText = findView(R.id.message_content_text);
        registerVoiceListener();
    }

    @Override
    protected void onModelBound(BaseMessage model, RecyclerViewHolderBase.ItemBindParams extra) {
        super.onModelBound(model, extra);
        // resolveVoiceId must run first, because isPlaying queries the player with currentVoiceId.
        resolveVoiceId();
        updateVoiceIcon(isPlaying());
        updateBackground();
        registerFragmentListener();
        updateWidth();
        showDuration();
        bindClickListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VoicePlayer.INSTANCE.removeListener(voiceListener);
    }

    private void registerVoiceListener() {
        if (voiceListener == null) {
            voiceListener = new VoicePlayer.VoicePlayListener() {
                @Override
                public void onPlayStarted(String soundId) {
                    // A start for any other sound resets this bubble to idle, so only the bubble
                    // whose sound is playing shows the animation.
                    if (Objects.equals(soundId, currentVoiceId)) {
                        updateVoiceIcon(true);
                    } else {
                        updateVoiceIcon(false);
                    }
                }

                @Override
                public void onPlayStopped(String soundId) {
                    // Stop events for other sounds are ignored.
                    if (Objects.equals(soundId, currentVoiceId)) {
                        updateVoiceIcon(false);
                    }
                }

                @Override
                public void onPlayCompleted(String soundId) {
                    if (Objects.equals(soundId, currentVoiceId)) {
                        updateVoiceIcon(false);
                    }
                }

                @Override
                public void onPlayReleased(String soundId) {
                    if (Objects.equals(soundId, currentVoiceId)) {
                        updateVoiceIcon(false);
                    }

                }
            };
        }
        VoicePlayer.INSTANCE.addListener(voiceListener);
    }

    private void registerFragmentListener() {
        getFragment().addHelperCallback(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPaused(FragmentManager fm, Fragment f) {
                super.onFragmentPaused(fm, f);
                // Pausing the fragment stops the shared player, whatever it is playing.
                stopVoice();
            }
        });
    }

    private void bindClickListener() {
        durationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPlaying()) {
                    stopVoice();
                } else {
                    playVoice();
                }
            }
        });
    }

    private void showDuration() {
        // The duration is in milliseconds, rounded to whole seconds and shown capped at 30: 12,400
        // ms shows 12s, and 45,000 ms shows 30s.
        int duration = Math.round(((AudioMsg) getModel()).getDuration() / 1000f);
        durationText.setText(Math.min(duration, 30) + "s");
        if (MessageListUtils.isSelf(getModel())) {
            durationText.setTextColor(ResourceUtils.getColor(R.color.color_main_contrast_color));
        } else {
            durationText.setTextColor(ResourceUtils.getColor(R.color.color_000000));
        }

    }

    private void updateBackground() {
        if (MessageListUtils.isSelf(getModel())) {
            durationText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox));
        } else {
            durationText.setBackground(ResourceUtils.getDrawable(R.drawable.ic_local_message_chatbox_white));
        }
    }

    private void updateWidth() {
        AudioMsg audioMsg = (AudioMsg) getModel();

        // Worked case at 3x density on a 1080px screen: max = (1080 - 84) * 0.75 = 747 and min =
        // 225. A 10 s message adds 522 * 7/27 = 135.3, which the compound int assignment
        // truncates, giving width 360. At 30 s the width reaches 747.
        int max = (int) ((ScreenUtils.getScreenWidth() - horizontalPadding) * 0.75f);
        int min = minBubbleWidth;
        int seconds = Math.round(audioMsg.getDuration() / 1000f);

        // Messages of up to 3 seconds keep the minimum width; beyond that the width rises linearly
        // until it reaches max at 30 seconds.
        if (seconds > 3) {
            // (seconds - 3) / (30 - 3)
            min += (max - min) * ((seconds - 3f) / 27f);
        }
        // Longer messages overshoot max and are clamped to it. The outer max keeps the floor when
        // a narrow screen makes max smaller than minBubbleWidth.
        min = Math.max(Math.min(min, max), minBubbleWidth);
        // The layout params are changed in place, so requestLayout is needed for the new width to
        // take effect.
        durationText.getLayoutParams().width = min;
        durationText.requestLayout();
    }

    private void playVoice() {
        // The spinner appears only when no local file URI exists yet, meaning a download is
        // needed. It stays until a player callback or the error path replaces the icon.
        if (MessageFilePathLoader.getFileUri((AudioMsg) getModel()) == null) {
            LoadingDrawable loadingDrawable = new LoadingDrawable();
            loadingDrawable.setBounds(0, 0, iconWidth, iconWidth);
            // The spinner goes on the same side that updateVoiceIcon uses for the icon: the end
            // for own messages, the start for others.
            if (MessageListUtils.isSelf(getModel())) {
                loadingDrawable.setColor(ResourceUtils.getColor(R.color.color_ffffff));
                durationText.setCompoundDrawablesRelative(null, null, loadingDrawable, null);
            } else {
                loadingDrawable.setColor(ResourceUtils.getColor(R.color.color_000000));
                durationText.setCompoundDrawablesRelative(loadingDrawable, null, null, null);
            }
            loadingDrawable.start();
        }

        MessageFilePathLoader.fetchFilePath((AudioMsg) getModel()).subscribe(
                new Consumer<String>() {
                    @Override
                    public void accept(String path) throws Exception {
                        // Setting currentVoiceId before play lets the onPlayStarted callback for
                        // this path match, switching the bubble to the playing animation.
                        currentVoiceId = path;
                        VoicePlayer.INSTANCE.play(path);
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A toast is shown only when there is no network. Other errors are logged.
                        // The idle icon replaces the spinner in both cases, on the UI thread, as
                        // errors arrive on the download thread.
                        ThreadUtils3.runOnUiThread(() -> updateVoiceIcon(false));
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastUtil.error(R.string.network_unavailable);
                        } else {
                            Log.e("voice", "fetch audio file failed", throwable);
                        }
                    }
                }
        );
    }

    private void stopVoice() {
        VoicePlayer.INSTANCE.stop();
        // The icon resets at once rather than waiting for the player's stop callback.
        updateVoiceIcon(false);
    }

    private boolean isPlaying() {
        return VoicePlayer.INSTANCE.isPlaying(currentVoiceId);
    }

    private void resolveVoiceId() {
        currentVoiceId = MessageFilePathLoader.getFilePath((AudioMsg) getModel());
    }

    private void updateVoiceIcon(boolean isPlaying) {
        // The listener is registered in onViewBound, before any model is bound, so a callback can
        // arrive while the model is still null.
        if (durationText == null || getModel() == null) {
            return;
        }

        Drawable icon;
        if (MessageListUtils.isSelf(getModel())) {
            if (isPlaying) {
                icon = DesignDrawables.tintedResource(R.drawable.voice_anim_me, R.color.color_ffffff);
            } else {
                icon = DesignDrawables.tintedResource(R.drawable.ic_voice3_right, R.color.color_ffffff);
            }
        } else {
            if (isPlaying) {
                icon = DesignDrawables.tintedResource(R.drawable.voice_anim_target, R.color.color_000000);
            } else {
                icon = DesignDrawables.tintedResource(R.drawable.ic_voice3_left, R.color.color_000000);
            }
        }

        durationText.setCompoundDrawablePadding(iconPadding);
        icon.setBounds(0, 0, iconWidth, iconHeight);
        // Own messages carry the icon at the end of the text and others at the start.
        if (MessageListUtils.isSelf(getModel())) {
            durationText.setCompoundDrawablesRelative(null, null, icon, null);
        } else {
            durationText.setCompoundDrawablesRelative(icon, null, null, null);
        }


        if (isPlaying) {
            // Only the playing drawables are started, and only when the tinted result is an
            // AnimationDrawable; otherwise the icon stays static.
            if (icon instanceof AnimationDrawable) {
                Log.i("voice", "play: - start");
                ((AnimationDrawable) icon).start();
            }
        }

    }
}
