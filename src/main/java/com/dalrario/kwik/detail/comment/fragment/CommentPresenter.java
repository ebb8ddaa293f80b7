/*
 * Groups the comment-panel presenters as children that share one Feed model and CommentConfig.
 * Only the recycler presenter is bound to R.id.recycler_view; the others are added with id 0.
 */
package com.dalrario.kwik.detail.comment.fragment;

import com.dalrario.kwik.detail.R;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;

public class CommentPresenter extends Presenter<Feed, CommentConfig> {
    public CommentPresenter() {
        addChild(0, new CommentAvatarPresenter());
        addChild(0, new CommentListPresenter());
        addChild(0, new CommentInputPresenter());
        addChild(R.id.recycler_view, new CommentRecyclerPresenter());
        addChild(0, new CommentReplyPresenter());
        addChild(0, new CommentUpdatePresenter());
    }
}
