/*
 * Handles leaving the edit screen through the title back button or the system back key. Both go
 * through a back-press listener that shows an exit dialog until the user confirms; confirming sets
 * exitConfirmed and either launches the screen the draft came from and finishes once an activity
 * resumes, or finishes at once. Finishing deletes the sticker folder when there is no draft id,
 * then replays the back press, which the listener now lets through.
 */
package com.dalrario.kwik.edit.video.panel;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.activity.referer.RefererMatcher;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.edit.R;
import com.dalrario.kwik.edit.video.analytics.EditAnalytics;
import com.dalrario.kwik.edit.video.context2.EditContext;
import com.dalrario.kwik.edit.video.event.DurationEvent;
import com.dalrario.kwik.edit.video.model.EditState;
import com.dalrario.kwik.edit.video.project.StickerAssetUtils;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.record.RecordIntentParams;
import com.dalrario.kwik.module.impl.record.RecordModuleBridge;
import com.dalrario.kwik.mvps.event.Presenter;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadPools;
import com.dalrario.util.TouchFeedbackUtils;
import com.dalrario.util.ViewUtils;
import com.dalrario.util.io.FileUtils;

import java.io.File;

public final class VideoEditBackFragment extends EditPresenter {
    private ViewGroup titleBackLayout;
    private TextView backView;
    private ImageView backIcon;

    /**
     * Stays false until the exit dialog is confirmed; while false, every back press is consumed
     * and reopens the dialog.
     */
    boolean exitConfirmed;

    @Override
    protected void onViewBound() {
        super.onViewBound();

        backView = (TextView) findView(R.id.back_view);
        backIcon = (ImageView) findView(R.id.back_icon_view);
        titleBackLayout = findView(R.id.title_back_layout);
    }

    @Override
    protected void onModelBound(EditState args, EditContext provider) {
        super.onModelBound(args, provider);

        activity.addBackPressListener(this::interceptBack);

        eventBus.register(new Presenter<DurationEvent>() {
            @Override
            public void onEvent(DurationEvent event) {
                ViewUtils.setVisibilityAnimated(titleBackLayout, event.visibility, true);
            }
        });

        if (!TextUtils.isEmpty(getModel().mDraftId)
                && RefererMatcher.matchesReferer(activity, "ks://post")) {
            int textId;
            switch (args.mPassThroughParams.mPublishSource) {
                case "camera":
                    textId = R.string.back_to_record;
                    break;
                case "mv":
                    textId = R.string.back_to_mv;
                    break;
                case "move":
                    textId = R.string.back_to_move_edit;
                    break;
                default:
                    textId = R.string.back_to_draft;
                    break;
            }

            ActionBarStyler.setTextResource(2, backView, textId);
        }
        // The icon is applied whether or not the label changed.
        ActionBarStyler.applyIcon(2, backIcon);
        titleBackLayout.setOnClickListener(this::onBackClick);
        TouchFeedbackUtils.setScaleFeedback(titleBackLayout);
    }

    private boolean interceptBack() {
        // Returning false lets the activity handle the press, which is how the onBackPressed call
        // in finishEdit closes the screen.
        if (exitConfirmed) {
            return false;
        }
        showExitDialog();
        return true;
    }

    void showExitDialog() {
        DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_e52556)
                .setMessage(R.string.edit_exit_prompt)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.exit, this::onExitConfirmed);

        DialogUtils.showFragment(activity, builder.build());
    }

    private void onBackClick(View v) {
        // Goes through onBackPressed so the title button gets the same confirmation as the system
        // back key.
        activity.onBackPressed();
    }

    private void onExitConfirmed(DesignAlertDialog dialog) {
        // The flag must be set before navigating, since finishEdit calls onBackPressed and would
        // otherwise open the dialog again.
        exitConfirmed = true;
        navigateAfterExit();
    }

    private void navigateAfterExit() {
        //回到拍摄
        if (!TextUtils.isEmpty(getModel().mDraftId)
                && TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "camera")
                && RefererMatcher.matchesReferer(activity, "ks://post")) {

            // The record screen gets the record source and the draft id as its extra source.
            RecordIntentParams params = new RecordIntentParams(getModel().mPassThroughParams.mRecordSource);
            params.extraSource = getModel().mDraftId;
            activity.startActivity(ModuleLoader.getModule(RecordModuleBridge.class).buildRecordIntent(params));
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right);

            // The callback fires on the next resume of any activity, unregisters itself first so
            // it runs once, and only then finishes this screen, so the editor closes after the
            // launched screen comes up.
            Activities.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity page) {
                    super.onActivityResumed(page);
                    Activities.getApplication().unregisterActivityLifecycleCallbacks(this);
                    finishEdit();
                }
            });
        } else if (!TextUtils.isEmpty(getModel().mDraftId)
                && TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "mv")
                && RefererMatcher.matchesReferer(activity, "ks://post")) {
            //回到MV
            activity.startActivity(ModuleLoader.getModule(MVEditModuleBridge.class).buildMVEditIntent(new MVEditIntentParams(getModel().mDraftId)));
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right);

            Activities.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity page) {
                    super.onActivityResumed(page);
                    Activities.getApplication().unregisterActivityLifecycleCallbacks(this);
                    finishEdit();
                }
            });
        } else if (!TextUtils.isEmpty(getModel().mDraftId) &&
                TextUtils.equals(getModel().mPassThroughParams.mPublishSource, "move")) {
            // 回到大片编辑
            activity.startActivity(ModuleLoader.getModule(MoveEditModuleBridge.class).buildMoveEditIntent(
                    new MoveEditParams(getModel().mDraftId)));
            // Unlike the camera and mv branches, this one doesn't check the referer.
            activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right);
            Activities.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
                @Override
                public void onActivityResumed(Activity page) {
                    super.onActivityResumed(page);
                    Activities.getApplication().unregisterActivityLifecycleCallbacks(this);
                    finishEdit();
                }
            });
        } else {
            // With no draft id or no matching source, the screen finishes right away.
            finishEdit();
        }
        // Logged in every branch, before any deferred finish.
        EditAnalytics.logClickBack();
    }

    private void finishEdit() {
        File iconFile = StickerAssetUtils.getStickerDir(getModel());
        // The sticker folder is deleted only when no draft id refers to it; deletion runs on the
        // IO pool and the back press doesn't wait for it.
        if (iconFile.exists() && TextUtils.isEmpty(getModel().mDraftId)) {
            ThreadPools.ioExecutor.submit(() -> deleteFile(iconFile));
        }
        activity.onBackPressed();
    }

    /**
     * Returns the result so the lambda is a Callable for submit.
     */
    private static Boolean deleteFile(File src) {
        return FileUtils.delete(src);
    }
}
