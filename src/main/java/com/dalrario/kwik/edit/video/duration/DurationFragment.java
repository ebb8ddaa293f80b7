/*
 * Shows a bottom sheet with a seek bar for choosing a per-slide duration in seconds. Callers set
 * the mode (which picks the value range), the initial slider value and a Listener before the view
 * exists. onViewReady binds the views, places the value on the seek bar and reports each settled
 * value, rounded to one decimal, through onChange. The confirm icon dismisses the sheet and sends
 * onPreview with the last value. The cancel icon and the sheet's cancel callback send onConfirm
 * with both the initial slider value and the last value.
 */
package com.dalrario.kwik.edit.video.duration;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DecimalUtils;
import com.dalrario.widget.KwaiSeekBar;

public final class DurationFragment extends BaseFragment2 {
	public interface Listener {
		void onPreview(final float value);

		void onConfirm(final float sliderValue, final float averageSlideTime);

		void onChange(final float time);
	}

	View topLayout;
	KwaiSeekBar seekBar;

	private TextView averageSlideText ;
	private ImageView confirmView;
	private ImageView cancelView;

	/**
	 * These defaults match modes above 1; setDurationMode switches to 10 to 17 for any other mode.
	 */
	float upperBound = 4;
	float lowerBound = 1;
	Listener listener;
	/**
	 * The last value passed to onChange; it starts at 0, so an initial sliderValue of 0 is never
	 * reported.
	 */
	float lastValue;
	float sliderValue;
	int mode;

	@Override
	protected View createContentView(final LayoutInflater inflater, final ViewGroup container) {
		return inflater.inflate(R.layout.video_edit_duration_fragment, container, false);
	}

	@Override
	protected void onViewReady(final View view) {
		// The views are looked up first, since every later step in this method uses them.
		onContainerClick(view);

		view.setOnTouchListener(DurationFragment::consumeTouch);
		// Cancelling the sheet through the helper callback also sends onConfirm with the initial
		// and last values.
		addHelperCallback((BottomSheetCancelListener)this::notifyConfirmed);

		addShowListener((BottomSheetShowListener)this::showTopLayout);
		addDismissListener((BottomSheetDismissListener)this::hideTopLayout);

		confirmView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_confirm));
		confirmView.setOnClickListener(this::onConfirmClicked);

		cancelView.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_edit_close));
		cancelView.setOnClickListener(this::onCancelClicked);

		// setProgress runs before the listener is attached, so this first placement does not
		// trigger onProgressChanged.
		seekBar.setProgress(progressFromValue(sliderValue));
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
				// While dragging, only the label changes; the listener hears nothing until the
				// touch ends.
				showAverageSlide(valueFromProgress(seekBar.getProgress()));
			}

			@Override
			public void onStartTrackingTouch(final SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(final SeekBar seekBar) {
				// On release the value is rounded and the thumb snaps to it: with range 1 to 4 and
				// max 100, progress 37 gives 2.11, rounded to 2.1, and progressFromValue(2.1) =
				// ceil(36.67) = 37.
				final float value = DecimalUtils.round(valueFromProgress(seekBar.getProgress()), 1);
				updateValue(value);
				showAverageSlide(value);
				DurationFragment.this.seekBar.setProgress(progressFromValue(value));
			}
		});

		seekBar.setProgressTextFormatter(this::formatProgress);
		// Reports the initial value through onChange unless it equals lastValue.
		updateValue(sliderValue);
		showAverageSlide(sliderValue);
	}

	private void notifyConfirmed(final BaseFragment2 dialog) {
		if (listener != null) {
			listener.onConfirm(sliderValue,lastValue);
		}
	}

	private void showTopLayout(final BaseFragment2 dialog) {
		topLayout.setAlpha(0);
		topLayout.animate().alpha(1).setDuration(300).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();

	}

	private void hideTopLayout(final BaseFragment2 dialog) {
		topLayout.animate().alpha(0).setDuration(300).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).start();
	}

	private void onConfirmClicked(final View view) {
		slideDismiss();

		if (listener != null) {
			listener.onPreview(lastValue);
		}
	}

	private void onCancelClicked(final View view) {
		slideDismiss();

		if (listener != null) {
			listener.onConfirm(sliderValue, lastValue);
		}
	}

	private String formatProgress(final int progress) {
		return String.valueOf(DecimalUtils.round(valueFromProgress(progress), 1));
	}

	@Override
	protected boolean isSafeToShow() {
		return false;
	}

	void showAverageSlide(final float seconds) {
		averageSlideText.setText(ResourceUtils.getFormattedString(R.string.set_average_slide_xxs,
				String.valueOf(DecimalUtils.round(seconds, 1))));
	}

	int progressFromValue(final float value) {
		// Maps the value linearly onto 0..max, rounding up; values outside the bounds give
		// progress outside that range.
		return (int)Math.ceil((value - lowerBound) / (upperBound - lowerBound) * seekBar.getMax());
	}

	float valueFromProgress(final int progress) {
		// Inverse mapping: progress 0 gives lowerBound and progress max gives upperBound.
		return lowerBound + (upperBound - lowerBound) * progress / seekBar.getMax();
	}

	void updateValue(final float value) {
		// The exact float comparison drops repeat reports, for example when the thumb is released
		// at the same rounded value as before.
		if (value == lastValue) {
			return;
		}

		lastValue = value;

		if (listener != null) {
			listener.onChange(lastValue);
		}
	}

	@Override
	protected View getSheetView() {
		if (getView() == null) {
			return null;
		}

		return getView().findViewById(R.id.bottom_layout);
	}

	private void onContainerClick(View container) {
		averageSlideText = container.findViewById(R.id.average_slide_time);
		confirmView = container.findViewById(R.id.confirm_view);
		cancelView = container.findViewById(R.id.cancel_view);
		seekBar = container.findViewById(R.id.duration_seek_bar);
		topLayout = container.findViewById(R.id.top_layout);
	}

	private static boolean consumeTouch(final View v, final MotionEvent event) {
		return true;
	}

	public void setSliderValue(float value) {
		sliderValue = value;
	}

	public void setDurationMode(int mode) {
		this.mode = mode;
		// Mode above 1 gives 1 to 4 seconds, any other mode 10 to 17; call this before the view is
		// ready, since onViewReady uses the bounds.
		lowerBound = this.mode > 1 ? 1 : 10;
		upperBound = this.mode > 1 ? 4 : 17;
	}

	public void addHiddenListener(Listener listener) {
		// Only one listener is held, and a second call replaces the first.
		this.listener = listener;
	}
}
