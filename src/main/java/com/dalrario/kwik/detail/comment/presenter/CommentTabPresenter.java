/*
 * Root presenter for the comment tab: it combines CommentPresenter and CommentRefreshSubscriber
 * under one Feed model and CommentConfig.
 */
package com.dalrario.kwik.detail.comment.presenter;

import com.dalrario.kwik.detail.comment.fragment.CommentConfig;
import com.dalrario.kwik.detail.comment.fragment.CommentPresenter;
import com.dalrario.kwik.model.Feed;
import com.dalrario.kwik.mvps.Presenter;

public class CommentTabPresenter extends Presenter<Feed, CommentConfig> {
    public CommentTabPresenter() {
        addChild(0, new CommentPresenter());
        addChild(0, new CommentRefreshSubscriber());
    }
}
