/*
 * Shows a bottom-sheet menu of actions for one comment and runs the chosen one. buildOptions picks
 * the item list from the comment type and from whether the logged-in user wrote the comment or
 * owns the video. Each item is identified by its string resource id, and handleAction maps that id
 * to the matching static helper for copy, reply, report or delete. The dialog field holds the open
 * menu so dismissMenu can close it, and it is cleared when the menu is dismissed.
 */
package com.dalrario.kwik.detail.comment.menu.action;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.design.dialog.BottomMenuDialog;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.model.Me;
import com.dalrario.util.DialogUtils;

/**
 * 评论操作菜单：根据当前用户与评论归属、类型决定可用选项，并分派到对应动作处理器。
 *
 * <p>菜单项：复制、回复、举报、删除。可见性取决于：评论类型、当前登录用户是评论作者还是视频作者。</p>
 */
public final class CommentMenu {

    private final DetailComment comment;
    private final Feed feed;
    /**
     * Holds a dialog only from showMenu until that dialog is dismissed.
     */
    private BottomMenuDialog dialog;

    public CommentMenu(DetailComment comment, Feed feed) {
        this.comment = comment;
        this.feed = feed;
    }

    /**
     * 展示评论操作菜单。
     */
    public void showMenu(HostActivity activity, Fragment fragment) {
        // A null comment shows nothing, since every option builder reads comment fields.
        if (comment == null) {
            return;
        }
        int[] options = buildOptions();
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder();
        builder.setTitle(R.string.comment_options_title);
        for (int option : options) {
            builder.addItem(new BottomMenuDialog.MenuItem(option));
        }
        // The listener receives the string resource id that labelled the chosen item.
        builder.setMenuItemListener(option -> onOptionSelected(activity, fragment, option));
        builder.setOnDismissListener(di -> onDismissed(di));
        dialog = builder.build();
        DialogUtils.showFragment(activity, dialog);
    }

    /**
     * 关闭已展开的菜单对话框。
     */
    public void dismissMenu() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 根据评论类型构建菜单项：类型为 1 的评论不提供"复制"。
     */
    private int[] buildOptions() {
        // For mType 1 the same per-user list is built and then the copy item is dropped.
        if (comment.comment.mType == 1) {
            return buildOptionsWithoutCopy();
        }
        return buildOwnerOptions();
    }

    /**
     * 评论作者可删除；视频作者可举报并删除；其他用户可举报。
     */
    private int[] buildOwnerOptions() {
        // The comment-author check runs first, so a user who commented on their own video gets
        // copy, reply and delete, without report.
        if (TextUtils.equals(Me.get().getId(), comment.comment.mAuthorId)) {
            return new int[]{R.string.copy, R.string.reply, R.string.delete};
        } else if (TextUtils.equals(Me.get().getId(), comment.comment.mPhotoUserId)) {
            return new int[]{R.string.copy, R.string.reply, R.string.report, R.string.delete};
        } else {
            return new int[]{R.string.copy, R.string.reply, R.string.report};
        }
    }

    /**
     * 去掉首项"复制"后的菜单项。
     */
    private int[] buildOptionsWithoutCopy() {
        int[] options = buildOwnerOptions();
        // Relies on copy being the first item of every list from buildOwnerOptions; for example
        // {copy, reply, report} becomes {reply, report}.
        int[] reply = new int[options.length - 1];
        System.arraycopy(options, 1, reply, 0, reply.length);
        return reply;
    }

    /**
     * 分派菜单项动作到对应处理器。
     */
    private void handleAction(Context context, Fragment fragment, int action) {
        // An id not matched below falls through and does nothing.
        if (action == R.string.copy) {
            CommentCopier.copyComment(comment);

        } else if (action == R.string.report) {
            CommentReporter.reportComment(context, comment, feed);

        } else if (action == R.string.reply) {
            CommentReplier.replyToComment(context, fragment, comment, feed);

        } else if (action == R.string.delete) {
            CommentDeleter.confirmAndDelete(context, fragment, comment, feed);
        }
    }

    private void onOptionSelected(HostActivity activity,
                                  Fragment fragment,
                                  int option) {
        handleAction(activity, fragment, option);
    }

    private void onDismissed(DialogInterface dialogInterface) {
        // Clearing the reference keeps dismissMenu from acting on a closed dialog.
        dialog = null;
    }

}
