/*
 * Lets the user pan and pinch the video through a gesture view, keeping the view in step with the
 * model's Transform. After binding it waits 300 ms, then sizes the gesture layout to the video's
 * aspect ratio within the screen area above the bottom panel. It pushes the current transform into
 * the view and starts listening for gestures. Gestures are turned back into percentage scale and
 * position and reported through onConfirmed. Each Marker event, such as the one the align tab
 * posts, repeats the resize and sync.
 */
package com.dalrario.kwik.edit.video.background.panel;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.background.panel.event.Marker;
import com.dalrario.kwik.edit.video.background.panel.holder.BackgroundPresenterHolder;
import com.dalrario.kwik.edit.video.background.panel.model.BackgroundConfig;
import com.dalrario.kwik.edit.video.background.widget.VideoBackgroundGestureSimulateView;
import com.dalrario.kwik.media.edit.EditorProjectUtils;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.ScreenUtils;
import com.kwai.video.editorsdk2.EditorSdk2Utils;
import com.kwai.video.editorsdk2.model.nano.EditorSdk2;

public class GestureSimulatePresenter extends ContentPresenter {

	private FrameLayout gestureLayout;

	private VideoBackgroundGestureSimulateView gestureView;

	@Override
	protected void onViewBound() {
		super.onViewBound();
		gestureLayout = (FrameLayout) findView(R.id.gesture_simulate_layout);
		gestureView = (VideoBackgroundGestureSimulateView) findView(R.id.gesture_simulate_view);
	}

	@Override
	protected void onModelBound(final BackgroundConfig model, final BackgroundPresenterHolder holder) {
		super.onModelBound(model, holder);
		getContext2().presenters.register(new Presenter<Marker>() {
			@Override
			public void onEvent(Marker marker) {
				refreshGesture();
			}
		});
		// Runs 300 ms later on the layout's handler; startGesture rechecks isDestroyed because the
		// presenter may have been destroyed by then.
		gestureLayout.postDelayed(this::startGesture, 300);
	}

	private void startGesture() {
		if (isDestroyed()) {
			return;
		}

		refreshGesture();

		gestureView.setScaleLimits(0.5, 5);
		gestureView.addGestureListener(this::applyGesture);
	}

	private void applyGesture(final double tx, final double ty, final double scale, final double rotate) {
		getModel().mTransform.mScaleX = EditorProjectUtils.toPercent(scale);
		getModel().mTransform.mScaleY = EditorProjectUtils.toPercent(scale);
		// Pixel translation becomes a percent offset from the centre: tx 108 on a layout 1080 px
		// wide gives 50 + toPercent(0.1).
		getModel().mTransform.mPositionX = 50.0 + EditorProjectUtils.toPercent(tx / gestureLayout.getLayoutParams().width);
		getModel().mTransform.mPositionY = 50.0 + EditorProjectUtils.toPercent(ty / gestureLayout.getLayoutParams().height);
		getContext2().callback.onConfirmed(getModel());
	}

	void refreshGesture() {
		if (isDestroyed()) {
			return;
		}

		// Skips the sync once the editor is released, since both later steps read the project from
		// its player.
		if (getContext2().mediaEdit.isReleased()) {   // 上下文销毁时不同步
			return;
		}

		// The layout is sized first because syncGestureView converts percentages to pixels using
		// the layout params' width and height.
		fitGestureLayout();
		syncGestureView();
	}

	private void syncGestureView() {
		// 变换 -> 手势转换
		final double scale = EditorProjectUtils.fromPercent(getModel().mTransform.mScaleX);
		// Inverse of applyGesture: position 60 on a 1000 px wide layout gives fromPercent(10)
		// times 1000 pixels; rotation is always passed as 0.
		final double tx = EditorProjectUtils.fromPercent(getModel().mTransform.mPositionX - 50.0) * gestureLayout.getLayoutParams().width;
		final double ty = EditorProjectUtils.fromPercent(getModel().mTransform.mPositionY - 50.0) * gestureLayout.getLayoutParams().height;
		gestureView.setTransform(tx, ty, scale, 0);
	}

	private void fitGestureLayout() {
		// 计算视频适应大小
		final EditorSdk2.VideoEditorProject project = getContext2().mediaEdit.getPlayer().mProject;

		// 计算限定区域范围
		final int bottomPanelHeightDp = ResourceUtils.getPixelSize(R.dimen.video_edit_background_bottom_layout_height);
		final int screenWidth = ScreenUtils.getScreenWidth();
		// The available height excludes the height of the bottom panel.
		final int screenHeight = ScreenUtils.getScreenHeight(Activities.getCurrent()) - bottomPanelHeightDp;       // 底部面板高度

		// 调整视频大小理论尺寸（使填满区域）
		final int videoWidth = EditorSdk2Utils.getComputedWidth(project);
		final int videoHeight = EditorSdk2Utils.getComputedHeight(project);
		final float screenRatio = (float)screenWidth / screenHeight;
		final float videoRatio = (float)videoWidth / videoHeight;
		final ViewGroup.LayoutParams layoutParams = gestureLayout.getLayoutParams();
		// Fits the video's aspect ratio into the area: a 1080x1920 area (ratio 0.5625) and a
		// 1920x1080 video (ratio about 1.78) take the else branch and give 1080 x 607.
		if (videoRatio < screenRatio) {      // 高以屏高为准
			layoutParams.width = (int)(screenHeight * videoRatio);
			layoutParams.height = screenHeight;
		} else {        // 宽度以屏宽为准
			layoutParams.width = screenWidth;
			layoutParams.height = (int)(screenWidth / videoRatio);
		}

		// 最后再调整内容实际大小，使超过边界的部分不进行点击响应
		final double fitScale = EditorProjectUtils.getFitScale(project);
		final double fitScaleInverse = EditorProjectUtils.getFitScaleInverse(project);
		// Only the axis with the smaller fit scale is shrunk: with fitScale 0.8 above
		// fitScaleInverse 0.5, a 1080x607 layout gets content 1080x303.
		if (fitScale > fitScaleInverse) {
			gestureView.setContentSize(layoutParams.width, (int)(layoutParams.height * fitScaleInverse));
		} else {
			gestureView.setContentSize((int)(layoutParams.width * fitScale), layoutParams.height);
		}

		// The layout params were changed in place, so the parent is asked for a new layout pass
		// for them to take effect.
		gestureLayout.getParent().requestLayout();
	}
}
