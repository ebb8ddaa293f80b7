/*
 * Runs the "more" row under a comment's reply thread. Each tap takes one of three actions on the
 * parent comment's sub-comments: reveal replies that were loaded but hidden, fetch the next page
 * from the server using the stored cursor, or collapse the thread. Each action updates the
 * parent's subComments and mHasCollapseSub flag, asks CommentDataSource to rebuild the flat list,
 * and passes that list to the adapter's diffing setComments. The label and arrow then switch
 * between expand and collapse according to canExpand.
 */
package com.dalrario.kwik.detail.comment.list.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrario.kwik.app.fragment.recycler.adapter.BaseViewHolder;
import com.dalrario.kwik.app.fragment.recycler.adapter.RecyclerViewHolderBase.ItemBindParams;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.detail.api.PhotoDetailApi;
import com.dalrario.kwik.detail.api.model.CommentTarget;
import com.dalrario.kwik.detail.comment.CommentDataSource;
import com.dalrario.kwik.detail.comment.list.CommentListAdapter;
import com.dalrario.kwik.detail.comment.submit.CommentBinder;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.CommentList;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.retrofit.b.ApiErrorObserver;
import com.dalrario.kwik.util.ResourceUtils;
import com.dalrario.retrofit.function.ResponseMapFunction;
import com.dalrario.retrofit.utils.NetworkSchedulers;
import com.dalrario.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentSubMoreHolder extends BaseViewHolder<DetailComment> {
    TextView moreTextView;
    ImageView moreArrowView;
    View subCommentsContainer;
    /**
     * Supplied by CommentListAdapter when it builds this holder, and used only by refreshAdapter.
     */
    CommentListAdapter adapter;
    public CommentSubMoreHolder(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onViewBound() {
        super.onViewBound();
        moreTextView = (TextView) findView(R.id.sub_comment_more);
        moreArrowView = (ImageView) findView(R.id.sub_comment_arrow);
        subCommentsContainer = findView(R.id.sub_comment_loading);
    }

    @Override
    protected void onModelBound(DetailComment model, ItemBindParams bindParams) {
        super.onModelBound(model, bindParams);
        // updateMoreText returns without changes when the row has no parent comment.
        updateMoreText(model.parent);
        moreTextView.setOnClickListener(v -> onMoreClick(model, v));
    }

    private void onMoreClick(DetailComment model, View v) {
        // Choices are tried in order. A collapsed thread is expanded. Otherwise, if the server has
        // more replies, the next page is loaded. If neither applies, the thread is collapsed.
        if (model.parent.getComment().mHasCollapseSub) {
            expandSubComments(model);
        } else {
            if (getModel().parent.hasMore()) {
                loadSubComments(model);
            } else {
                collapseSubComments(model);
            }
        }
    }

    private boolean canExpand(DetailComment parent) {
        // Any one of these is enough to offer "expand": more replies loaded than visible (for
        // example 5 loaded with 2 shown), the collapse flag is set, or the server has more.
        return parent.subComments.comments.size() > CommentBinder.countVisibleComments(parent.subComments) ||
                parent.getComment().mHasCollapseSub ||
                parent.hasMore();
    }

    private void updateMoreText(DetailComment parent) {
        if (parent == null) {
            return;
        }
        if (canExpand(parent)) {
            moreTextView.setText(ResourceUtils.getFormattedString(R.string.comment_expand));
            moreArrowView.setBackground(DesignDrawables.tintedResource(R.drawable.ic_comment_open, R.color.color_ff9a33));
        } else {
            moreTextView.setText(ResourceUtils.getFormattedString(R.string.comment_collapse));
            moreArrowView.setBackground(DesignDrawables.tintedResource(R.drawable.ic_comment_retract, R.color.color_ff9a33));
        }
    }

    private void loadSubComments(DetailComment model) {
        showLoading();
        // The request carries the photo id, the photo owner's id, the parent comment id and the
        // parent's stored cursor, so the server continues after the last page fetched.
        PhotoDetailApi.getService().fetchSubCommentList(getModel().parent.comment.mPhotoId, getModel().parent.comment.mPhotoUserId, model.parent.getId(), model.parent.subComments.cursor)
                .observeOn(NetworkSchedulers.MAIN)
                .map(new ResponseMapFunction<>())
                .subscribe(t -> onSubCommentsLoaded(model, t), new ApiErrorObserver() {
                    @Override
                    public void accept(Throwable err) {
                        // On failure, the loading view is removed and the thread, its cursor and
                        // the label are left unchanged.
                        super.accept(err);
                        hideLoading();
                    }
                });
    }
    private void onSubCommentsLoaded(DetailComment model, CommentTarget t) {
        appendSubComments(model, t.mSubComments, t.mCursor);
    }

    private void appendSubComments(DetailComment model, List<Comment> comments, String cursor) {
        hideLoading();
        DetailComment parent = model.parent;
        final CommentList commentList = parent.subComments;

        // When the response has no replies and every loaded reply is already visible, nothing
        // changes, and the stored cursor is not replaced.
        if (CollectionUtils.isEmpty(comments) && CommentBinder.countVisibleComments(commentList) == commentList.comments.size()) {
            return;
        }

        List<DetailComment> newComments = new ArrayList<>();
        if (!CollectionUtils.isEmpty(comments)) {
            for (Comment comment : comments) {
                // Each new reply is wrapped and linked to the same parent, so its own "more" and
                // reply rows can find the thread.
                DetailComment detailComment = new DetailComment(comment);
                detailComment.parent = parent;
                newComments.add(detailComment);
            }
        }
        // Ensures the list exists before the new replies are appended.
        if (commentList.comments == null) {
            commentList.comments = new ArrayList<>();
        }
        commentList.addComments(newComments);
        // After a load every reply becomes visible and the collapse flag is cleared. After that,
        // the label offers "expand" only if the server still has more.
        CommentBinder.showAllSubComments(commentList);
        // The new cursor is stored so the next load continues from here.
        commentList.cursor = cursor;
        parent.getComment().mHasCollapseSub = false;
        refreshAdapter();
        updateMoreText(parent);
    }

    private void expandSubComments(DetailComment model) {
        DetailComment parent = model.parent;
        CommentBinder.expandSubComments(parent.subComments);

        // The flag stays set while some replies are still hidden. For example, with a total of 10
        // and 6 visible, the next tap expands again; once all 10 show, the flag is cleared.
        if (CommentBinder.countVisibleComments(parent.subComments) < parent.subComments.getCommentCount()) {
            parent.getComment().mHasCollapseSub = true;
        } else {
            parent.getComment().mHasCollapseSub = false;
        }
        refreshAdapter();
        updateMoreText(parent);
    }

    private void collapseSubComments(DetailComment model) {
        DetailComment parent = model.parent;
        CommentBinder.collapseSubComments(parent);
        // Setting the flag makes the next tap expand the thread again instead of loading from the
        // server.
        parent.getComment().mHasCollapseSub = true;
        refreshAdapter();
        updateMoreText(parent);
    }

    private void refreshAdapter() {
        // The data source rebuilds the flat row list from the updated thread, and setComments
        // diffs it into the adapter so only the affected rows change.
        CommentDataSource commentDataSource = (CommentDataSource) getContext2().getPageList();
        commentDataSource.rebuildList();
        adapter.setComments(commentDataSource.getItems());
    }

    private void showLoading() {
        // The label is made INVISIBLE rather than GONE, so the row keeps its height while the
        // loading view shows.
        if (subCommentsContainer != null) {
            moreTextView.setVisibility(View.INVISIBLE);
            subCommentsContainer.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading() {
        if (subCommentsContainer != null) {
            subCommentsContainer.setVisibility(View.GONE);
            // The label is shown again only while canExpand still holds for the parent; otherwise
            // it keeps the visibility set in showLoading.
            if (canExpand(getModel().parent)) {
                moreTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
