/*
 * Opens a reply input for the config's comment as soon as the panel is bound; when there is no
 * comment, nothing happens.
 */
package com.dalrario.kwik.detail.comment.fragment;

import com.dalrario.kwik.detail.comment.submit.CommentPoster;
import com.dalrario.kwik.model.DetailComment;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;

public class CommentReplyPresenter extends Presenter<Feed, CommentConfig> {

    @Override
    protected void onModelBound(Feed model, CommentConfig context) {
        super.onModelBound(model, context);
        if (context.comment != null) {
            // Posting defers the dialog until the view's message queue runs it, after the bind has
            // returned.
            getView().post(() -> openReply(context, model));
        }
    }

    private static void openReply(CommentConfig context, Feed model) {
        // Builds a separate poster with an empty fourth argument instead of reusing the input
        // presenter's one.
        CommentPoster commentPoster = new CommentPoster(context.activity, context.recyclerFragment, model, "");
        commentPoster.openReplyInput(new DetailComment(context.comment));
    }
}
