/*
 * Shows a banner tracking publish work of type 2. A `PublishManager` listener is added when the
 * view is bound and removed on destroy. Every task callback, and each model bind, calls
 * `refreshStatus`. That method counts tasks and pending requests, then sets the "finished / total"
 * text and the progress bar. It hides the banner when nothing is pending or everything succeeded,
 * and it offers a tap-to-retry once every task has finished without all succeeding.
 * `FriendUploadState`'s uploading flag is set when everything succeeds, and while it is set this
 * presenter does not make the banner visible.
 */
package com.dalrario.kwik.status.friend.presenter2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishManager.PublishTaskListener;
import com.dalrario.kwik.publish.PublishRequest;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.status.R;
import com.dalrario.kwik.status.friend.util.FriendUploadState;
import com.dalrario.kwik.status.friend.widget.ProgressView;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.CollectionUtils;
import com.dalrario.util.DensityUtils;

import java.util.List;

public class UploadProgressPresenter extends Presenter<Boolean, HostActivity> {
    /**
     * Computed once when the class is initialized.
     */
    private static final int cornerRadius = DensityUtils.dpToPx(4);

    private ImageView iconView;
    private View uploadLayout;
    private TextView infoView;
    private ProgressView progressView;

    private Drawable uploadIcon;
    private Drawable retryIcon;

    private PublishTaskListener uploadListener = new PublishTaskListener() {
        @Override
        public void onTaskClosed(PublishTask task) {
            refreshStatus();
        }

        @Override
        public void onStateChanged(PublishTask task) {
            refreshStatus();
        }

        @Override
        public void onTaskRemoved(PublishTask task) {
            refreshStatus();
        }

        @Override
        public void onTaskUpdated(PublishTask task) {
            refreshStatus();
        }

        @Override
        public void onTaskAdded(PublishTask task) {
            refreshStatus();
        }

        @Override
        public boolean acceptsType(int type) {
            // Limits callbacks to the same type that `refreshStatus` and `retryFailed` query.
            return type == 2;
        }
    };

    @Override protected void onViewBound() {
        super.onViewBound();

        // Starts hidden; `refreshStatus` decides whether to show it.
        getView().setVisibility(View.GONE);
        iconView = findView(R.id.upload_icon);
        uploadLayout = findView(R.id.upload_layout);
        infoView = findView(R.id.upload_info);
        progressView = findView(R.id.upload_progress);

        PublishManager.getInstance().addListener(uploadListener);
    }

    @Override protected void onModelBound(Boolean data, HostActivity activity) {
        super.onModelBound(data, activity);

        uploadIcon = DesignDrawables.tintedResource(
                R.drawable.ic_universal_cloud_upload_normal, R.color.color_000000_alpha_54);
        retryIcon = DesignDrawables.tintedResource(
                R.drawable.ic_universal_refresh, R.color.color_000000_alpha_54);

        iconView.setImageDrawable(uploadIcon);

        uploadLayout.setBackground(DesignDrawables.roundRectFillResource(R.color.color_ffffff, cornerRadius));

        refreshStatus();
    }

    @Override protected void onDestroy() {
        PublishManager.getInstance().removeListener(uploadListener);
        super.onDestroy();
    }

    void refreshStatus() {
        PublishManager manager = PublishManager.getInstance();
        List<PublishTask> tasks = manager.getTasksByType(2);
        List<PublishRequest> requests = manager.getRequestsByType(2);

        // Requests add to the total but never to finished. For example, tasks in states 103 and
        // 104 plus one request give total 3, succeeded 1 and finished 2, shown as "2 / 3" with
        // progress 0.67 and no retry.
        int totalCount = 0;
        int successed = 0;
        int finished = 0;

        if (!CollectionUtils.isEmpty(tasks)) {
            totalCount += tasks.size();

            for (PublishTask task: tasks) {
                // state 103 counts as succeeded and finished, 104 and 105 only as finished
                switch (task.state) {
                    case 103:
                        successed += 1;
                        finished += 1;
                        break;
                    case 104:
                    case 105:
                        finished += 1;
                        break;
                }
            }
        }

        if (!CollectionUtils.isEmpty(requests)) {
            totalCount += requests.size();
        }

        infoView.setText(finished + " / " + totalCount + " " + ResourceUtils.getString(R.string.uploading));

        View view = getView();

        // Cleared on every refresh so that the banner is clickable only in the all-finished state
        // set below.
        view.setOnClickListener(null);

        if (totalCount == 0) { // no pending items
            progressView.setProgress(1.0f);
            view.setVisibility(View.GONE);
            return;
        }

        progressView.setProgress((finished * 1.0f) / totalCount);

        if (successed == totalCount) {
            view.setVisibility(View.GONE);
            // Once this flag is true, the branch below no longer makes the banner visible, though
            // it does not hide a banner that is already showing.
            FriendUploadState.getInstance().setUploading(true);
        } else {
            if (!FriendUploadState.getInstance().isUploading()) {
                view.setVisibility(View.VISIBLE);
            }

            // For example, three tasks in states 103, 104 and 105 with no requests give finished 3
            // of total 3 and succeeded 1. The retry icon appears with a count of 2.
            if (finished == totalCount) {
                iconView.setImageDrawable(retryIcon);
                infoView.setText(ResourceUtils.getString(R.string.tap_to_retry, totalCount - successed));

                view.setOnClickListener(v -> onRetryClick(v));
            }
        }
    }

    private void onRetryClick(View view) {
        retryFailed();
    }

    void retryFailed() {
        // Restores the upload icon right away; later listener callbacks run `refreshStatus` again
        // to update the text and progress.
        iconView.setImageDrawable(uploadIcon);

        PublishManager manager = PublishManager.getInstance();
        List<PublishTask> tasks = manager.getTasksByType(2);

        if (!CollectionUtils.isEmpty(tasks)) {
            for (PublishTask task: tasks) {
                // Each task not in state 103 is retried, and each 103 task is removed so it drops
                // out of the next count. When reached from the retry tap, the last refresh had
                // seen every task in state 103, 104 or 105.
                if (task.state != 103) {
                    manager.retryTask(task.id);
                } else {
                    manager.removeTask(task.id);
                }
            }
        }
    }
}
