/*
 * Base for volume pop-ups that show the media volume as a percentage and close themselves 3
 * seconds after the last change. show and setVolume both go through refreshProgress. It reads the
 * volume ratio, hands the percentage to the subclass's updateProgress and restarts the dismiss
 * timer on the UI thread; onDismiss cancels that timer.
 */
package com.dalrario.kwik.design.volume;

import android.app.Dialog;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dalrario.util.AudioUtils;
import com.dalrario.util.UiThreadUtils;

public abstract class BaseVolumeDialog extends DialogFragment {
    /**
     * Held in a field so the same instance can be removed again; a new lambda would not match the
     * posted one.
     */
    private Runnable dismissRunnable = () -> onAutoDismiss();

    public BaseVolumeDialog() {
    }

    private void onAutoDismiss() {
        this.dismiss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touching outside the panel closes it before the timer does.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // the resource constant is used only for its numeric value as window flags
            this.getDialog().getWindow().addFlags(android.R.string.httpErrorUnsupportedScheme);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Removing the pending dismiss keeps it from firing on a dialog already dismissed.
        UiThreadUtils.removeCallbacks(this.dismissRunnable);
        super.onDismiss(dialog);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // showNow commits the transaction at once, so onCreateView has built the views before
        // refreshProgress makes the subclass touch them.
        this.showNow(manager, tag);
        this.refreshProgress();
    }

    public void setVolume(int volume) {
        // After changing the volume the display is refreshed, which also restarts the 3 second
        // timer.
        AudioUtils.onVolumeKey(3, volume);
        this.refreshProgress();
    }

    private void scheduleAutoDismiss() {
        // Removing before posting keeps only one pending dismiss, so each refresh pushes the close
        // to 3 s after the latest change.
        UiThreadUtils.removeCallbacks(this.dismissRunnable);
        UiThreadUtils.postDelayed(this.dismissRunnable, 3000L);
    }

    private void refreshProgress() {
        // Ratio times 100, truncated, e.g. 0.666 gives 66.
        this.updateProgress((int)(AudioUtils.getVolumeRatio(AudioManager.STREAM_MUSIC) * 100.0F));
        this.scheduleAutoDismiss();
    }

    protected abstract void updateProgress(int progress);
}
