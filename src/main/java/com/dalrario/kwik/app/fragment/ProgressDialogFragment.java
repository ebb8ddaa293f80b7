/*
 * Shows a progress dialog. It uses a determinate bar when max is above 0 and a spinner otherwise,
 * with an optional message and a close button. The chainable setters store values read in
 * onCreateView, and the message and touch-outside setters also update a live view or dialog.
 * onStart styles the window and starts a runnable that fakes progress towards 66–89% of max for 30
 * seconds; onDestroyView stops it. Cancel and dismiss are passed on to optional listeners.
 */
package com.dalrario.kwik.app.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.dalrario.kwik.R;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.design.spinner.LoadingDrawable;
import com.dalrario.kwik.design.spinner.LoadingProgressDrawable;
import com.dalrario.util.DensityUtils;
import com.dalrario.util.ThreadUtils3;

import java.util.Random;

public class ProgressDialogFragment extends DialogFragment implements View.OnClickListener {
    private int messageResId;
    private CharSequence message;
    private int progress;
    private int max;

    private static final int paddingPx = DensityUtils.dpToPx(8.0F);

    private ProgressBar progressBar;
    private boolean dismissed;
    private DialogInterface.OnDismissListener onDismissListener;
    private boolean simulateProgress = true;
    private boolean closeVisible = true;
    // Null keeps the dialog theme's own setting.
    private Boolean canceledOnTouchOutside;
    private ImageView closeView;
    private TextView labelView;

    public ProgressDialogFragment() {
        setCancelable(true);
    }

    public ProgressDialogFragment setMessage(CharSequence message) {
        this.message = message;
        // Message text and resource id are exclusive: each setter clears the other, and
        // onCreateView shows whichever one is set.
        this.messageResId = 0;
        try {
            if (labelView != null) {
                labelView.setText(this.message);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    public ProgressDialogFragment setMessageResId(int messageResId) {
        this.message = null;
        this.messageResId = messageResId;
        try {
            if (labelView != null) {
                labelView.setText(this.messageResId);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * Read only in onCreateView, so calling it after the view exists does not change the bar. A
     * max of 0 or less selects the spinner layout.
     */
    public ProgressDialogFragment setProgressValues(int progress, int max) {
        this.progress = progress;
        this.max = max;
        return this;
    }

    public ProgressDialogFragment setSimulateProgress(boolean simulateProgress) {
        this.simulateProgress = simulateProgress;
        return this;
    }

    public ProgressDialogFragment setCloseVisible(boolean closeVisible) {
        this.closeVisible = closeVisible;
        return this;
    }

    public ProgressDialogFragment setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The style is set before super.onCreateDialog so that the dialog is built with the
        // progress theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_Dialog_Progress);
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        if (canceledOnTouchOutside != null) {
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // dismissed is set by the dismiss() override. If it is already set, dismiss() is called again and
        // window setup and simulation are skipped.
        if (dismissed) {
            // dismissed is set only after super.dismiss() returns. If that call throws, for
            // example after the state was saved, the flag stays false and the dialog is shown
            // normally here.
            dismiss();
            return;
        }

        Dialog dialog = getDialog();
        Window window = dialog != null ? dialog.getWindow() : null;

        if (dialog != null && window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // Dim is removed, so the screen behind is not darkened; the dialog relies on its own
            // dark background instead.
            attributes.dimAmount = 0.0f;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_87, paddingPx));
        }

        // Posted again on every onStart. The runnable returns at once when simulation is off.
        ThreadUtils3.postOnUiThread(simulatedProgressRunnable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        if (max > 0) {
            root = inflater.inflate(R.layout.progress_dialog, container, false);
            progressBar = root.findViewById(R.id.progress);
            progressBar.setMax(max);
            progressBar.setProgress(progress);
            progressBar.setProgressDrawable(new LoadingProgressDrawable());
        } else {
            root = inflater.inflate(R.layout.loading_dialog, container, false);
            progressBar = root.findViewById(R.id.progress);
            progressBar.setIndeterminateDrawable(new LoadingDrawable());
        }
        closeView = root.findViewById(R.id.close_iv);
        closeView.setImageDrawable(DesignDrawables.selectableState(
            R.drawable.ic_common_close,
            R.color.color_ffffff_alpha_50,
            R.color.color_ffffff_alpha_38,
            false,
            true
        ));
        closeView.setOnClickListener(this::onCloseClick);

        if (!closeVisible) {
            // INVISIBLE keeps the button's space in the layout, whereas the label below uses GONE
            // and gives up its space.
            closeView.setVisibility(View.INVISIBLE);
        }

        labelView = root.findViewById(R.id.label_view);
        if (messageResId == 0) {
            labelView.setText(message);
        } else {
            labelView.setText(messageResId);
        }

        if (TextUtils.isEmpty(message) && messageResId == 0) {
            labelView.setVisibility(View.GONE);
        }
        return root;
    }

    private void onCloseClick(View view) {
        // Cancelling through the dialog makes onCancel and its listener run; without a dialog it
        // falls back to dismiss().
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.cancel();
        } else {
            dismiss();
        }
    }

    public void setProgress(int progress) {
        postProgress(progress, false);
    }

    public void postProgress(int progress, boolean animated) {
        // Values below the bar's current progress are dropped, so the bar only moves forward. A
        // real progress value above the simulated one therefore stops the simulation's lower
        // values from showing. Calls made before onCreateView are dropped too.
        if (progressBar == null || progress < progressBar.getProgress()) {
            return;
        }
        ThreadUtils3.runOnUiThread(() -> applyProgress(progress, animated));
    }

    private void applyProgress(int progress, boolean animated) {
        updateBar(max, progress, animated);
    }

    void updateBar(int max, int progress, boolean animated) {
        if (progressBar == null) {
            return;
        }

        try {
            progressBar.setMax(max);

            // setProgress with an animate flag exists from API 24 (N); older versions jump to the
            // value without animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                progressBar.setProgress(progress, animated);
            } else {
                progressBar.setProgress(progress);
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    /**
     * Dismisses, ignoring the failure when the fragment is not attached or its state is saved.
     */
    public void safeDismiss() {
        // Exceptions from dismiss are printed instead of thrown, and dismissed stays false when
        // dismiss fails.
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Random in 0.66–0.89: nextInt(24) gives 0–23, plus 66, then divided by 100.
     */
    float simulatedFraction = (new Random().nextInt(24) + 66) * 1.0F / 100.0F;

    // Eases the bar towards a random fraction of max over 30 seconds.
    Runnable simulatedProgressRunnable = new Runnable() {
        Interpolator interpolator = new DecelerateInterpolator();
        // Captured when the fragment object is constructed, not when onStart posts the runnable.
        long startTime = System.currentTimeMillis();

        @Override
        public void run() {
            if (!simulateProgress) {
                return;
            }

            long diff = System.currentTimeMillis() - startTime;
            int progress;
            // After 30 seconds the bar is set to its final simulated value and the runnable stops
            // reposting itself. For example, max 100 and fraction 0.75 give 75.
            if (diff > 30 * 1000) {
                progress = (int) (max * simulatedFraction);
            } else {
                // Elapsed time is scaled to 0–1 and eased, then the runnable posts itself again in
                // 24 ms. For example, at 15 s the ease is 1 − (1 − 0.5)² = 0.75, so max 100 and
                // fraction 0.75 give (int) 56.25 = 56. With max 0, the value stays 0.
                float time = (float) diff * 1.0f / (30 * 1000L);
                time = interpolator.getInterpolation(time);
                progress = (int) (max * simulatedFraction * time);
                ThreadUtils3.runOnUiThreadDelayed(this, 24L);
            }

            ProgressDialogFragment.this.setProgress(progress);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the callbacks stops the self-reposting chain once the view is gone.
        ThreadUtils3.removeUiCallbacks(simulatedProgressRunnable);
    }

    private DialogInterface.OnCancelListener onCancelListener;

    public void setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    @Override
    public void onClick(View view) {
        if (isDetached()) return;

        if (view != null && view.getId() == R.id.close_iv) {
            Dialog dialog = getDialog();
            if (dialog != null) {
                dialog.cancel();
            }
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }
}
