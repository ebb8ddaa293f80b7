/*
 * Runs the downloads row of the profile menu: it tints the icon, arrow and orange dot, and on tap
 * logs the click and opens the downloads screen. The dot shows whether new downloads exist. It is
 * read from the cached flag on each model bind and changed live by EventBus events on the main
 * thread. A new-download event sets the flag and shows the dot. A clear event only hides the dot
 * and leaves the cached flag untouched, so the next model bind reads the flag again.
 */
package com.dalrario.kwik.profile.header.login.menu;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.CachedLoginInfo;
import com.dalrario.kwik.app.Activities;
import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.profile.R;
import com.dalrario.kwik.profile.event.DownloadDotClearEvent;
import com.dalrario.kwik.profile.event.NewDownloadEvent;
import com.dalrario.kwik.profile.download2.MyDownLoadActivity;
import com.dalrario.kwik.profile.log.ProfileLogger;
import com.dalrario.kwik.mvps.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadEntryPresenter extends Presenter {
    private ImageView downloadIconView;
    private ImageView dotView;
    private ImageView arrowView;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        downloadIconView = getView().findViewById(R.id.iv_download);
        dotView = getView().findViewById(R.id.iv_download_dot);
        arrowView = getView().findViewById(R.id.iv_download_arrow);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onModelBound(Object obj, Object caller) {
        super.onModelBound(obj, caller);
        bindIcons();
        if (CachedLoginInfo.isHasNewDownload()) {
            dotView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row's layout
            // stays the same when the dot toggles.
            dotView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DownloadDotClearEvent event) {
        dotView.setVisibility(View.INVISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NewDownloadEvent event) {
        // Storing the flag means later model binds, which read it back from the cache, keep
        // showing the dot.
        CachedLoginInfo.setHasNewDownload(true);
        dotView.setVisibility(View.VISIBLE);
    }

    private void bindIcons() {
        Drawable imageDrawable = DesignDrawables.tintedResource(R.drawable.ic_placeholder_download, R.color.color_000000_alpha_54);
        downloadIconView.setImageDrawable(imageDrawable);
        Drawable dotDrawablle = DesignDrawables.ovalShape(R.color.color_ff8000);
        dotView.setBackground(dotDrawablle);
        Drawable arrowDrawable = DesignDrawables.tintedResource(R.drawable.ic_universal_arrow_right, R.color.color_000000_alpha_38);
        arrowView.setImageDrawable(arrowDrawable);
        Drawable drawable = DesignDrawables.colorStates(R.color.color_ffffff, 0);
        getView().setBackground(drawable);
        getView().setOnClickListener(this::onIconClick);
    }

    private void onIconClick(View view) {
        ProfileLogger.logProfileDownloadClick();
        openDownloads();
    }

    /**
     * Builds an explicit intent with the application-wide context but starts it from the
     * presenter's own context.
     */
    void openDownloads() {
        Intent targetIntent = new Intent(Activities.getContext(), MyDownLoadActivity.class);
        getAndroidContext().startActivity(targetIntent);
    }
}
