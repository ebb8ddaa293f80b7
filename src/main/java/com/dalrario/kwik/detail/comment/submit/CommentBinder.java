/*
 * Prepares sub-comment data for a detail-page comment list by setting each item's mIsHide flag and
 * the parent's bookkeeping fields, without touching views. loadSubComments builds a parent's
 * sub-comment list from a server response and stores the visible limit in mShowChildCount.
 * collapseSubComments later reads that value back through the first child's parent.
 * expandSubComments and showAllSubComments unhide items, and countVisibleComments counts them.
 * countLeadingHotComments is a separate helper over a whole data source.
 */
package com.dalrario.kwik.detail.comment.submit;

import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.detail.comment.CommentDataSource;
import com.dalrario.kwik.model.CommentList;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 将服务端返回的评论数据绑定到详情页的评论列表数据对象：
 * 展开/收起子评论折叠状态、统计可见评论数、解析并挂载子评论。
 *
 * <p>该绑定器只修改内存中的数据对象与显示隐藏标记，不涉及 UI。</p>
 */
public final class CommentBinder {

    /**
     * Fallback limit for when the parent records no limit or there is no parent to read one from.
     */
    private static final int DEFAULT_SUB_COMMENT_LIMIT = 3;

    /**
     * 展开子评论：在当前可见数量基础上再显示 5 条。
     */
    public static void expandSubComments(CommentList list) {
        // A null list counts as zero visible items, and unhiding runs only while some items are
        // still hidden. Example: with 10 sub-comments and 3 visible, the limit is 8, so items 0 to
        // 7 become visible. The loop starts at 0, so it assumes the visible items are at the
        // front.
        int visible = list.comments != null ? countVisibleComments(list) : 0;
        if (list.comments != null && list.comments.size() > visible) {
            int limit = Math.min(visible + 5, list.comments.size());
            for (int i = 0; i < limit; i++) {
                list.comments.get(i).getBindEntity().mIsHide = false;
            }
        }
    }

    /**
     * 显示全部子评论。
     */
    public static void showAllSubComments(CommentList list) {
        if (!CollectionUtils.isEmpty(list.comments)) {
            int count = list.comments.size();
            for (int i = 0; i < count; i++) {
                list.comments.get(i).getBindEntity().mIsHide = false;
            }
        }
    }

    /**
     * 统计当前可见（非隐藏）子评论数量。
     */
    public static int countVisibleComments(CommentList list) {
        // Callers must ensure list.comments is non-null; expandSubComments checks this first.
        int count = list.comments.size();
        int visible = 0;
        for (int i = 0; i < count; i++) {
            if (!list.comments.get(i).getBindEntity().mIsHide) {
                visible++;
            }
        }
        return visible;
    }

    /**
     * 折叠子评论：将超过显示上限的子评论设为隐藏。
     */
    public static void collapseSubComments(DetailComment comment) {
        CommentList list = comment.subComments;
        // Only items from the limit onward are hidden, and earlier items keep their current flag.
        // comment.subComments must be non-null.
        int limit = getSubCommentLimit(list);
        if (list.comments != null && list.comments.size() > limit) {
            for (int i = limit, size = list.comments.size(); i < size; i++) {
                list.comments.get(i).getBindEntity().mIsHide = true;
            }
        }
    }

    /**
     * 计算子评论默认显示上限：优先取首条子评论的父评论上记录的 showChildCount。
     */
    private static int getSubCommentLimit(CommentList list) {
        int limit;
        if (CollectionUtils.isEmpty(list)) {
            limit = DEFAULT_SUB_COMMENT_LIMIT;
        } else {
            DetailComment first = list.comments.get(0);
            // mShowChildCount is written by loadSubComments, so collapsing restores the limit
            // chosen when the sub-comments were loaded.
            limit = first.parent != null
                    ? first.parent.getBindEntity().mShowChildCount
                    : DEFAULT_SUB_COMMENT_LIMIT;
        }
        return limit;
    }

    /**
     * 把该次拉取的多条子评论挂接到对应父评论下，构建一层父子结构。
     *
     * <p>每条子评论绑定其父评论、按可见上限标记是否隐藏；当子评论条数超过
     * 父评论的可见上限时，标记父评论存在折叠的子评论。</p>
     */
    public static void loadSubComments(DetailComment parent, CommentTarget response) {
        // A limit of 0 is replaced by 3, so a zero limit does not start every sub-comment hidden.
        if (parent.comment.mSubCommentVisibleLimit == 0) {
            parent.comment.mSubCommentVisibleLimit = DEFAULT_SUB_COMMENT_LIMIT;
        }

        // When the response has no entry for this parent's key, or the entry has no comments, the
        // parent keeps its previous subComments.
        if (response.mSubCommentMap != null
                && response.mSubCommentMap.get(parent.getSubCommentKey()) != null) {
            SubComment subCommentList = response.mSubCommentMap.get(parent.getSubCommentKey());
            CommentList commentList = new CommentList();
            commentList.cursor = subCommentList.mCursor;
            commentList.comments = new ArrayList<DetailComment>();

            if (subCommentList.mComments != null && subCommentList.mComments.size() > 0) {
                for (int i = 0, size = subCommentList.mComments.size(); i < size; i++) {
                    DetailComment comment = new DetailComment(subCommentList.mComments.get(i));
                    comment.parent = parent;
                    // Items at or past the limit start hidden; with a limit of 3 and 5 replies,
                    // indices 3 and 4 are hidden.
                    comment.getBindEntity().mIsHide = i >= parent.comment.mSubCommentVisibleLimit;
                    commentList.comments.add(comment);
                }
                // This method only sets the flag and never clears it.
                if (subCommentList.mComments.size() > parent.comment.mSubCommentVisibleLimit) {
                    parent.getBindEntity().mHasCollapseSub = true;
                }
                parent.subComments = commentList;
            }
        }
        // Runs even when no sub-comments were attached, so mShowChildCount always matches the
        // effective limit.
        parent.getBindEntity().mShowChildCount = parent.comment.mSubCommentVisibleLimit;
    }

    /**
     * 统计评论列表头部连续的热评数量；首条不是热评时返回 0。
     */
    public static int countLeadingHotComments(CommentDataSource dataSet) {
        List<DetailComment> comments = dataSet.getItems();
        int hotCommentCount = 0;
        int commentCount = comments.size();
        // Example: hot, hot, normal gives 2; an all-hot list gives its size; an empty list, or one
        // whose first item is not hot, gives 0.
        if (!CollectionUtils.isEmpty(comments)
                && comments.get(0).comment.mHotState) {
            boolean isHotComment = true;
            for (int i = 1; i < commentCount; i++) {
                DetailComment comment = comments.get(i);
                isHotComment = comment.isHot();
                if (!isHotComment) {
                    hotCommentCount = i;
                    break;
                }
            }
            // isHotComment is still true only if the loop found no non-hot item, including a
            // one-item list where the loop never runs.
            if (isHotComment) {
                hotCommentCount = commentCount;
            }
        }
        return hotCommentCount;
    }

}
