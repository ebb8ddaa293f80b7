/*
 * Centre-screen volume panel showing an icon, a percentage text and a progress bar on a rounded
 * translucent background. setStyle picks the frameless theme before the dialog is built.
 * onCreateView inflates the layout and keeps the three views, and updateProgress fills them in
 * when the base class calls it after showing or a volume change.
 */
package com.dalrario.kwik.design.volume;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrario.kwik.design.DesignManager;
import com.dalrario.kwik.design.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.util.DensityUtils;

public class VolumeCenterDialog extends BaseVolumeDialog {
    /**
     * 8 dp in pixels, computed once at class load and passed to the background builder.
     */
    private static final int dialogPadding = DensityUtils.dpToPx(8.0F);
    private TextView progressText;
    private ImageView volumeIcon;
    private ProgressBar progressBar;

    public VolumeCenterDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Must come before super.onCreateDialog, which builds the dialog with the theme set here.
        this.setStyle(STYLE_NO_FRAME, R.style.Design_Widget_Volume_Dialog_Center);
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // Runs after super.d so that the window flags are added first. The panel is
            // centred on screen.
            dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.design_dialog_volume_center, container, false);
        view.findViewById(R.id.volume_layout).setBackground(DesignDrawables.roundRectFillResource(R.color.color_212121_alpha_50, dialogPadding));
        this.volumeIcon = (ImageView)view.findViewById(R.id.iv_volume);
        this.progressText = (TextView)view.findViewById(R.id.tv_progress);
        this.progressBar = (ProgressBar)view.findViewById(R.id.progress_bar_volume);
        this.progressBar.setProgressDrawable(DesignDrawables.tintedResource(R.drawable.design_progress_volume_center, 0));
        return view;
    }

    @Override
    protected void updateProgress(int progress) {
        // A truncated value of 0, such as from a ratio of 0.009, also shows the mute icon; both
        // icons come from the current DesignManager dimension.
        if (progress == 0) {
            this.volumeIcon.setImageDrawable(DesignDrawables.tintedResource(DesignManager.getDimension().muteIconRes, 0));
        } else {
            this.volumeIcon.setImageDrawable(DesignDrawables.tintedResource(DesignManager.getDimension().volumeIconRes, 0));
        }

        // e.g. 66 is shown as 66%.
        this.progressText.setText(progress + "%");
        this.progressBar.setProgress(progress);
    }
}
