/*
 * Draws the card for a local publish task that has not finished uploading: a cover thumbnail plus
 * a status row. onModelBound stores the task, then updateCover picks and loads the cover image and
 * updateStatus switches the row by task.state. The row shows progress while uploading, error text
 * with retry and delete buttons on failure, and a success mark when done. Retry and delete go to
 * PublishManager by task id, and delete first asks for confirmation in a dialog. boundCoverPath
 * remembers the last loaded path so that rebinding does not reload the same image.
 */
package com.dalrario.kwik.homepage.feed.card;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;

import java.io.File;

/**
 * 未上传成功的Feed卡片
 */
public class PhotoPostPresenter extends BaseViewHolder<PublishTask> {

    KwaiImageView coverView;
    ImageView statusIcon;
    TextView statusText;
    ImageView retryButton;
    ImageView closeButton;
    ProgressBar progressBar;

    /**
     * Path currently shown in coverView, or null when no image has been loaded.
     */
    String boundCoverPath;
    /**
     * Set in onModelBound to the same object as getModel(). updateCover reads this field, while
     * the status methods call getModel().
     */
    PublishTask task;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        coverView = findView(R.id.photo_post_iv);
        progressBar = findView(R.id.photo_post_progressbar);
        statusIcon = findView(R.id.photo_post_status_iv);
        statusText = findView(R.id.photo_post_tv);
        retryButton = findView(R.id.photo_post_action1);
        closeButton = findView(R.id.photo_post_action2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onModelBound(PublishTask publishTask, RecyclerViewHolderBase.ItemBindParams itemBindParams) {
        super.onModelBound(publishTask, itemBindParams);
        task = publishTask;
        updateCover();
        updateStatus();
    }

    private void updateCover() {
        // The upload's callback request is used when an upload exists; otherwise the request comes
        // from task.params, which must then be non-null.
        UploadRequest request = task.upload != null ? task.upload.callback : task.params.uploadRequest;
        String coverPath = null;
        if (request != null) {
            // The cover file is used only when its path is non-empty and the file exists on disk.
            // Otherwise the media file path itself is shown; for example, if the cover file was
            // deleted, the uploaded file is displayed instead.
            boolean isCover = !TextUtils.isEmpty(request.mCoverFilePath) && new File(request.mCoverFilePath).exists();
            coverPath = isCover ? request.mCoverFilePath : request.mFilePath;
        }
        // Skips reloading when the path is unchanged. TextUtils.equals treats null and "" as
        // different, so going from null to "" still reaches the clearing branch.
        if (!TextUtils.equals(boundCoverPath, coverPath)) {
            if (TextUtils.isEmpty(coverPath)) {
                // The cast selects the Uri overload for the null argument, which clears the image.
                coverView.setImageURI((Uri) null);
            } else {
                coverView.setImageURI(Uri.fromFile(new File(coverPath)));
            }
            boundCoverPath = coverPath;
        }
    }

    private void updateStatus() {
        PublishTask task = getModel();
        // A state not listed in any case leaves the status row as it was last drawn.
        switch (task.state) {
            case 4:
            case 104:
                // 失败
                showFailureState();
                break;
            case 102:
            case 101:
            case 2:
            case 1:
                // 上传中
                showProgressState();
                break;
            case 103:
                // 上传成功
                showSuccessState();
                break;
        }
    }

    private void showProgressState() {
        // Progress is scaled by 100 and rounded; for example 0.456 becomes 46 and shows "46%".
        // Anything that rounds above 100 is capped at 100.
        int progress = Math.round(getModel().progress * 100.0F);
        if (progress > 100) {
            progress = 100;
        }

        // 设置进度条显示
        progressBar.setProgress(progress);
        statusText.setText(ResourceUtils.getFormattedString(R.string.uploading_xx, progress + "%"));

        statusIcon.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);
    }

    private void showFailureState() {
        final PublishTask task = getModel();
        statusIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_error, R.color.color_e52556));
        statusText.setText(ResourceUtils.getFormattedString(R.string.upload_failure));
        retryButton.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_refresh, R.color.color_000000_alpha_38));
        closeButton.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_common_close, R.color.color_000000_alpha_38));

        statusIcon.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the progress bar's space in the layout, while the GONE buttons in the
        // other states give up theirs.
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);

        // 设置点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmDelete(task.id);
            }
        });
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The retry is logged before the task is handed back to PublishManager.
                EventLogger.logEvent("reupload", 980);
                PublishManager.getInstance().retryTask(task.id);
            }
        });
    }

    private void showSuccessState() {
        final PublishTask task = getModel();
        statusIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_successful, R.color.color_177fe2));
        statusText.setText(ResourceUtils.getFormattedString(R.string.upload_sucess));

        statusIcon.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        retryButton.setVisibility(View.GONE);
        closeButton.setVisibility(View.GONE);

    }

    /**
     * Cancel has no listener and only closes the dialog. Delete logs the action, then cancels the
     * task and its files by id.
     */
    private void confirmDelete(final long id) {
        DesignAlertDialog.Builder builder = new DesignAlertDialog.Builder()
                .setNegativeColorRes(R.color.color_177fe2)
                .setPositiveColorRes(R.color.color_e52556)
                .setTitle(R.string.post_fail_delete_title)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.delete, new DesignAlertDialog.OnButtonClickListener() {
                    @Override
                    public void onClick(DesignAlertDialog alertDialog) {
                        EventLogger.logEvent("cancel", 980);
                        PublishManager.getInstance().cancelTaskAndFiles(id);
                    }
                });
        // getActivity() must be a FragmentActivity, or this line throws ClassCastException.
        DialogUtils.showFragment(getActivity(), builder.build());
    }
}
