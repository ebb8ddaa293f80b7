/*
 * Handles leaving the publish screen. The back text, the back icon and system back all go through
 * the activity's back press into handleBackPressed. When the model has a draft id and the activity
 * is on the draft path, an editor is chosen by publish source and launched, and the publish screen
 * is closed once an activity resumes; otherwise the normal back runs. The label set in
 * onModelBound uses the same source checks as exitToEditor, except that poster drafts get the
 * generic label.
 */
package com.dalrario.kwik.publish.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.app.base.result.ActivityLifecycleAdapter2;
import com.dalrario.kwik.design.actionbar.ActionBarStyler;
import com.dalrario.kwik.draft.storage.DraftPaths;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.edit.EditModuleBridge;
import com.dalrario.kwik.module.impl.edit.VideoEditIntentParams;
import com.dalrario.kwik.module.impl.move.MoveEditModuleBridge;
import com.dalrario.kwik.module.impl.move.MoveEditParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditIntentParams;
import com.dalrario.kwik.module.impl.mv.edit.MVEditModuleBridge;
import com.dalrario.kwik.module.impl.poster.PosterIntentParams;
import com.dalrario.kwik.module.impl.poster.PosterModuleBridge;
import com.dalrario.kwik.publish.R;
import com.dalrario.kwik.publish.analytics.PublishLogger;
import com.dalrario.kwik.publish.draft.PublishChecker;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;

public final class BackButtonPresenter extends BasePublishPresenter {
    // 返回按钮
    private TextView backView;

    // 返回按钮图标
    private ImageView backIconView;

    // 退出中
    boolean exiting;

    // 绑定视图
    @Override
    protected void onViewBound() {
        super.onViewBound();

        backView = (TextView) getView().findViewById(R.id.back_view);
        backIconView = (ImageView) getView().findViewById(R.id.back_icon_view);
    }

    // 绑定数据
    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);

        // 返回键事件拦截
        activity.addBackPressListener(this::handleBackPressed);

        // 返回按钮点击
        backView.setOnClickListener(this::onBackClick);

        // 返回按钮图标点击
        backIconView.setOnClickListener(this::onBackIconClick);

        // 设置默认返回按钮图标
        ActionBarStyler.applyDefaultIcon(backIconView);

        // A source of "mv" or "move" gets its own label only while the draft has no video edit
        // directory; with that directory it falls back to the generic label, matching the video
        // editor chosen in exitToEditor.
        if (!TextUtils.isEmpty(getModel().mDraftId) && PublishChecker.isDraftPath(activity)) {
            String publishSource = getModel().mPassThroughParams.mPublishSource;
            boolean isBackToMvEdit = TextUtils.equals(publishSource, "mv")
                    && !DraftPaths.videoEditDir(getModel().mDraftId).exists();
            boolean isBackToMoveEdit = TextUtils.equals(publishSource, "move")
                    && !DraftPaths.videoEditDir(getModel().mDraftId).exists();
            if (isBackToMvEdit) {
                ActionBarStyler.setTextResource(backView, R.string.back_to_mv);
            } else if (isBackToMoveEdit) {
                ActionBarStyler.setTextResource(backView, R.string.back_to_move_edit);
            } else {
                ActionBarStyler.setTextResource(backView, R.string.back_to_edit);
            }
        }
    }

    /**
     * The first press returns true to consume back and start exitToEditor; later presses return
     * false.
     */
    private boolean handleBackPressed() {
        if (exiting) {
            return false;
        }

        exitToEditor();
        return true;
    }

    /**
     * Taps reuse the back-press path so they share the exiting guard with system back.
     */
    private void onBackClick(View view) {
        activity.onBackPressed();
    }

    private void onBackIconClick(View view) {
        activity.onBackPressed();
    }

    void exitToEditor() {
        exiting = true;

        // 判断是否有草稿，并且可以退回编辑页
        if (TextUtils.isEmpty(getModel().mDraftId) || !PublishChecker.isDraftPath(activity)) {
            activity.onBackPressed();
            PublishLogger.logBackClick();
            return;
        }

        Intent intent = null;
        String publishSource = getModel().mPassThroughParams.mPublishSource;
        // Checks run in order mv, poster, move, then default; an mv or move draft that has a video
        // edit directory opens the video editor instead.
        if (TextUtils.equals(publishSource, "mv")
                && !DraftPaths.videoEditDir(getModel().mDraftId).exists()) {
            intent = ModuleLoader.getModule(MVEditModuleBridge.class).buildMVEditIntent(
                    new MVEditIntentParams(getModel().mDraftId));
        } else if (TextUtils.equals(publishSource, "poster")) {
            intent = ModuleLoader.getModule(PosterModuleBridge.class).buildPosterIntent(
                    new PosterIntentParams(getModel().mDraftId));
        } else if (TextUtils.equals(publishSource, "move") &&
                !DraftPaths.videoEditDir(getModel().mDraftId).exists()) {
            intent = ModuleLoader.getModule(MoveEditModuleBridge.class).buildMoveEditIntent(
                    new MoveEditParams(getModel().mDraftId));
        } else {
            intent = ModuleLoader.getModule(EditModuleBridge.class).buildVideoEditIntent(
                    new VideoEditIntentParams(getModel().mDraftId));
        }

        // 退回编辑页面
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_right);

        // The callback runs on the next resume reported by the shared Activities instance and
        // unregisters itself first, so it closes the publish screen only once.
        Activities.getInstance().registerActivityLifecycleCallbacks(
                new ActivityLifecycleAdapter2() {
                    @Override
                    public void onActivityResumed(Activity ac) {
                        super.onActivityResumed(ac);

                        // 关闭发布页
                        Activities.getInstance().unregisterActivityLifecycleCallbacks(this);
                        activity.onBackPressed();
                    }
                });

        // Logged only on the draft path, after the editor is launched.
        PublishLogger.logBackClick();
    }
}
