/*
 * Copies a comment's text to the clipboard and shows a success toast; for a reply, it first strips
 * the leading "Reply …：" label.
 */
package com.dalrario.kwik.detail.comment.menu.action;

import android.text.TextUtils;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.util.ToastUtil;
import com.dalrario.util.ClipboardUtil;

/**
 * 复制评论文本到剪贴板。
 */
public final class CommentCopier {

    /**
     * 复制评论内容（若是回复，去掉 "Reply xxx：" 前缀）。
     */
    public static void copyComment(DetailComment comment) {
        try {
            String content = comment.comment.mContent;
            String replyToUserId = comment.comment.mReplyToUserId;
            // Stripping runs only when the reply-to id is neither empty nor "0". The lazy pattern
            // cuts up to the first full-width colon, so "Reply abc：hi：x" becomes "hi：x".
            if (!TextUtils.isEmpty(replyToUserId) && !"0".equals(replyToUserId)) {
                content = content.replaceFirst("^Reply .*?：", "");
            }
            ClipboardUtil.copy(content);
            ToastUtil.normal(R.string.copy_to_clipboard_successfully);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
