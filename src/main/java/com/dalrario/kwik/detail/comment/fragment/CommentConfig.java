/*
 * Shared context for comment presenters: host activity, the recycler fragment holding the page
 * loader and adapter, and an optional comment to reply to.
 */
package com.dalrario.kwik.detail.comment.fragment;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.app.fragment.recycler.BaseRecyclerFragment;
import com.dalrario.kwik.model.Comment;

public class CommentConfig {
    public HostActivity activity;
    public BaseRecyclerFragment recyclerFragment;
    public Comment comment;
}
