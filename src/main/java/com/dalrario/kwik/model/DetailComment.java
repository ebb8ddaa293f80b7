package com.dalrario.kwik.model;

import android.text.TextUtils;

/**
 * A comment as a row of the comment list: the comment itself, the comment it replies to, and the
 * replies loaded under it. Two rows are equal when their comment ids are.
 */
public class DetailComment {
    public final Comment comment;
    /**
     * The comment this one replies to; null for a top-level comment.
     */
    public DetailComment parent;
    public String parentId;
    public String replyToCommentId;
    public CommentList subComments;

    public DetailComment(Comment comment) {
        this.comment = comment;
    }

    public Comment getComment() {
        return comment;
    }

    /**
     * The comment whose list state (hidden, collapsed replies) the row binds.
     */
    public Comment getBindEntity() {
        return comment;
    }

    public String getId() {
        return comment.mId;
    }

    /**
     * The key of this comment's replies in a response's sub-comment map.
     */
    public String getSubCommentKey() {
        return comment.mId;
    }

    public boolean isSubComment() {
        return parent != null || parentId != null;
    }

    public boolean isMainComment() {
        return !isSubComment();
    }

    public boolean isHot() {
        return comment.mHotState;
    }

    /**
     * A hidden comment is left out of the list, and its replies with it.
     */
    public boolean isRemoved() {
        return getBindEntity().mIsHide;
    }

    /**
     * True once replies are loaded under this comment, so the list shows them below it.
     */
    public boolean isExpanded() {
        return subComments != null && subComments.comments != null;
    }

    public boolean hasMore() {
        return subComments != null && !TextUtils.isEmpty(subComments.cursor)
                && !"no_more".equals(subComments.cursor);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof DetailComment && TextUtils.equals(getId(), ((DetailComment) o).getId());
    }

    @Override
    public int hashCode() {
        return getId() == null ? 0 : getId().hashCode();
    }
}
