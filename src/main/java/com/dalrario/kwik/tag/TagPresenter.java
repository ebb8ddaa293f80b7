/*
 * Base presenter for tag pages that keeps the host activity from the bound TagActivity for
 * subclasses.
 */
package com.dalrario.kwik.tag;

import com.dalrario.kwik.mvps.Presenter;

public abstract class TagPresenter<T> extends Presenter<T, TagActivity> {

    protected TagBaseActivity activity;

    @Override protected void onModelBound(T param, TagActivity context) {
        super.onModelBound(param, context);
        activity = context.activity;
    }

}
