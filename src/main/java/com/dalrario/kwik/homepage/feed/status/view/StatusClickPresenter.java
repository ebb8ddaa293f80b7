/*
 * Makes the whole header view clickable and opens the status list with the model's items list as
 * it stands at click time.
 */
package com.dalrario.kwik.homepage.feed.status.view;

import android.view.View;

import com.dalrario.kwik.homepage.feed.status.launcher.StatusListLauncher;
import com.dalrario.kwik.mvps.Presenter;

public class StatusClickPresenter extends Presenter<Object, StatusHeaderModel> {

    @Override
    protected void onModelBound(Object model, StatusHeaderModel callerContext) {
        super.onModelBound(model,callerContext);
        if(!isModelBound()){
            // The listener is set only while isModelBound() is false, so rebinding doesn't attach
            // it again.
            getView().setOnClickListener(view->onItemClick(callerContext, view));
        }
    }

    private void onItemClick(StatusHeaderModel callerContext, View view) {
        StatusListLauncher.launch(getActivity(), callerContext.items);
    }
}
