/*
 * Drives preview playback inside the crop dialog and keeps a seek bar and time labels in step with
 * it. A MediaEditor listener reports positions in seconds, which are converted to milliseconds for
 * the labels and the bar. Dragging the bar seeks the editor and pauses it for the length of the
 * drag. The playing flag holds the wanted state: it starts true and is applied again whenever a
 * fragment of the activity resumes, and onDestroy removes the listeners that onModelBound added.
 */
package com.dalrario.kwik.edit.video.crop.controls;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.context.EditComponents;
import com.dalrario.kwik.edit.video.timeline.TimedRegion;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.util.DoubleTimeUnit;
import com.dalrario.util.TimeUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

public class PlaybackPresenter extends Presenter<TimedRegion, EditComponents> implements SeekBar.OnSeekBarChangeListener {
    ImageView playButton;
    private TextView playTime;
    private TextView durationText;
    private SeekBar seekBar;
    boolean playing = true;
    private boolean wasPlayingBeforeSeek;
    private boolean userSeeking;

    private MediaEditor.EditSessionListener timeListener = new MediaEditor.EditSessionListener() {
        @Override
        public void onTimeUpdate(PreviewPlayer previewPlayer, double position) {
            updateProgress((long) DoubleTimeUnit.SECONDS.toMillis(position));
        }
    };
    /**
     * Registered non-recursively, so only fragments held directly by the activity's manager
     * trigger it; each resume reapplies the remembered play or pause state.
     */
    private FragmentManager.FragmentLifecycleCallbacks fragmentListener = new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentResumed(FragmentManager fragmentManager, Fragment fragment) {
            if (playing) {
                play();
            } else {
                pause();
            }
        }
    };

    @Override
    protected void onViewBound() {
        super.onViewBound();

        playButton = (ImageView) findView(R.id.play_btn);
        playTime = (TextView) findView(R.id.play_time);
        durationText = (TextView) findView(R.id.duration);
        seekBar = (SeekBar) findView(R.id.video_seek_bar);
    }

    @Override
    protected void onModelBound(TimedRegion model, EditComponents context) {
        super.onModelBound(model, context);

        if (!isModelBound()) {
            playButton.setImageDrawable(DesignDrawables.checkableResources(R.drawable.ic_download_play, R.drawable.ic_download_pause));
        }
        // A selected button means playing, which matches the initial value playing = true.
        playButton.setSelected(true);
        playButton.setOnClickListener(this::onPlayClicked);
        playTime.setText(TimeUtils.formatElapsedTime(0L));
        durationText.setText(TimeUtils.formatElapsedTime(model.getDuration()));

        seekBar.setOnSeekBarChangeListener(this);

        // These two registrations are undone in onDestroy.
        context.mediaEditor.addListener(timeListener);
        context.appContext.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentListener, false);
    }

    private void onPlayClicked(View view) {
        if (playing) {
            pause();
        } else {
            play();
        }
    }

    void play() {
        playing = true;
        getContext2().mediaEditor.resume();
        playButton.setSelected(true);
    }

    void pause() {
        playing = false;
        getContext2().mediaEditor.pause();
        playButton.setSelected(false);
    }

    @Override
    protected void onDestroy() {
        getContext2().mediaEditor.removeListener(timeListener);

        getContext2().appContext.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentListener);

        super.onDestroy();
    }

    void updateProgress(long time) {
        TimedRegion model = getModel();
        playTime.setText(TimeUtils.formatElapsedTime(time));

        if (!userSeeking) {
            long duration = model.getDuration();
            // The progress is a fraction from 0 to 1, guarded against a duration of 0. For
            // example, 2500 ms of a 10000 ms region with a bar maximum of 100 sets the progress to
            // 25.
            float progress = duration == 0 ? 0 : (float)time / duration;

            // Detach the listener so this programmatic update does not seek the player.
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setProgress((int) (seekBar.getMax() * progress));
            seekBar.setOnSeekBarChangeListener(this);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps the bar progress back to seconds: progress 25 of 100 on a 10000 ms region seeks to
        // 2.5 s. It runs for every progress change, which is why updateProgress detaches this
        // listener before setting the progress.
        double duration2 = DoubleTimeUnit.MILLISECONDS.toSeconds(getModel().getDuration());
        getContext2().mediaEditor.seekTo(duration2 * progress / (double) seekBar.getMax());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userSeeking = true;
        // Remembers the state at the start of the drag, so the end of the drag resumes playback
        // only if it was playing before.
        wasPlayingBeforeSeek = playing;
        if (wasPlayingBeforeSeek) {
            pause();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userSeeking = false;
        if (wasPlayingBeforeSeek) {
            play();
        }
    }
}
