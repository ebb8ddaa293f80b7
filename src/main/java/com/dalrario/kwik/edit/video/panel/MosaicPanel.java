/*
 * Gives quick access to the mosaic editor through a button that opens MosaicEditFragment,
 * configured from the current EditState. Mosaic actions live in EditState.mMosaicActions.
 * applyMosaicActions syncs that list and rebuilds the editor's region entries, converting each
 * action against the clip result. It runs at bind time, on ClipClearedEvent and from each dialog
 * callback. While the dialog is open, the editor is in mosaic mode and the preview is shifted by a
 * height that depends on the number of actions; dismissal leaves mosaic mode and restores
 * playback. Re-edit sources hide the button and set up nothing.
 */
package com.dalrario.kwik.edit.video.panel;

import android.view.View;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.fragment.BaseFragment2;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.mosaic.MosaicEditFragment;
import com.dalrario.kwik.edit.video.mosaic.layout.MosaicLayoutUtil;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.ClipClearedEvent;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.TextIconUtils;
import com.dalrario.kwik.mosaic.MosaicAction;
import com.dalrario.kwik.mosaic.MosaicConverter;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.ScreenUtils;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;

import java.util.List;

/**
 * {@link MosaicPanel} provides fast access to mosaic dialog
 */
public final class MosaicPanel extends EditPresenter {

    /**
     * Looked up in onViewBound; every later use depends on that having run first.
     */
    TextView mosaicView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        mosaicView = (TextView) findView(R.id.mosaic_view);
    }

    @Override
    protected void onModelBound(EditState editState, EditContext editContext) {
        super.onModelBound(editState, editContext);

        // For a re-edit source, nothing is registered and the stored actions are not reapplied by
        // this panel.
        if (isReeditSource()) {
            mosaicView.setVisibility(View.GONE);
            return;
        }
        // Apply shadow
        TextIconUtils.applyTopIcon(mosaicView, R.drawable.ic_edit_mosaic_shadow);
        // Binding listeners
        mosaicView.setOnClickListener(this::onMosaicClick);
        TouchFeedbackUtils.setScaleFeedback(mosaicView);

        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(mosaicView, event.visibility, true);
            }
        });

        // Clearing a clip reapplies the model's own list, which rebuilds the region entries
        // against the current clip result.
        eventBus.register(new Presenter<ClipClearedEvent>() {
            @Override
            public void onEvent(ClipClearedEvent event) {
                applyMosaicActions(getModel().mMosaicActions);
            }
        });

        // Apply the mosaic actions already held by the edit state
        applyMosaicActions(getModel().mMosaicActions);
    }

    private void onMosaicClick(View view) {
        showMosaicDialog();
        EditAnalytics.logClickMosaic();
    }

    void showMosaicDialog() {
        // Once the editor is released, a tap opens no dialog, although the click is still logged
        // by onMosaicClick.
        if (editor.isReleased()) {
            return;
        }

        MosaicEditFragment dialog = new MosaicEditFragment.Builder(editor)
                .setActions(getModel().mMosaicActions)
                .setClipResult(getModel().mClipResult)
                .setProject(getModel().mEditorSdkProject)
                .setCompact(hasSingleImage())
                .setLabels(getModel().mImagePaths)
                .setTrimmed(!isCameraSource() && !isMvSource())
                .setListener(new MosaicEditFragment.Listener() {
                    // Captured when the dialog is built, then updated after cancels, so the
                    // preview is repositioned only when a cancel changes the number of actions.
                    int initialCount = getModel().mMosaicActions.size();

                    @Override
                    public void onActionAdded(List<MosaicAction> actions) {
                        applyMosaicActions(actions);
                    }

                    @Override
                    public void onActionCanceled(List<MosaicAction> actions) {
                        applyMosaicActions(actions);

                        // For example, with 3 actions at open, a cancel that leaves 2 stores 2 and
                        // relays the panel; a cancel that leaves 3 does not.
                        if (initialCount != actions.size()) {
                            initialCount = actions.size();
                            updateMosaicPanel();
                        }
                    }

                    @Override
                    public void onActionChanged(List<MosaicAction> actions) {
                        applyMosaicActions(actions);

                        // Logged after the actions are applied, with the full list as the dialog
                        // reports it.
                        EditAnalytics.logMosaicConfirm(actions);
                    }
                })
                .build();
        dialog.setCancelOnTouchOutside(false);
        dialog.addDismissListener(this::onMosaicDialogDismiss);
        dialog.addShowListener(this::onMosaicDialogShow);
        dialog.showInActivity(activity);
    }

    private void onMosaicDialogDismiss(BaseFragment2 fragment) {
        // Mosaic mode is exited before playback is handed back, mirroring enterMosaicMode in
        // onMosaicDialogShow.
        editor.exitMosaicMode();
        sendPlayState(300);
    }

    private void onMosaicDialogShow(BaseFragment2 fragment) {
        editor.enterMosaicMode();
        // The editor enters mosaic mode first, and then the preview is moved to fit the panel
        // height for the current number of actions.
        updateMosaicPanel();
    }

    private void updateMosaicPanel() {
        int width = MosaicLayoutUtil.getLayoutHeight(getModel().mMosaicActions.size(), hasSingleImage());
        int screenHeight = ScreenUtils.getScreenHeight(Activities.getTopActivity());
        // For example, on a 1920 px high screen with a computed height of 200, this posts 1720,
        // -100, 300.
        postPreviewEvents(screenHeight - width, -width / 2, 300);
    }

    void applyMosaicActions(List<MosaicAction> actions) {
        // The identity check matters when the model's own list is passed, as at bind time and on
        // ClipClearedEvent: clearing it would empty the very list that addAll then copies, leaving
        // no actions.
        if (getModel().mMosaicActions != actions) {
            getModel().mMosaicActions.clear();
            if (!CollectionUtils.isEmpty(actions)) {
                getModel().mMosaicActions.addAll(actions);
            }
        }

        // Entries are always cleared and rebuilt from scratch, so a null or empty list leaves no
        // regions at all.
        getContext2().mediaEditor.getAudioFilter().clearEntries();
        if (CollectionUtils.isEmpty(actions)) {
            return;
        }
        for (MosaicAction action : actions) {
            com.kwai.video.clipkit.RegionEffectFilter.RegionEntry entry = MosaicConverter.toClipSegment(action, getModel().mClipResult);
            // Actions that convert to null are skipped, so there can be fewer entries than
            // actions.
            if (entry != null) {
                getContext2().mediaEditor.getAudioFilter().addEntry(entry);
            }
        }
    }
}
