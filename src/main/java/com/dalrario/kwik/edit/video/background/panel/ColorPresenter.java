/*
 * Drives the color tab of the background panel. Clicking the icon shows a ColorSelectView, created
 * once with the preset colors and the model's first-frame path, with the model's current color
 * preselected. It also posts Index(1) so each registered tab icon updates its highlight. Choosing
 * a color writes it into the shared model and reports the whole model through onConfirmed.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.event.Index;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.background.resource.model.VideoBackgroundColorResource;
import com.dalrario.kwik.edit.video.background.widget.ColorSelectView;
import com.dalrario.kwik.mvps.event.Presenter;

public final class ColorPresenter extends ContentPresenter {

	ImageView colorView;

	private ColorSelectView colorWidget;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		colorView = (ImageView) findView(R.id.color_view);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);

		colorView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_produce_video_background_color,
				R.color.color_ffffff, R.color.color_ff6000, false, true));
		colorView.setOnClickListener(this::onColorClicked);

		getContext2().presenters.register(new Presenter<Index>() {
			@Override
			public void onEvent(final Index index) {
				// The icon stays highlighted only while the posted index is 1.
				colorView.setSelected(index.value == 1);
			}
		});

	}

	private void onColorClicked(final View view) {
		showColorWidget();
		getContext2().presenters.post(new Index(1));
	}

	void showColorWidget() {
		// The colors and first-frame path are set only when the widget is first created; a later
		// change to mFirstFramePath does not reach an existing widget.
		if (colorWidget == null) {
			colorWidget = new ColorSelectView(getContext2().activity);
			colorWidget.setColors(BackgroundPresets.COLORS);
			colorWidget.setFirstFramePath(getModel().mFirstFramePath);
			final ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			((FrameLayout.LayoutParams)layoutParams).gravity = Gravity.CENTER_VERTICAL;
			colorWidget.setLayoutParams(layoutParams);
		}
		// The selection and listener are reapplied each time the tab opens, so the widget reflects
		// the model as it is at that moment.
		colorWidget.setSelectedColor(getModel().mColor);
		colorWidget.setOnColorChangedListener(this::applyColor);

		setContent(colorWidget);
	}

	private void applyColor(final VideoBackgroundColorResource color) {
		// Only the color changes; the transform and alignment already in the model are reported
		// along with it unchanged.
		getModel().mColor = color;
		getContext2().callback.onConfirmed(getModel());
	}
}
