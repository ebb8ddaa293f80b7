/*
 * Top-edge volume panel holding only a progress bar. It runs in the same order as the centre
 * panel: the frameless top style is set before the dialog is built, then the base class's window
 * setup runs, then gravity is set to TOP. updateProgress writes the base class's percentage
 * straight into the bar.
 */
package com.dalrario.kwik.design.volume;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;

public class VolumeTopDialog extends BaseVolumeDialog {
    private ProgressBar progressBar;

    public VolumeTopDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Set before super.onCreateDialog so the dialog is built with this theme.
        this.setStyle(STYLE_NO_FRAME, R.style.Design_Widget_Volume_Dialog_Top);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            // The bar is pinned to the top edge instead of being centred.
            this.getDialog().getWindow().getAttributes().gravity = Gravity.TOP;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_dialog_volume_top, container, false);
        // Kept in a field because updateProgress runs later, from show and setVolume in the base
        // class.
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar_volume);
        this.progressBar.setProgressDrawable(DesignDrawables.tintedResource(R.drawable.design_progress_volume_top, 0));
        return view;
    }

    @Override
    protected void updateProgress(int progress) {
        // Takes the 0 to 100 value computed by the base class.
        this.progressBar.setProgress(progress);
    }
}
