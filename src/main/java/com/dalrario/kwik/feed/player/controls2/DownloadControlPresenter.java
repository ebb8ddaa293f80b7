/*
 * Wires the download button. A click first requests storage permission, and download is the
 * callback for that request. download logs the click, then either starts the feed download and
 * shows a start toast, or opens login and runs download again once the user is logged in.
 */
package com.dalrario.kwik.feed.player.controls2;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalrario.kwik.design.drawable.DesignDrawables;
import com.dalrario.kwik.experiment.ExperimentFlags;
import com.dalrario.kwik.feed.R;
import com.dalrario.kwik.feed.model.FeedWrapper;
import com.dalrario.kwik.feed.player.FeedPlayerPresenter;
import com.dalrario.kwik.feed.player.PlayerContext;
import com.dalrario.kwik.feedoperator.download.DownloadToastHelper;
import com.dalrario.kwik.feedoperator.download.FeedDownloadManager;
import com.dalrario.kwik.model.Me;
import com.dalrario.kwik.module.impl.ModuleLoader;
import com.dalrario.kwik.module.impl.login.LoginModuleBridge;
import com.dalrario.kwik.util.PermissionRequester;

public class DownloadControlPresenter extends FeedPlayerPresenter {
    private ImageView downloadButton;

    @Override
    protected void onViewBound() {
        super.onViewBound();
        this.downloadButton = (ImageView) findView(R.id.iv_control_download);
    }

    @Override
    protected void onBindFeed(FeedWrapper feed, final PlayerContext context) {
        super.onBindFeed(feed, context);
        this.downloadButton.setImageDrawable(DesignDrawables.selectableDefault(R.drawable.ic_placeholder_download));
        this.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadControlPresenter.this.onDownloadClick(context, v);
            }
        });
    }

    private void onDownloadClick(PlayerContext context, View v) {
        // download is passed as the permission callback, so it is started by the request instead
        // of being called directly from the click.
        PermissionRequester.requestStoragePermission(context.activity, this::download);
    }

    void download() {
        buildPlayParams().logDownloadClick();
        // Login is not needed when the download-without-login experiment is enabled. Otherwise the
        // user must already be logged in.
        if (ExperimentFlags.isDownloadWithoutLoginEnabled() || Me.getInstance().isLoggedIn()) {
            FeedDownloadManager.getInstance().download(getModel().feed);
            DownloadToastHelper.showDownloadStartToast(getAndroidContext());
            return;
        }
        // Request code 68 is passed as it stands. The login result is routed to onLoginResult.
        ModuleLoader.getModule(LoginModuleBridge.class).login(getAndroidContext(), 68, null,
                (requestCode, resultCode, data) -> DownloadControlPresenter.this.onLoginResult(requestCode, resultCode, data));
    }

    private void onLoginResult(int requestCode, int resultCode, Intent data) {
        // The retry happens only after a successful login, and it calls download again, so
        // logDownloadClick fires a second time for the same tap.
        if (Me.getInstance().isLoggedIn()) {
            download();
        }
    }
}
