/*
 * Gson model for a comment-delete reply, holding the ids the server lists under
 * deleted_comment_ids.
 */
package com.dalrario.kwik.detail.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentDeleteResponse {
    @SerializedName("deleted_comment_ids")
    public List<String> mIds;
}
