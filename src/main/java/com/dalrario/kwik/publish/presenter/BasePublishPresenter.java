/*
 * Base for the publish screen presenters: when a model is bound, it copies the host activity,
 * cover generator and presenter event registry out of PresenterContext into protected fields.
 * Subclasses must call super.onModelBound before they use activity, coverHelper or presenters.
 */
package com.dalrario.kwik.publish.presenter;

import com.dalrario.kwik.app.activity.HostActivity;
import com.dalrario.kwik.mvps.Presenter;
import com.dalrario.kwik.mvps.event.MvpPresenter;
import com.dalrario.kwik.publish.cover.animation.CoverGenerator;
import com.dalrario.kwik.publish.presenter.context.PresenterContext;
import com.dalrario.kwik.publish.presenter.model.PublishParams;

public abstract class BasePublishPresenter extends Presenter<PublishParams, PresenterContext> {
    protected HostActivity activity;
    protected CoverGenerator coverHelper;
    protected MvpPresenter<com.dalrario.kwik.mvps.event.Presenter<?>> presenters;

    @Override
    protected void onModelBound(PublishParams params, PresenterContext context) {
        super.onModelBound(params, context);
        activity = context.host;
        coverHelper = context.cover;
        presenters = context.presenters;
    }
}
