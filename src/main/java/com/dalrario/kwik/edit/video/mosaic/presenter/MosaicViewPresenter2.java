/*
 * Manages the mosaic drawing surface over the video preview: its size, where it sits, its fade in
 * and out, and its link to playback and to the saved list of mosaic actions. Player time updates
 * go to the view as global time. Play clears the selection and pause makes the view selectable.
 * Adding, removing or moving a mosaic updates the redoActions list in the model. It also posts
 * MosaicSegment and MosaicHolder events, which the time axis presenter consumes. The MosaicStub
 * and MosaicHolder events it receives in turn trigger a helper refresh and the view's selection.
 */
package com.dalrario.kwik.edit.video.mosaic.presenter;

import android.util.Pair;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.mosaic.layout.MosaicLayoutUtil;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicHolder;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicSegment;
import com.dalrario.kwik.edit.video.mosaic.model.MosaicStub;
import com.dalrario.kwik.edit.video.mosaic.session.MosaicEditState;
import com.dalrario.kwik.edit.video.mosaic.core.state.MosaicEditContext;
import com.dalrario.kwik.edit.video.project.AnimationUtils2;
import com.dalrario.kwik.edit.video.project.ProjectSizeUtils;
import com.dalrario.kwik.media.edit.ClipTimeUtils;
import com.dalrario.kwik.media.edit.MediaEditor;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicConverter;
import com.dalrario.kwik.mosaic.MosaicDrawable;
import com.dalrario.kwik.mosaic.MosaicView;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.ViewMeasureUtils;
import com.kwai.video.editorsdk2.PreviewPlayer;

import java.util.ArrayList;
import java.util.List;

public final class MosaicViewPresenter2 extends MosaicBasePresenter {
    private MosaicView mosaicView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.mosaicView = (MosaicView) findView(R.id.mosaic_view);
    }

    @Override
    protected void onModelBound(MosaicEditState mosaicEditState, MosaicEditContext editContext) {
        super.onModelBound(mosaicEditState, editContext);
        getContext2().fragment.addShowListener(new BaseFragment2.BottomSheetShowListener() {
            @Override
            public void onShow(BaseFragment2 fragment) {
                MosaicViewPresenter2.this.showMosaicView(fragment);
            }
        });
        getContext2().fragment.addDismissListener(new BaseFragment2.BottomSheetDismissListener() {
            @Override
            public void onDismiss(BaseFragment2 fragment) {
                MosaicViewPresenter2.this.hideMosaicView(fragment);
            }
        });
        MediaEditor.EditSessionListener playbackListener = new MediaEditor.EditSessionListener() {
            @Override
            public void onTimeUpdate(PreviewPlayer player, double time) {
                super.onTimeUpdate(player, time);
                // The preview player reports clip time. The view is given that time converted with
                // the model's clipResult.
                MosaicViewPresenter2.this.mosaicView.setCurrentTime(ClipTimeUtils.toGlobalTime(time, MosaicViewPresenter2.this.getModel().clipResult));
            }

            @Override
            public void onPause(PreviewPlayer player) {
                super.onPause(player);
                MosaicViewPresenter2.this.mosaicView.setSelected(true);
            }

            @Override
            public void onPlay(PreviewPlayer player) {
                super.onPlay(player);
                // Posting a null holder deselects both the view and every time-axis bar while
                // playback runs.
                MosaicViewPresenter2.this.getContext2().callbacks.post(new MosaicHolder(null));
                MosaicViewPresenter2.this.mosaicView.setSelected(false);
            }
        };
        getContext2().mediaEdit.addListener(playbackListener);
        // The playback listener is removed on dismiss so it no longer updates this view
        // afterwards.
        getContext2().fragment.addDismissListener(fragment -> removePlaybackListener(playbackListener, fragment));
        // The mosaic listener is attached only after any saved actions are restored, so restoring
        // cannot reach the onMosaicAdded handler that appends to redoActions.
        if (CollectionUtils.isEmpty(getModel().redoActions)) {
            setupMosaicListener();
        } else {
            // Saved mosaics need the view's measured size before they can be restored
            ViewMeasureUtils.runWhenMeasured(this.mosaicView, () -> restoreMosaics());
        }
        getContext2().callbacks.register(new Presenter<MosaicStub>() {
            @Override
            public void onEvent(MosaicStub holder) {
                MosaicViewPresenter2.this.notifyMosaicsChanged();
            }
        });
        getContext2().callbacks.register(new Presenter<MosaicHolder>() {
            @Override
            public void onEvent(MosaicHolder holder) {
                MosaicViewPresenter2.this.mosaicView.setSelectMosaic(holder.mosaicClip);
            }
        });
        // The layout size is set before the position because updateMosaicViewPosition reads the
        // layout height to work out its scale.
        updateLayoutSize();
        updateMosaicViewPosition();
    }

    private void showMosaicView(BaseFragment2 fragment) {
        AnimationUtils2.fadeIn(this.mosaicView);
    }

    private void hideMosaicView(BaseFragment2 fragment) {
        AnimationUtils2.fadeOut(this.mosaicView);
    }

    private void removePlaybackListener(MediaEditor.EditSessionListener playbackListener, BaseFragment2 fragment) {
        getContext2().mediaEdit.removeListener(playbackListener);
    }

    private void restoreMosaics() {
        // The loop works on a copy of redoActions, and each action is rebuilt at the view's
        // measured size.
        List<MosaicAction> mosaicActions = new ArrayList<>(getModel().redoActions);
        for (int i = 0; i < mosaicActions.size(); i++) {
            MosaicDrawable mosaic = MosaicConverter.createDrawable(mosaicActions.get(i), this.mosaicView.getMeasuredWidth(), this.mosaicView.getMeasuredHeight());
            this.mosaicView.addMosaic(mosaic);
            // Index 0 makes the time axis presenter create a range bar for each restored mosaic.
            getContext2().callbacks.post(new MosaicSegment(mosaic, 0));
        }
        setupMosaicListener();
    }

    void setupMosaicListener() {
        this.mosaicView.addListener(new MosaicView.MosaicListener() {
            @Override
            public void onMosaicAdded(MosaicDrawable mosaic) {
                // The redoActions list is changed before notifying or repositioning, because both
                // of those read it.
                MosaicViewPresenter2.this.getModel().redoActions.add(mosaic.syncAction(MosaicViewPresenter2.this.mosaicView.getMeasuredWidth(), MosaicViewPresenter2.this.mosaicView.getMeasuredHeight()));
                MosaicViewPresenter2.this.notifyMosaicsChanged();
                MosaicViewPresenter2.this.updateMosaicViewPosition();
                MosaicViewPresenter2.this.getContext2().callbacks.post(new MosaicSegment(mosaic, 0));
                // Pausing keeps the new mosaic on screen at the current frame while it is being
                // edited.
                MosaicViewPresenter2.this.getContext2().mediaEdit.pause();
            }

            @Override
            public void onMosaicRemoved(MosaicDrawable mosaic) {
                // Removes the action that syncAction returns for this drawable at the current
                // measured size.
                MosaicViewPresenter2.this.getModel().redoActions.remove(mosaic.syncAction(MosaicViewPresenter2.this.mosaicView.getMeasuredWidth(), MosaicViewPresenter2.this.mosaicView.getMeasuredHeight()));
                MosaicViewPresenter2.this.notifyMosaicsChanged();
                MosaicViewPresenter2.this.updateMosaicViewPosition();
                MosaicViewPresenter2.this.getContext2().callbacks.post(new MosaicSegment(mosaic, 2));
            }

            @Override
            public void onMosaicTouched(MosaicDrawable mosaic, MotionEvent event) {
                // Syncs the drawable's action to the moved geometry without adding or removing a
                // list entry.
                mosaic.syncAction(MosaicViewPresenter2.this.mosaicView.getMeasuredWidth(), MosaicViewPresenter2.this.mosaicView.getMeasuredHeight());
                MosaicViewPresenter2.this.notifyMosaicsChanged();
            }

            @Override
            public void onMosaicSelected(MosaicDrawable mosaic) {
                MosaicViewPresenter2.this.getContext2().callbacks.post(new MosaicHolder(mosaic));
                MosaicViewPresenter2.this.getContext2().mediaEdit.pause();
            }
        });
    }

    void notifyMosaicsChanged() {
        if (getContext2().mosaicHelper != null) {
            // Skipped when there is no helper. Otherwise the helper gets the whole current action
            // list, not just the one change.
            getContext2().mosaicHelper.onActionCanceled(getModel().redoActions);
        }
    }

    private void updateMosaicViewPosition() {
        // The offset depends on the number of mosaics and on hasChanges, so it is recomputed after
        // every add or remove.
        int upOffset = MosaicLayoutUtil.getLayoutHeight(getModel().redoActions.size(), getModel().hasChanges);
        int availableHeight = ScreenUtils.getAvailableHeight(Activities.getTopActivity()) - upOffset;
        // Shrink the view when the space left above the panel is smaller than its height
        float scale;
        if (availableHeight >= 0 && availableHeight <= this.mosaicView.getLayoutParams().height) {
            // Example: a layout height of 800 px with 600 px left gives a scale of 0.75. When the
            // space left is negative or larger than the height, the scale stays 1.
            scale = (float) availableHeight / this.mosaicView.getLayoutParams().height;
        } else {
            scale = 1.0f;
        }
        // The view moves up by half the offset: an offset of 400 px gives a translationY of −200,
        // animated over 300 ms.
        this.mosaicView.animate().translationY(((float) (-upOffset)) / 2.0f).scaleX(scale).scaleY(scale).setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator()).setDuration(300L).start();
    }

    void updateLayoutSize() {
        Pair<Integer, Integer> size = ProjectSizeUtils.computeDisplaySize(getContext2().mediaEdit.getPlayer().mProject);
        ViewGroup.LayoutParams lp = this.mosaicView.getLayoutParams();
        lp.width = size.first;
        lp.height = size.second;
        this.mosaicView.setLayoutParams(lp);
    }
}
