/*
 * Gson model for a comment page: top-level comments, a string-keyed map of SubComment entries and
 * a separate list of sub-comments.
 */
package com.dalrario.kwik.detail.api.model;

import com.google.gson.annotations.SerializedName;
import com.dalrario.kwik.model.Comment;
import com.dalrario.kwik.model.SubComment;
import com.dalrario.kwik.model.response.ResponseList;

import java.util.List;
import java.util.Map;

public class CommentTarget extends ResponseList<Comment> {
    @SerializedName("comments")
    public List<Comment> mComments;
    @SerializedName("subCommentsMap")
    public Map<String, SubComment> mSubCommentMap;
    @SerializedName("subComments")
    public List<Comment> mSubComments;

    /**
     * Only mComments is exposed through getItems. The sub-comment list and map are reachable only
     * through their fields.
     */
    @Override
    public List<Comment> getItems() {
        return this.mComments;
    }
}
