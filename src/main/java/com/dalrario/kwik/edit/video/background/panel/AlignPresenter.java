/*
 * Drives the alignment tab of the background panel. Clicking the tab icon shows an
 * AlignSelectView, built once, filled with horizontal or vertical presets according to the
 * project's fit scales, with the model's alignment preselected. It also posts Index(2) so each
 * registered tab icon updates its highlight. Picking an alignment rebuilds the model's Transform
 * from the fit scales and reports the model through onConfirmed. It then posts a Marker, which
 * GestureSimulatePresenter handles by refreshing its gesture view.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.event.Index;
import com.dalrario.kwik.edit.video.background.panel.event.Marker;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.resource.BackgroundPresets;
import com.dalrario.kwik.edit.video.background.resource.model.Alignment;
import com.dalrario.kwik.edit.video.background.resource.model.Transform;
import com.dalrario.kwik.edit.video.background.widget.AlignSelectView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mvps.event.Presenter;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public final class AlignPresenter extends ContentPresenter {

	ImageView alignView;

	private AlignSelectView alignWidget;


	@Override
	protected void onViewBound() {
		super.onViewBound();
		alignView = (ImageView) findView(R.id.align_view);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);

		alignView.setImageDrawable(DesignDrawables.selectableState(R.drawable.ic_produce_video_background_alignment,
				R.color.color_ffffff, R.color.color_ff6000, false, true));
		alignView.setOnClickListener(this::onAlignClicked);

		// The icon is highlighted only while the posted index is 2, so selecting another tab
		// clears it.
		getContext2().presenters.register(new Presenter<Index>() {
			@Override
			public void onEvent(final Index index) {
				alignView.setSelected(index.value == 2);
			}
		});
	}

	private void onAlignClicked(final View view) {
		showAlignWidget();
		getContext2().presenters.post(new Index(2));
	}

	void showAlignWidget() {
		// The widget is created once and reused; the alignment list, selection and listener are
		// reapplied on every show.
		if (alignWidget == null) {
			alignWidget = new AlignSelectView(getContext2().activity);
			final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			alignWidget.setLayoutParams(layoutParams);
		}

		final MediaEditor mediaEditor = getContext2().mediaEdit;
		final EditorSdk2.VideoEditorProject project = mediaEditor.getPlayer().mProject;
		// When fitScaleInverse is larger than fitScale the horizontal presets are offered,
		// otherwise the vertical ones.
		alignWidget.setAligns(
				EditorProjectUtils.getFitScaleInverse(project) > EditorProjectUtils.getFitScale(project) ?
						BackgroundPresets.HORIZONTAL_ALIGNMENTS :
						BackgroundPresets.VERTICAL_ALIGNMENTS);

		// The listener is detached while the saved alignment is restored, so no callback fired by
		// setSelectedAlign can reach applyAlign and overwrite the transform.
		alignWidget.setOnAlignChangedListener(null);
		alignWidget.setSelectedAlign(getModel().mAlign);
		alignWidget.setOnAlignChangedListener(this::applyAlign);

		setContent(alignWidget);
	}

	private void applyAlign(final Alignment align) {
		getModel().mAlign = align;
		// Starts from a new Transform, so any scale or position set earlier by gestures is
		// dropped; the default branch leaves the new Transform's field defaults as they are.
		final Transform transform = new Transform();
		final EditorSdk2.VideoEditorProject project = getContext2().mediaEdit.getPlayer().mProject;
		final double fitScale = EditorProjectUtils.getFitScale(project);
		final double fitScaleInverse = EditorProjectUtils.getFitScaleInverse(project);
		switch (align.mAlign) {
			case 1: {        // 铺满
				// Scales both axes by the reciprocal of the smaller fit scale: fitScale 0.5 and
				// fitScaleInverse 0.8 give 1 / 0.5 = 2 before conversion with toPercent.
				final double scale = 1 / Math.min(fitScale, fitScaleInverse);
				transform.mScaleX = EditorProjectUtils.toPercent(scale);
				transform.mScaleY = EditorProjectUtils.toPercent(scale);
				break;
			}

			case 4: {         // 居右
				// Places the centre half the content width from the right edge: if
				// toPercent(fitScale) is 60, the X position is 100 - 30 = 70.
				transform.mPositionX = 100 - EditorProjectUtils.toPercent(fitScale) / 2;
				break;
			}

			case 3: {          // 居左
				// Mirror of the right case: a toPercent(fitScale) of 60 puts the centre at 30.
				transform.mPositionX = EditorProjectUtils.toPercent(fitScale) / 2;
				break;
			}

			case 5: {           // 居上
				// Top and bottom use fitScaleInverse as the vertical extent, the same way left and
				// right use fitScale.
				transform.mPositionY = EditorProjectUtils.toPercent(fitScaleInverse) / 2;
				break;
			}

			case 6: {        // 居下
				transform.mPositionY = 100 - EditorProjectUtils.toPercent(fitScaleInverse) / 2;
				break;
			}

			default:{
				break;
			}
		}

		getModel().mTransform = transform;
		// The live model is reported on each pick, and the Marker that follows lets the gesture
		// view read the new transform.
		getContext2().callback.onConfirmed(getModel());
		getContext2().presenters.post(new Marker());
	}
}
