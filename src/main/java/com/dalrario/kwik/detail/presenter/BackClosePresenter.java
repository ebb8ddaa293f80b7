/*
 * Back button for the photo-detail screen. On finish it records exit source 4 on the
 * PhotoDetailActivity and then runs that activity's superBackPressed.
 */
package com.dalrario.kwik.detail.presenter;

import com.dalrario.kwik.detail.DetailFeed;
import com.dalrario.kwik.detail.PhotoDetailActivity;
import com.dalrario.kwik.detail.ui.titlebar.BackButtonPresenter;

public class BackClosePresenter extends BackButtonPresenter<DetailFeed, DetailHolder> {
    @Override
    protected void finishActivity() {
        // The presenter must be bound inside a PhotoDetailActivity, otherwise this cast throws.
        PhotoDetailActivity activity = (PhotoDetailActivity) getAndroidContext();
        activity.setExitSource(4);
        activity.superBackPressed();
    }
}
