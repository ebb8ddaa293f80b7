/*
 * Top-anchored, non-cancelable dialog that reports the outcome of a publish task: a success view
 * with share buttons, or a failure view with retry and delete. The caller sets the task, and for
 * success the feed, before showing it. onViewCreated then binds the views, hooks a drag gesture,
 * fills the content from the task and schedules dismissal after a delay of 5000. Share clicks
 * share the stored feed. Retry and delete go to PublishManager by task id.
 */
package com.dalrario.kwik.homepage.publish.status;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.CustomDialogFragment;
import com.dalrario.kwik.design.dialog.DesignAlertDialog;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.homepage.R;
import com.dalrario.kwik.image.KwaiImageView;
import com.dalrario.kwik.log.EventLogger;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.module.impl.share.PlatformMapper;
import com.dalrario.kwik.module.impl.share.ShareLauncher;
import com.dalrario.kwik.publish.PublishManager;
import com.dalrario.kwik.publish.PublishTask;
import com.dalrario.kwik.publish.upload.UploadRequest;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.util.DialogUtils;
import com.dalrario.util.ThreadUtils3;
import com.dalrario.util.gesture.GestureFrameLayout;
import com.dalrario.util.gesture.GestureUtils;

import java.io.File;

public class PublishStatusDialog extends CustomDialogFragment {
    /**
     * Package-visible task set by setData or setPublishTask before show. updateContent returns
     * early when it is null, leaving the layout's defaults on screen.
     */
    PublishTask publishTask;
    /**
     * Kept only when the task is in state 103 at setData time; otherwise it stays null, which
     * turns share clicks into no-ops.
     */
    private Feed feed = null;

    private View rootLayout;
    private View indicatorView;
    private KwaiImageView coverImage;
    private ImageView statusIcon;
    private TextView dialogText;
    private TextView leftButton;
    private TextView rightButton;
    private View shareContainer;
    private ImageView facebookButton;
    private ImageView whatsappButton;
    private ImageView messengerButton;
    private ImageView shareItButton;
    private ImageView moreButton;

    public static PublishStatusDialog newInstance() {
        // No arguments bundle is used, and task and feed arrive through setters, so a fragment
        // recreated by the system starts without them.
        return new PublishStatusDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot close it; it closes through the timer, the drag
        // gesture or its buttons.
        this.setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.publish_photo_single_notification_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bindViews();
        // The inflated layout's root is cast to GestureFrameLayout, so that layout must keep this
        // class as its root or the cast throws ClassCastException.
        GestureFrameLayout rootView = (GestureFrameLayout)view;
        rootView.setCanScrollVertically(true);
        GestureUtils.addGestureCallback(rootView, 0, new GestureUtils.GestureCallback() {
            @Override
            public void onRelease() {
            }

            @Override
            public void onDrag(float progress) {
                // Only allow the panel to move upwards while dragging
                int offset = (int)Math.min(0.0F, -progress * PublishStatusDialog.this.rootLayout.getMeasuredHeight());
                // Example: progress 0.5 on a 200px panel gives offset -100, lifting it by half its
                // height. Negative progress gives a positive value, which the min clamps to 0.
                PublishStatusDialog.this.rootLayout.setTranslationY(offset);
            }

            @Override
            public void onDismiss() {
                // The gesture helper decides when a drag counts as a dismiss. onRelease is empty,
                // so releasing alone does nothing here.
                PublishStatusDialog.this.dismiss();
            }
        });
        // Must run after bindViews, since updateContent writes to the bound fields.
        this.updateContent();
        this.dismissAfterDelay(5000L);
    }

    private void bindViews() {
        // Relies on getView(), so it only works after onCreateView has returned. Every id must
        // exist in the layout, or later setters hit a null reference.
        this.rootLayout = this.getView().findViewById(R.id.layout_root);
        this.indicatorView = this.getView().findViewById(R.id.indicator);
        this.coverImage = (KwaiImageView)this.getView().findViewById(R.id.dialog_image);
        this.statusIcon = (ImageView)this.getView().findViewById(R.id.dialog_status_icon);
        this.dialogText = (TextView)this.getView().findViewById(R.id.dialog_text);
        this.leftButton = (TextView)this.getView().findViewById(R.id.action_left);
        this.rightButton = (TextView)this.getView().findViewById(R.id.action_right);
        this.shareContainer = this.getView().findViewById(R.id.share_container);
        this.facebookButton = (ImageView)this.getView().findViewById(R.id.share_1);
        this.whatsappButton = (ImageView)this.getView().findViewById(R.id.share_2);
        this.messengerButton = (ImageView)this.getView().findViewById(R.id.share_3);
        this.shareItButton = (ImageView)this.getView().findViewById(R.id.share_4);
        this.moreButton = (ImageView)this.getView().findViewById(R.id.share_5);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog is fetched before super and the window is styled after it. A null dialog or
        // window skips styling.
        Dialog dialog = this.getDialog();
        super.onActivityCreated(savedInstanceState);
        Window window = dialog == null ? null : dialog.getWindow();
        if(window != null) {
            // Slides in from the top and sits at the top centre instead of the default centred
            // position.
            window.setWindowAnimations(R.style.Theme_SlideFromTop);
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    public void setData(Feed feed, PublishTask publishInfo) {
        this.publishTask = publishInfo;
        // Only a task in state 103, the state updateContent treats as success, keeps the feed for
        // sharing.
        if (publishInfo.state == 103) this.feed = feed;
    }

    public void setPublishTask(PublishTask publishInfo) {
        this.publishTask = publishInfo;
    }

    public void dismissAfterDelay(long delay) {
        // The Runnable is not kept, so nothing here can cancel the scheduled dismiss.
        ThreadUtils3.postDelayed(new Runnable() {
            @Override
            public void run() {
                PublishStatusDialog.this.dismiss();
            }
        }, delay);
    }

    private void updateContent() {
        if(this.publishTask == null) {
            return;
        }

        // The cover loads for both outcomes before the state-specific views are set.
        this.loadCoverImage();
        // Invisible keeps
        // the share row's space in the failure layout.
        if (this.publishTask.state == 103) {
            // State 103 is the success case. Every other state, not only failure states, takes the
            // retry/delete branch.
            this.statusIcon.setVisibility(View.VISIBLE);
            this.statusIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_successful, R.color.color_177fe2));
            this.leftButton.setVisibility(View.GONE);
            this.rightButton.setVisibility(View.GONE);
            this.dialogText.setText(ResourceUtils.getText(R.string.share_to));
            this.shareContainer.setVisibility(View.VISIBLE);
        } else {
            this.dialogText.setText(ResourceUtils.getText(R.string.upload_failure));
            this.statusIcon.setImageDrawable(DesignDrawables.tintedResource(R.drawable.ic_universal_error, R.color.color_e52556));
            this.statusIcon.setVisibility(View.VISIBLE);
            this.leftButton.setVisibility(View.VISIBLE);
            this.rightButton.setVisibility(View.VISIBLE);
            this.shareContainer.setVisibility(View.INVISIBLE);
            this.leftButton.setText(ResourceUtils.getText(R.string.retry));
            this.rightButton.setText(ResourceUtils.getText(R.string.delete));
            this.leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventLogger.logEvent("reupload", 980);
                    // Retry is keyed by the task id captured in this dialog, so it targets the
                    // task the dialog was shown for.
                    PublishManager.getInstance().retryTask(PublishStatusDialog.this.publishTask.id);
                    PublishStatusDialog.this.dismiss();
                }
            });
            this.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete does not act at once: it opens a confirmation dialog, and this dialog
                    // stays open until that is confirmed.
                    PublishStatusDialog.this.showDeleteConfirm(PublishStatusDialog.this.publishTask.id);
                }
            });
        }

        // Share icons and listeners are set in both branches. In the failure layout the row is
        // only invisible, so the buttons neither show nor receive touches.
        this.indicatorView.setBackground(DesignDrawables.roundRectFillResource(R.color.color_000000_alpha_12, ResourceUtils.getPixelSize(R.dimen.radius_2)));
        this.facebookButton.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_facebook));
        this.whatsappButton.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_whatsapp));
        this.messengerButton.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_messenger));
        this.shareItButton.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_shareit));
        this.moreButton.setImageDrawable(PlatformMapper.getPlatformIcon(R.id.platform_id_more));
        this.facebookButton.setOnClickListener(new PublishStatusDialog.ShareClickListener(R.id.platform_id_facebook));
        this.whatsappButton.setOnClickListener(new PublishStatusDialog.ShareClickListener(R.id.platform_id_whatsapp));
        this.messengerButton.setOnClickListener(new PublishStatusDialog.ShareClickListener(R.id.platform_id_messenger));
        this.shareItButton.setOnClickListener(new PublishStatusDialog.ShareClickListener(R.id.platform_id_shareit));
        this.moreButton.setOnClickListener(new PublishStatusDialog.ShareClickListener(R.id.platform_id_more));
    }

    private void loadCoverImage() {
        // A running upload's callback request wins over the request stored in the task params.
        UploadRequest request = this.publishTask.upload != null ? this.publishTask.upload.callback : this.publishTask.params.uploadRequest;
        String path;
        if(request != null) {
            // Prefers a cover file that exists on disk. Otherwise it falls back to the main file
            // path, even when a cover path is set but its file is gone.
            if(!TextUtils.isEmpty(request.mCoverFilePath) && new File(request.mCoverFilePath).exists()) {
                path = request.mCoverFilePath;
            } else {
                path = request.mFilePath;
            }
        } else {
            path = null;
        }

        if(TextUtils.isEmpty(path)) {
            // With no usable path, a null URI is passed to the image view.
            this.coverImage.setImageURI((Uri)null);
        } else {
            this.coverImage.setImageURI(Uri.fromFile(new File(path)));
        }
    }

    private void showDeleteConfirm(final long id) {
        // Cancel only closes the confirmation. The positive Delete logs, cancels the task and its
        // files by id, and then closes this status dialog too.
        DesignAlertDialog.Builder deleteConfirmBuilder = (new DesignAlertDialog.Builder()).setNegativeColorRes(R.color.color_177fe2).setPositiveColorRes(R.color.color_e52556).setTitle(R.string.post_fail_delete_title).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.delete, new DesignAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(DesignAlertDialog dialog) {
                EventLogger.logEvent("cancel", 980);
                PublishManager.getInstance().cancelTaskAndFiles(id);
                PublishStatusDialog.this.dismiss();
            }
        });
        DialogUtils.showFragment(this.getActivity(), deleteConfirmBuilder.build());
    }

    /**
     * Click handler bound to one share platform id. It passes the stored feed and the literal
     * values 6 and 3 to ShareLauncher unchanged.
     */
    public class ShareClickListener implements View.OnClickListener {
        int platformId;

        public ShareClickListener(int platformId) {
            this.platformId = platformId;
        }

        @Override
        public void onClick(View v) {
            // Returns early when the activity is missing, finishing or destroyed, since the share
            // flow is started from it.
            if(PublishStatusDialog.this.getActivity() == null || PublishStatusDialog.this.getActivity().isFinishing() || PublishStatusDialog.this.getActivity().isDestroyed()) {
                return;
            }

            // Failure dialogs, and success dialogs whose task was not in state 103 at setData,
            // have no feed, so their clicks do nothing.
            if(PublishStatusDialog.this.feed != null) {
                HostActivity activity = (HostActivity)PublishStatusDialog.this.getActivity();
                ShareLauncher.createShare(activity, PublishStatusDialog.this.feed, 6).startWithOption(this.platformId, 3, null);
            }

        }
    }
}
